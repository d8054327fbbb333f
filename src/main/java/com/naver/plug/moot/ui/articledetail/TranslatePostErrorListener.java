/*
 * On a failed post translation, clears the adapter's pending-request marker so translatePost will
 * send a new request on the next tap; no message or progress change happens here.
 */
package com.naver.plug.moot.ui.articledetail;

import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class TranslatePostErrorListener implements ErrorListener {

  private final ArticleDetailAdapter adapter;

  private TranslatePostErrorListener(ArticleDetailAdapter adapter) {
    this.adapter = adapter;
  }

  public static ErrorListener create(ArticleDetailAdapter adapter) {
    return new TranslatePostErrorListener(adapter);
  }

  @Override
  public void onError(PlugError error) {
    adapter.translatePostRequest = null;
  }
}
