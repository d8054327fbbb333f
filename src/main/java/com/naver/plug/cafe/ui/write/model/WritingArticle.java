package com.naver.plug.cafe.ui.write.model;

import android.view.LayoutInflater;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.ui.base.PlugFragmentView;

/** An article being written: a new one (articleId -1) or an edit, in a menu (boardId); build() makes its screen. */
public class WritingArticle {
    public final int articleId;
    public final int boardId;

    private WritingArticle(int articleId, int boardId) {
        this.articleId = articleId;
        this.boardId = boardId;
    }

    public static WritingArticle create(int articleId, int boardId) {
        return new WritingArticle(articleId, boardId);
    }

    /** The writing screen: the subject and the text. */
    public PlugFragmentView build() {
        PlugFragmentView screen = new PlugFragmentView(SdkConfig.getContext());
        LayoutInflater.from(screen.getContext()).inflate(R.layout.fragment_write, screen, true);
        return screen;
    }
}
