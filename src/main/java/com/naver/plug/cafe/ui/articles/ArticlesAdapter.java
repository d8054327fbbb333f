/*
 * Lists a menu's articles or search results page by page in a ListView. search resets paging and
 * calls loadNextPage, which requests page + 1 of PER_PAGE articles, adds them on success and
 * reports each page to the LoadListener; the scroll listener installed by setListView calls
 * loadNextPage as the view nears the end. The loading and lastPage flags let one request run at a
 * time and stop paging after the last page. Items hold ArticleItem rows and plain String message
 * rows, drawn with two layouts, and bus events for written and deleted articles reload or trim the
 * list.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.item.ArticleItemHolder;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.ui.article.write.task.WriteTask;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** A menu's articles, page by page: the next page loads as the list scrolls near its end. */
public class ArticlesAdapter extends BaseAdapter {
    static final int PER_PAGE = 20;
    /**
     * Rows from the end at which the next page is asked for; e.g. with 40 rows, 15 visible from
     * index 20 reach 35, which is at least 40 - 5, so a load starts.
     */
    private static final int LOAD_MORE_THRESHOLD = 5;

    public static class ArticleItem {
        public final Article article;

        ArticleItem(Article article) {
            this.article = article;
        }
    }

    /** The menu the articles belong to. */
    public static class MenuItem {
        public final Menu menu;

        MenuItem(Menu menu) {
            this.menu = menu;
        }
    }

    /** A page came (`page`: 1 for the first), or the request failed. */
    /** The order of search results. */
    public enum SORT_BY { NEWEST, ACC }

    /** Posted on the bus when a list asks for its next page. */
    public static class LoadMoreEvent {
    }

    public interface LoadListener {
        void onLoaded(int page, Responses.ArticlesResponse response, PlugError plugError);
    }

    private final Context context;
    /**
     * Mixes ArticleItem and String rows; getItemViewType tells them apart.
     */
    private final List<Object> items = new ArrayList<>();
    private LoadListener loadListener;
    private AbsListView.OnScrollListener scrollListener;
    private Request<Responses.ArticlesResponse> request;
    private int menuId;
    private String query;
    private SORT_BY sortBy;
    /**
     * The last page that came; 0 until the first page arrives, which also keeps scrolling from
     * starting loads.
     */
    private int page;
    private boolean lastPage;
    private boolean loading;

    public ArticlesAdapter(Context context) {
        this.context = context;
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setListView(ListView listView) {
        listView.setAdapter(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Passes each event on to the outer listener first, then decides whether to load more.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // page > 0 waits for the first page; repeated triggers while a page loads are
                // dropped by loadNextPage itself.
                if (page > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - LOAD_MORE_THRESHOLD) {
                    loadNextPage();
                }
            }
        });
    }

    /** Loads a menu's first page (menu 0: all articles); `clearFirst` empties the list before the answer comes. */
    public void loadMenu(int menuId, boolean clearFirst) {
        // Clearing after the new search starts makes the old rows vanish at once; with clearFirst
        // false they stay until the first page replaces them.
        search(menuId, null, null);
        if (clearFirst) clear();
    }

    /** Loads the first page of the articles that hold the query, in a menu (0: all), in that order. */
    public void search(int menuId, String query, SORT_BY sortBy) {
        if (request != null) request.cancel();
        this.menuId = menuId;
        this.query = query;
        this.sortBy = sortBy;
        page = 0;
        lastPage = false;
        // Resetting loading lets loadNextPage start the new first page right away, even if the old
        // request had not finished.
        loading = false;
        loadNextPage();
    }

    public void loadNextPage() {
        // A call while a page is loading, or after the last page, does nothing, so repeated scroll
        // callbacks send one request.
        if (loading || lastPage) return;
        loading = true;
        // next is captured per request, so its callbacks know which page they answer.
        final int next = page + 1;
        // A null query means a plain menu listing; otherwise sortBy must be set, since its name
        // goes into the search request and name() on null throws.
        request = query == null ? ArticleListRequests.getArticles(menuId, next, PER_PAGE)
                : ArticleListRequests.searchArticles(menuId, query, sortBy.name(), next, PER_PAGE);
        request.execute(context, new RequestListener<Responses.ArticlesResponse>() {
            @Override
            public void onSuccess(Responses.ArticlesResponse response) {
                // Page 1 replaces all rows, including old ones kept when clearFirst was false and
                // any message row.
                if (next == 1) items.clear();
                page = next;
                if (response.getError() == null) {
                    // Missing metadata counts as the last page, so paging stops.
                    lastPage = response.metadata == null || response.metadata.isLastPage;
                    for (Article article : response.articles) items.add(new ArticleItem(article));
                    // The message row appears only when nothing at all is listed, which can happen
                    // only after the first page.
                    if (items.isEmpty()) items.add(context.getString(R.string.no_articles_message));
                } else {
                    // A response carrying an error ends paging, but it is still reported to the
                    // listener, with a null PlugError.
                    lastPage = true;
                }
                notifyDataSetChanged();
                if (loadListener != null) loadListener.onLoaded(next, response, null);
            }

            @Override
            public void onFailure(PlugError plugError) {
                // On failure, page, items and lastPage stay as they were, so a later scroll or
                // call asks for the same page again.
                if (loadListener != null) loadListener.onLoaded(next, null, plugError);
            }

            @Override
            public void onFinally(Responses.ArticlesResponse response, PlugError plugError) {
                // Cleared here so the flag drops whether the request succeeded or failed.
                loading = false;
            }
        });
    }

    /** A written article reloads the list of its menu (or of all articles). */
    @Subscribe
    public void onArticleWritten(WriteTask.ArticleWrittenEvent event) {
        // Only a plain menu listing reloads, and a search result stays as it is; menu 0 lists all
        // articles, so any new article reloads it.
        if (query == null && (menuId == 0 || menuId == event.boardId)) loadMenu(menuId, false);
    }

    /** A deleted article leaves the list. */
    @Subscribe
    public void onArticleDeleted(ArticleActions.ArticleDeletedEvent event) {
        // removeIf reports whether anything was removed, so the view refreshes only when the
        // article was listed.
        if (items.removeIf(item -> item instanceof ArticleItem && ((ArticleItem) item).article.articleId == event.articleId)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Shows a message row in place of the articles. */
    public void showMessage(String message) {
        // Appends to the existing rows; they stay unless clear ran first.
        items.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Message rows have no article, so they get id -1.
        return items.get(position) instanceof ArticleItem ? ((ArticleItem) items.get(position)).article.articleId : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching 0 for articles and 1 for messages, make the ListView pass back
        // a convertView of the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ArticleItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (!(item instanceof ArticleItem)) {
            // The ListView reuses a convertView only within the same type, so a reused view
            // already has the message layout.
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_articles_message, parent, false);
            ((TextView) view.findViewById(R.id.message)).setText(String.valueOf(item));
            return view;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_articles_article, parent, false);
        // A new holder is made on each bind, finding its views again.
        new ArticleItemHolder(view).bind(context, ((ArticleItem) item).article, null, null);
        return view;
    }
}
