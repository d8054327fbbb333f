/*
 * Completes a comment translation by hiding progress, marking the comment's state as translated
 * and caching the text, then refreshing the list. The state is the object the comment's row held
 * when the request started. Null data is stored as an empty string, which makes the next tap
 * request the translation again.
 */
package com.naver.plug.moot.ui.articledetail;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class TranslateTextListener implements Response.Listener {

  private final ArticleDetailAdapter adapter;
  private final ArticleDetailAdapter.CommentTranslationState commentState;

  private TranslateTextListener(ArticleDetailAdapter adapter, ArticleDetailAdapter.CommentTranslationState commentState) {
    this.adapter = adapter;
    this.commentState = commentState;
  }

  public static Response.Listener create(ArticleDetailAdapter adapter, ArticleDetailAdapter.CommentTranslationState state) {
    return new TranslateTextListener(adapter, state);
  }

  @Override
  public void onResponse(Object response) {
    MootResponses.MootTranslateText translatedText = (MootResponses.MootTranslateText) response;
    adapter.hideLoading();
    commentState.translated = true;
    commentState.translatedText = translatedText.data == null ? "" : translatedText.data;
    adapter.notifyDataSetChanged();
  }
}
