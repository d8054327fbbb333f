package com.naver.plug.ui.article.detail;

import android.content.Context;
import android.widget.ListView;

import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.ui.base.PlugFragmentView;

/** An article's detail screen, as its rows see it. */
public abstract class ArticleDetailFragmentView extends PlugFragmentView {

    protected ArticleDetailFragmentView(Context context) {
        super(context);
    }

    /**
     * The list that the detail's rows are shown in; each subclass owns and supplies it.
     */
    public abstract ListView getListView();

    /** Loads a page of comments: `page` (paged), or the flat list's page before (`prevPage`); -1: not that way. */
    public abstract void requestComments(int page, int prevPage);

    /** A comment's whole text, or back to its start. */
    public abstract void expandComment(Comment comment);

    /** A picture or video row was tapped (the viewer opens over the screen). */
    public abstract void onMediaClicked();

    /** The writer deletes the article, once they confirm. */
    public abstract void deleteArticle();
}
