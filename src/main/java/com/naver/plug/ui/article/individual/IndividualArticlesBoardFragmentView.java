/*
 * Board screen that leaves loading to a presenter chosen by PresenterFactory by the SDK's mode,
 * and gives that presenter a list, a message line and a spinner to drive. onShow calls init only
 * the first time and onResume every time, and onHide calls onPause, so the presenter follows the
 * screen's shows and hides.
 */
package com.naver.plug.ui.article.individual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/** One menu's board (cafe) or one board's posts (lounge), opened by TabNavigator.openMenu. */
public class IndividualArticlesBoardFragmentView extends PlugFragmentView {

    /** Posted on the bus when a page of the board has come. */
    public static class LoadCompleteEvent {
    }

    private final ArticlesBoardContract presenter;
    private final ListView listView;
    private final TextView messageView;
    private boolean viewsSetUp;

    public IndividualArticlesBoardFragmentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_articles_board, this, true);
        listView = findViewById(android.R.id.list);
        messageView = findViewById(R.id.error_message);
        // Created after the views it may use are found, and before the click listener that
        // forwards list taps to it.
        presenter = PresenterFactory.create(this);
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.onItemClick(listView, view, position, id));
    }

    public ListView getListView() {
        return listView;
    }

    public void showMessage(int message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        // Both message paths hide the spinner, so a shown message always ends the loading state.
        hideLoading();
    }

    public void showError(PlugError plugError) {
        messageView.setText(plugError.errorMessage);
        messageView.setVisibility(View.VISIBLE);
        hideLoading();
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        if (!viewsSetUp) {
            viewsSetUp = true;
            presenter.init();
        }
        presenter.onResume();
    }

    @Override
    public void onHide() {
        presenter.onPause();
    }
}
