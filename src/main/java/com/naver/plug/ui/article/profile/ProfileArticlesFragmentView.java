/*
 * Shows one list of a member's articles or posts. The view inflates the board layout, creates its
 * presenter, forwards row clicks to onArticleClick and calls init on its first onShow only. The
 * presenter drives the view back through setListAdapter, getLocalizedString, onArticlesLoaded and
 * showError.
 */
package com.naver.plug.ui.article.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/** One list of a member's profile (its arguments: the member and ProfileTab.Type), opened by TabNavigator.showProfileArticles. */
public class ProfileArticlesFragmentView extends PlugFragmentView {
    private final ProfileArticlesContract presenter;
    private final ListView listView;
    /**
     * Guards init so it runs once, even when the screen is shown again after another one covered
     * it.
     */
    private boolean viewsSetUp;

    public ProfileArticlesFragmentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_articles_board, this, true);
        listView = findViewById(android.R.id.list);
        presenter = PresenterFactory.create(this);
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.onArticleClick(listView, view, position, id));
    }

    public ListView getListView() {
        return listView;
    }

    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public String getLocalizedString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Only hides the loading indicator; the rows themselves arrive through the adapter.
     */
    public void onArticlesLoaded() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    public void showError(PlugError plugError) {
        TextView message = findViewById(R.id.error_message);
        message.setText(plugError.errorMessage);
        message.setVisibility(View.VISIBLE);
        // An error also ends loading, so the spinner does not stay under the message.
        onArticlesLoaded();
    }

    @Override
    public void onShow() {
        if (!viewsSetUp) {
            viewsSetUp = true;
            presenter.init();
        }
    }
}
