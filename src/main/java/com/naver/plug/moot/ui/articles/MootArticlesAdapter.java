/*
 * Feeds a ListView with a lounge's posts, loading pages as the user scrolls and updating rows when
 * bus events report post changes. attachTo installs the adapter and a scroll listener. When the
 * scroll reaches the bottom, that listener calls requestNextPage, then requestPosts, which builds
 * either a board request or a search request. The request field marks a load in flight: reload
 * cancels it, requestNextPage refuses to start while it is set, and notifyResult clears it.
 * toItems turns a response into rows, and getView draws each row according to its itemType.
 */
package com.naver.plug.moot.ui.articles;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.BoardPostsRequest;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.articles.item.NoticeViewHolder;
import com.naver.plug.moot.ui.articles.item.PostViewHolder;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.write.task.WriteTask;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MootArticlesAdapter extends ArrayAdapter<MootArticlesAdapter.ArticleItem> {

    /**
     * One list row; itemType picks the layout in getView, and post is null for empty-state rows.
     */
    public static class ArticleItem {
        public final int itemType;
        public final Post post;

        ArticleItem(int itemType, Post post) {
            this.itemType = itemType;
            this.post = post;
        }
    }

    /**
     * Row for a search-empty message; getView reads message for TYPE_EMPTY_SEARCH rows, and
     * itemType2 holds the same value as itemType.
     */
    public static class EmptyItem extends ArticleItem {
        public final int itemType2;
        public final String message;

        EmptyItem(int itemType, String message) {
            super(itemType, null);
            this.itemType2 = itemType;
            this.message = message;
        }
    }

    /**
     * Lists shorter than this are not paged further by onScroll, and toItems uses it to tell an
     * empty first page from an empty later page.
     */
    private static final int PAGE_SIZE = 30;
    private static final int LOAD_MORE_THRESHOLD = 15;
    /**
     * View type values must stay within 0 to getViewTypeCount() - 1, since ListView indexes its
     * recycler by them.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_NOTICE = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_EMPTY_SEARCH = 3;

    public interface ArticlesLoadListener {
        void onLoaded(MootResponses.MootBoardPostsResponse response, PlugError error);
    }

    boolean needsReload = true;
    /**
     * End index already handled by onScroll, so repeated callbacks at the same bottom do not
     * request again; reload resets it to 0.
     */
    private int lastScrollEnd;
    /**
     * The load in flight; while it is non-null, requestNextPage does nothing.
     */
    private MootRequest<MootResponses.MootBoardPostsResponse> request;
    boolean lastPageReached = false;
    Paging paging = Paging.FIRST_PAGE;
    private String searchQuery;
    private ArticlesLoadListener listener;
    private int boardId;
    /**
     * Index of the last row when the bottom was last reached; stays 0 until the user scrolls to
     * the end, so the first empty response yields an empty-state row.
     */
    private int lastPosition = 0;
    private AbsListView.OnScrollListener scrollListener;
    private Menu menu;

    public MootArticlesAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Must be called so that scrolling triggers paging; any listener set through setScrollListener
     * is forwarded every event first.
     */
    public void attachTo(ListView listView) {
        listView.setAdapter(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Paging only runs for the list with the id android.R.id.list; other lists still
                // get the forwarded callbacks.
                if (view.getId() != android.R.id.list) {
                    return;
                }

                // Example: firstVisibleItem 20 with 10 visible gives 30; if totalItemCount is 30,
                // the bottom is reached.
                int lastItemIndex = (firstVisibleItem + visibleItemCount);
                if (lastItemIndex != totalItemCount || lastScrollEnd == lastItemIndex) {
                    return;
                }

                lastScrollEnd = lastItemIndex;
                lastPosition = totalItemCount - 1;
                // Under 30 rows means the first page was not full, so there is nothing more to
                // fetch.
                if (totalItemCount < PAGE_SIZE || lastPageReached) {
                    return;
                }
                // Here lastItemIndex equals totalItemCount, so with 30 rows the test is 30 < 45
                // and the next page is requested.
                if (totalItemCount < lastItemIndex + LOAD_MORE_THRESHOLD) {
                    requestNextPage();
                }
            }
        });
    }

    /**
     * Cancels any pending load, restarts paging from the first page, clears menu and starts a
     * fresh request; it does not remove the rows already shown.
     */
    public void reload(int boardId) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        paging.reset();

        this.boardId = boardId;
        this.needsReload = true;
        this.lastScrollEnd = 0;
        this.menu = null;
        requestPosts();
    }

    /**
     * Rows are always cleared, but a reload only happens for a non-empty query; menu is set after
     * reload because reload nulls it.
     */
    public void setMenu(Menu menu, String searchQuery) {
        this.searchQuery = searchQuery;
        clear();
        if (!TextUtils.isEmpty(searchQuery)) {
            reload(menu.getMenuId());
        }
        this.menu = menu;
    }

    /**
     * Posts LoadMoreEvent before loading so listeners can show progress; skipped while another
     * load is pending.
     */
    private void requestNextPage() {
        if (request != null) {
            return;
        }
        EventBus.post(new ArticlesAdapter.LoadMoreEvent());
        requestPosts();
    }

    private void requestPosts() {
        // Board -1 is only fetched for a logged-in user; otherwise nothing is requested.
        if (boardId == -1 && !SdkConfig.isLoggedIn()) {
            return;
        }
        // Paging is set up for the next page if it has no parameters yet, as on the first load
        // after reset.
        if (paging.getNextPageParams() == null) {
            paging.initNext();
        }
        // An empty or null query loads board posts; any other query uses the search endpoint,
        // which takes no board id.
        if (TextUtils.isEmpty(searchQuery)) {
            String path;
            if (boardId == 0) {
                // 0 이라면 게시판 전체로 호출
                UserSession.getInstance().setCurrentBoardId(0);
                path = "/lounges/" + SdkConfig.lounge().getLoungeId() + "/posts";
            } else {
                UserSession.getInstance().setCurrentBoardId(boardId);
                // Example: lounge id 5 and boardId 12 give "/lounges/5/boards/12/posts".
                path = "/lounges/" + SdkConfig.lounge().getLoungeId() + "/boards/" + boardId + "/posts";
            }
            request = BoardPostsRequest.getPosts(
                    path,
                    paging.getNextPageParams(),
                    PostsSuccessListener.create(this),
                    PostsErrorListener.create(this));
        } else {
            request = BoardPostsRequest.searchPosts(
                    "/v1.1/searchPosts",
                    searchQuery,
                    paging.getNextPageParams(),
                    SearchSuccessListener.create(this),
                    SearchErrorListener.create(this));
        }
    }

    /**
     * Posts LoadCompleteEvent, hands the result to the load listener, then clears request so the
     * next page may be requested.
     */
    void notifyResult(MootResponses.MootBoardPostsResponse response, PlugError error) {
        EventBus.post(new IndividualArticlesBoardFragmentView.LoadCompleteEvent());

        if (listener != null) {
            listener.onLoaded(response, error);
        }
        request = null;
    }

    /**
     * An empty response with lastPosition under 30 gives a single TYPE_EMPTY row; an empty
     * response after scrolling past 30 rows gives an empty list, so no empty row appears below
     * loaded posts.
     */
    List<ArticleItem> toItems(MootResponses.MootBoardPostsResponse res) {
        List<ArticleItem> list = new ArrayList<>();
        if( res.data.size() == 0 && lastPosition < PAGE_SIZE ) {
            list.add(new ArticleItem(TYPE_EMPTY, null));
        } else {
            for (Post post : res.data) {
                list.add(new ArticleItem(TYPE_ARTICLE, post));
            }
        }
        return list;
    }

    /**
     * Appends a row whose text is the given message, drawn by the TYPE_EMPTY_SEARCH branch.
     */
    public void addSearchEmptyItem(String message) {
        add(new EmptyItem(TYPE_EMPTY_SEARCH, message));
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * One type for each of the four row constants, 0 to 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_ARTICLE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_articles_article_moot, parent, false);
                }
                // ListView only recycles views of the same type, so the tag on a reused view holds
                // a PostViewHolder; a fresh view gets a new holder.
                PostViewHolder viewHolder = (PostViewHolder) convertView.getTag();
                if (viewHolder == null) {
                    viewHolder = new PostViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                Post item = getItem(position).post;
                // The search query is passed along, so the holder can use it when showing the
                // post; it may be null.
                viewHolder.bind(getContext(), item, searchQuery);
                applyBottomPadding(position, convertView);
                break;
            }
            case TYPE_NOTICE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_articles_notice, parent, false);
                }
                NoticeViewHolder viewHolder = (NoticeViewHolder) convertView.getTag();
                if (viewHolder == null) {
                    viewHolder = new NoticeViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                viewHolder.bind(getContext(), getItem(position).post);
                break;
            }
            case TYPE_EMPTY: {
                // A non-null query, even an empty one, picks the search-empty layout instead of
                // the plain empty text.
                if( searchQuery != null ) {
                    convertView = buildSearchEmptyView(parent, convertView);
                } else {
                    convertView = buildEmptyView(parent, convertView);
                }
                break;
            }
            case TYPE_EMPTY_SEARCH: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_profile_articles_empty, parent, false);
                    int padding = DisplayUtils.dpToPx(SdkConfig.isTablet() ? 80f : 40f);
                    convertView.setPadding(0, padding, 0, padding);
                }

                ArticleItem item = getItem(position);
                // Falls back to an empty string if the row is not an EmptyItem.
                String message = (item instanceof EmptyItem) ? ((EmptyItem)item).message : "";

                TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_no_article_error);
                tvMessage.setText(message);
                break;
            }
            default:
                // Any itemType outside the four constants throws.
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }
        return convertView;
    }

    /**
     * Padding is set only when inflating; a recycled view keeps the padding it already has.
     */
    private View buildEmptyView(ViewGroup parent, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_profile_articles_empty, parent, false);
            int padding = DisplayUtils.dpToPx(SdkConfig.isTablet() ? 80.0f : 40.0f);
            convertView.setPadding(0, padding, 0, padding);
        }

        TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_no_article_error);
        tvMessage.setText(R.string.article_empty);
        return convertView;
    }

    private View buildSearchEmptyView(ViewGroup parent, View convertView) {
        if (convertView == null) {
            // The query is logged only when a new view is inflated, not on each rebind.
            UserSession.getInstance().log(MootArticlesAdapter.this.getClass().getSimpleName() + ": " + searchQuery);
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_empty, parent, false);
            int padding = DisplayUtils.dpToPx(SdkConfig.isTablet() ? 80f : 40f);
            convertView.setPadding(0, padding, 0, padding);
        }

        ImageView emptyImage = (ImageView) convertView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.cf_icon_error_info);

        TextView emptyMessage = (TextView) convertView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.empty_search_articles_message);
        return convertView;
    }

    /**
     * Only the last row gets 5dp bottom padding; other rows are set back to 0 because a recycled
     * view may still carry it.
     */
    private void applyBottomPadding(int position, View convertView) {
        int paddingBottom = 0;
        if (position == getCount() - 1) {
            paddingBottom = DisplayUtils.dpToPx(5);
        }
        convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), paddingBottom);
    }

    public void setLoadListener(ArticlesLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Linear scan returning the first row whose post number matches; rows with no post, such as
     * empty rows, are skipped.
     */
    private ArticleItem findItemByPostNo(int articleId) {
        for (int i = 0; i < getCount(); i++) {
            ArticleItem item = getItem(i);
            if (item != null && item.post == null) {
                continue;
            }
            if (item == null) {
                continue;
            }
            if (item.post.getPostNo() == articleId) {
                return item;
            }
        }
        return null;
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Subscribe
    public void onArticleRemoved(ArticleActions.ArticleDeletedEvent event) {
        ArticleItem item = findItemByPostNo(event.articleId);
        if (item == null) {
            return;
        }
        // The row is removed and the list redrawn; paging state is left unchanged.
        remove(item);
        notifyDataSetChanged();
    }

    @Subscribe
    public void onArticleWritten(WriteTask.ArticleWrittenEvent event) {
        // Reloads when the post was written to the shown board, or when the list shows all boards
        // (id 0).
        if (boardId == event.boardId || boardId == 0) {
            reload(boardId);
        }
    }

    @Subscribe
    public void onCommentPosted(CommentInputPresenter.CommentPostedEvent event) {
        // Only successful comments on a post that is listed cause a redraw; the row itself is left
        // as it is.
        if (event.result == null || !event.result.success) {
            return;
        }
        ArticleItem item = findItemByPostNo(event.comment.articleId);
        if (item == null) {
            return;
        }
        notifyDataSetChanged();
    }

    @Subscribe
    public void onArticleChanged(ArticleRequests.ArticleChangedEvent event) {
        // Redraws only when the changed post is in the list.
        ArticleItem item = findItemByPostNo(event.articleId);
        if (item == null) {
            return;
        }
        notifyDataSetChanged();
    }
}
