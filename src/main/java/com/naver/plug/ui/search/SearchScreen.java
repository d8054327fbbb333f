/*
 * Inflates the search layout and keeps its field, filter, sort, message and list for the search
 * screens built on it, which also get a SearchNavigator for texts and menus. The sort label starts
 * at the recent setting and the query starts empty.
 */
package com.naver.plug.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.ui.base.PlugFragmentView;

/** What the two search screens share: the search field, the filter, the sort, the message and the result list. */
public class SearchScreen extends PlugFragmentView {
    public final SearchNavigator navigator;
    /**
     * Starts empty rather than null, so it can be read before any search.
     */
    public String query = "";
    protected final EditText queryField;
    protected final TextView filter;
    protected final TextView sort;
    protected final ListView listView;
    private final TextView message;

    public SearchScreen(Context context) {
        super(context);
        navigator = new SearchNavigator(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_search, this, true);
        queryField = findViewById(R.id.search_query);
        filter = findViewById(R.id.search_filter);
        sort = findViewById(R.id.search_sort);
        sort.setText(R.string.search_recent);
        message = findViewById(R.id.search_message);
        listView = findViewById(android.R.id.list);
    }

    /** A new search starts: the keyboard goes away, and with it any earlier message. */
    protected void searching() {
        message.setVisibility(GONE);
        // Hides whatever input method is attached to this view's window; the 0 flag asks for no
        // special hiding behaviour.
        keyboard().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    protected void showMessage(String text) {
        message.setText(text);
        message.setVisibility(VISIBLE);
    }

    protected void showKeyboard(EditText field) {
        // Focus comes first so that the input method attaches to this field.
        field.requestFocus();
        keyboard().showSoftInput(field, 0);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
