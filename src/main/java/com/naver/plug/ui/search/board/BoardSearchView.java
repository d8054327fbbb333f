/*
 * Searches lounge posts on the same inherited screen as the cafe search, handing results to a
 * MootArticlesAdapter attached to the list. The selected board is kept in a Menu object whose id
 * and name are overwritten when the player picks a board. Each search passes that object and the
 * trimmed query to the adapter. An empty query clears the results and shows a message instead of
 * searching. Picking a board repeats the search only when a query is already stored.
 */
package com.naver.plug.ui.search.board;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.articles.MenuBoardDialog;
import com.naver.plug.moot.ui.articles.MootArticlesAdapter;
import com.naver.plug.ui.search.SearchScreen;

/** The lounge's post search: the search words, a board filter, the sort menu and the results. */
public class BoardSearchView extends SearchScreen {
    /**
     * Final and mutated in place, so the adapter and the board dialog are handed this same
     * instance on every call.
     */
    private final Menu board = new Menu();
    private final MootArticlesAdapter adapter;

    public BoardSearchView(Context context) {
        super(context);
        sort.setOnClickListener(new BoardSortMenuClickListener(this, sort));
        filter.setText(R.string.lounge_all_posts);
        filter.setOnClickListener(BoardFilterClickListener.create(this));
        findViewById(R.id.search_button).setOnClickListener(BoardSearchClickListener.create(this));
        findViewById(R.id.search_toolbar).setOnClickListener(BoardClickListener.create(this));
        queryField.setOnEditorActionListener(BoardEditorActionListener.create(this));
        adapter = new MootArticlesAdapter(context);
        adapter.setLoadListener(BoardPostsCallback.create(this));
        adapter.attachTo(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            // A row opens a post only when it is an ArticleItem whose post is set; the long post
            // number is cast to int for the navigator.
            if (item instanceof MootArticlesAdapter.ArticleItem && ((MootArticlesAdapter.ArticleItem) item).post != null) {
                TabNavigator.openArticle((int) ((MootArticlesAdapter.ArticleItem) item).post.getPostNo());
            }
        });
        // Queued on the field so the keyboard is requested after construction.
        queryField.post(ShowBoardKeyboardRunnable.create(this, queryField));
    }

    /**
     * Stores the query even when empty, which stops onBoardSelected from searching until the
     * player enters words again. A non-empty query marks the screen as searching before the
     * adapter loads.
     */
    static void reloadBoardPosts(BoardSearchView view, String query) {
        view.query = query;
        if (query.isEmpty()) {
            view.adapter.clear();
            view.showMessage(view.navigator.getString(R.string.search_query_empty));
            return;
        }
        view.searching();
        view.adapter.setMenu(view.board, query);
    }

    static void onBoardSearchClick(BoardSearchView view, View clicked) {
        reloadBoardPosts(view, view.queryField.getText().toString().trim());
    }

    static boolean onBoardEditorAction(BoardSearchView view, TextView field, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false leaves every other action
        // to the field.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        onBoardSearchClick(view, field);
        return true;
    }

    static void onBoardFilterClick(BoardSearchView view, View clicked) {
        MenuBoardDialog.show(view.getContext(), view.board.getMenuId(), BoardSelectCallback.create(view));
    }

    static void onBoardSelected(BoardSearchView view, Board board) {
        // The board number is a long and is narrowed to int for the menu id; the stored name and
        // the filter label both take the board's name.
        view.board.menuId = (int) board.getBoardNo();
        view.board.menuName = board.getBoardName();
        view.filter.setText(board.getBoardName());
        if (!view.query.isEmpty()) reloadBoardPosts(view, view.query);
    }

    /** The toolbar's tap scrolls the results back to the top. */
    static void onBoardClick(BoardSearchView view, View clicked) {
        view.listView.setSelection(0);
    }

    static void onBoardPostsLoaded(BoardSearchView view, MootResponses.MootBoardPostsResponse response, PlugError error) {
        // Only an error is acted on; a response without an error leaves the screen as it is.
        if (error != null) view.showMessage(error.errorMessage);
    }

    static void showBoardKeyboard(BoardSearchView view, EditText field) {
        view.showKeyboard(field);
    }
}
