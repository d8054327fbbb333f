package com.naver.plug.cafe.ui.write.model;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.ui.article.write.task.WriteTask;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

/** An article being written: a new one (articleId -1) or an edit, in a menu (boardId; 0: the player picks one); build() makes its screen. */
public class WritingArticle {
    public final int articleId;
    private int boardId;

    private WritingArticle(int articleId, int boardId) {
        this.articleId = articleId;
        this.boardId = boardId;
    }

    public static WritingArticle create(int articleId, int boardId) {
        return new WritingArticle(articleId, boardId);
    }

    /** The writing screen: the menu, the subject and the text, and Post. */
    public PlugFragmentView build() {
        final PlugFragmentView screen = new PlugFragmentView(SdkConfig.getContext());
        LayoutInflater.from(screen.getContext()).inflate(R.layout.fragment_write, screen, true);
        final TextView menu = screen.findViewById(R.id.write_menu);
        menu.setVisibility(boardId == 0 ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(v -> MenuArticlesNavigator.open(screen.getContext(), boardId, picked -> {
            boardId = picked.getMenuId();
            menu.setText(picked.getMenuName());
        }));
        screen.findViewById(R.id.write_post).setOnClickListener(v -> {
            String subject = ((EditText) screen.findViewById(R.id.write_subject)).getText().toString().trim();
            if (boardId == 0 || subject.isEmpty()) {
                AlertDialogFragmentView.alert(screen.getContext(), screen.getContext().getString(R.string.write_incomplete)).show();
                return;
            }
            WriteTask.post(screen.getContext(), screen, boardId, subject,
                    ((EditText) screen.findViewById(R.id.write_content)).getText().toString());
        });
        return screen;
    }
}
