/*
 * Builds the cafe home screen from its layout, passes list clicks and show/hide changes to a
 * presenter made for it, and gives that presenter the list plus error and content states. On each
 * show the presenter gets setUpViews the first time and onVisible after that, and onResume every
 * time; hiding sends onPause.
 */
package com.naver.plug.ui.article.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/** The cafe home: the popular strip and the menu selector over the article list. */
public class ArticlesMainFragmentView extends PlugFragmentView {
    private final ArticlesMainFragmentPresenter presenter;
    private final ListView listView;
    private final TextView errorView;
    /**
     * Set on the first onShow so that setUpViews runs only once per view instance.
     */
    private boolean viewsSetUp;

    public ArticlesMainFragmentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_articles_main, this, true);
        listView = findViewById(R.id.list);
        errorView = findViewById(R.id.error_message);
        presenter = PresenterFactory.create(this);
        // The presenter receives this screen's list field rather than the parent argument of the
        // callback.
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.onItemClick(listView, view, position, id));
    }

    public ListView getListView() {
        return listView;
    }

    public void showError(PlugError plugError) {
        errorView.setText(plugError.errorMessage);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // Only hides the error text; the list is left as it is.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        if (!viewsSetUp) {
            viewsSetUp = true;
            presenter.setUpViews();
        } else {
            presenter.onVisible();
        }
        presenter.onResume();
    }

    @Override
    public void onHide() {
        presenter.onPause();
    }
}
