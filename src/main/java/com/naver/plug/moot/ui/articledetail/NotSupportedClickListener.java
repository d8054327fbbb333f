/*
 * Handles taps on a row whose content type is not supported, forwarding them to the detail view's
 * onUnsupportedContentClicked. The view comes from the adapter's weak reference and is read once
 * per tap, so a collected view is skipped.
 */
package com.naver.plug.moot.ui.articledetail;

import android.view.View;

import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

final class NotSupportedClickListener implements View.OnClickListener {

  private final ArticleDetailAdapter adapter;

  private NotSupportedClickListener(ArticleDetailAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(ArticleDetailAdapter adapter) {
    return new NotSupportedClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    MootArticleDetailFragmentView detailView = adapter.viewRef.get();
    if (detailView != null) {
      detailView.onUnsupportedContentClicked();
    }
  }
}
