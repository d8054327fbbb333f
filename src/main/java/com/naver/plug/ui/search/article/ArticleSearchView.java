/*
 * Runs a cafe article search inside the inherited search screen. The constructor wires the sort,
 * filter, search button, toolbar and keyboard action to helper listeners built around this view.
 * It also hands result loading to an ArticlesAdapter bound to the list. The static handlers share
 * three pieces of state: the inherited query, the selected menuId and sortBy. Every reload goes
 * through reloadArticles, which stores the query first so that refresh and a later menu change can
 * repeat it. An empty query is turned into a message instead of being sent to the adapter.
 */
package com.naver.plug.ui.search.article;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.MenuArticlesNavigator;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.search.SearchScreen;

/** The cafe's article search: the search words, a menu filter, the sort (newest or accuracy) and the results. */
public class ArticleSearchView extends SearchScreen {
    /**
     * Sort passed to every search; it starts as newest first and is package-visible rather than
     * private.
     */
    ArticlesAdapter.SORT_BY sortBy = ArticlesAdapter.SORT_BY.NEWEST;
    /**
     * Menu filter sent with each search and given to the menu picker as the current choice; it
     * starts at 0 while the filter shows the all-menus label.
     */
    private int menuId;
    private final ArticlesAdapter adapter;

    public ArticleSearchView(Context context) {
        super(context);
        sort.setOnClickListener(new SortMenuClickListener(this, sort));
        filter.setText(R.string.articles_menu_all);
        filter.setOnClickListener(FilterClickListener.create(this));
        findViewById(R.id.search_button).setOnClickListener(SearchClickListener.create(this));
        findViewById(R.id.search_toolbar).setOnClickListener(ToolbarClickListener.create(this));
        queryField.setOnEditorActionListener(SearchEditorActionListener.create(this));
        adapter = new ArticlesAdapter(context);
        adapter.setLoadListener(SearchResultCallback.create(this));
        adapter.setListView(listView);
        // Only ArticleItem rows open an article; a tap on any other row type does nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (parent.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
                TabNavigator.openArticle(((ArticlesAdapter.ArticleItem) parent.getItemAtPosition(position)).article.articleId);
            }
        });
        // Posted rather than called, so the keyboard request runs after construction has finished.
        queryField.post(ShowKeyboardRunnable.create(this, queryField));
    }

    @Override
    public void onShow() {
        // Deferred with post so the repeat search runs after the current UI work; refresh itself
        // does nothing while the query is empty.
        post(RefreshRunnable.create(this));
    }

    /**
     * Stores the query before anything else, even an empty one, so a later refresh does nothing
     * until the player searches again. An empty query clears the results and shows a message
     * without any request. Otherwise searching() is called before the adapter search starts.
     */
    static void reloadArticles(ArticleSearchView view, String query, ArticlesAdapter.SORT_BY sortBy) {
        view.query = query;
        if (query.isEmpty()) {
            view.adapter.clear();
            view.showMessage(view.navigator.getString(R.string.search_query_empty));
            return;
        }
        view.searching();
        view.adapter.search(view.menuId, query, sortBy);
    }

    /** Searches again when the player comes back to the results. */
    static void refresh(ArticleSearchView view) {
        if (!view.query.isEmpty()) reloadArticles(view, view.query, view.sortBy);
    }

    /**
     * Trims the field, so a query of only spaces, for example "   ", becomes empty and shows the
     * empty-query message.
     */
    static void onSearchClick(ArticleSearchView view, View clicked) {
        reloadArticles(view, view.queryField.getText().toString().trim(), view.sortBy);
    }

    static boolean onEditorAction(ArticleSearchView view, TextView field, int actionId, KeyEvent event) {
        // Returning false for any other action leaves it to the field's own handling; the key
        // event is never read.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        onSearchClick(view, field);
        return true;
    }

    static void onFilterClick(ArticleSearchView view, View clicked) {
        MenuArticlesNavigator.open(view.getContext(), view.menuId, MenuSelectCallback.create(view));
    }

    static void onMenuSelected(ArticleSearchView view, Menu menu) {
        view.menuId = menu.getMenuId();
        view.filter.setText(menu.getMenuName());
        // The new menu takes effect at once only when a query is already stored; otherwise it
        // waits for the next search.
        refresh(view);
    }

    /** The toolbar's tap scrolls the results back to the top. */
    static void onToolbarClick(ArticleSearchView view, View clicked) {
        view.listView.setSelection(0);
    }

    static void onArticlesLoaded(ArticleSearchView view, int page, Responses.ArticlesResponse response, PlugError error) {
        // An error shows its message. A missing or empty article list on page 1 clears the list
        // and says nothing was found. An empty later page keeps the rows already loaded, and a
        // successful non-empty page changes nothing here.
        if (error != null) {
            view.showMessage(error.errorMessage);
        } else if (page == 1 && (response.articles == null || response.articles.isEmpty())) {
            view.adapter.clear();
            view.showMessage(view.navigator.getString(R.string.search_no_result));
        }
    }

    static void showKeyboard(ArticleSearchView view, EditText field) {
        view.showKeyboard(field);
    }
}
