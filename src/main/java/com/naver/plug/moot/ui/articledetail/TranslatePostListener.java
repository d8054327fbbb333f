/*
 * Completes a post translation: clears the adapter's pending-request marker, stores the
 * translation in the model and applies it to the current rows in translated form, then refreshes
 * the list. Later taps toggle the cached translation without a request.
 */
package com.naver.plug.moot.ui.articledetail;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class TranslatePostListener implements Response.Listener {

  private final ArticleDetailAdapter adapter;

  private TranslatePostListener(ArticleDetailAdapter adapter) {
    this.adapter = adapter;
  }

  public static Response.Listener create(ArticleDetailAdapter adapter) {
    return new TranslatePostListener(adapter);
  }

  @Override
  public void onResponse(Object response) {
    MootResponses.MootTranslatePost translatePost = (MootResponses.MootTranslatePost) response;
    adapter.translatePostRequest = null;
    adapter.model.setTranslation(translatePost);
    adapter.model.applyTranslation(adapter.items, true);
    adapter.notifyDataSetChanged();
  }
}
