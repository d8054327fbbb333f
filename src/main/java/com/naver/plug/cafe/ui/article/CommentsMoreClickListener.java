/*
 * Click handler for the comments-header more button. It does nothing once the fragment view is
 * gone. Otherwise it asks the fragment view for the next page in paged mode or the previous page
 * in flat mode, with -1 in the other argument. It relies on the adapter already holding a page
 * response.
 */
package com.naver.plug.cafe.ui.article;

import android.view.View;

final class CommentsMoreClickListener implements View.OnClickListener {
    private final ArticleCommentsAdapter adapter;

    private CommentsMoreClickListener(ArticleCommentsAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(ArticleCommentsAdapter adapter) {
        return new CommentsMoreClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        if (adapter.getFragmentView() == null) {
            return;
        }

        if (adapter.paged) {
            adapter.getFragmentView().requestComments(adapter.commentResponse.getNextPage(), -1);
        } else {
            adapter.getFragmentView().requestComments(-1, adapter.commentResponse.pageModel.prevPage);
        }
    }
}
