/*
 * Handles taps on the comments header's more button by asking the adapter's detail view to load
 * more comments; nothing happens once that weakly held view is gone.
 */
package com.naver.plug.moot.ui.articledetail;

import android.view.View;

final class CommentsMoreClickListener implements View.OnClickListener {

  private final ArticleDetailAdapter adapter;

  private CommentsMoreClickListener(ArticleDetailAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(ArticleDetailAdapter adapter) {
    return new CommentsMoreClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    if (adapter.getDetailView() == null) {
      return;
    }

    adapter.getDetailView().loadMoreComments();
  }
}
