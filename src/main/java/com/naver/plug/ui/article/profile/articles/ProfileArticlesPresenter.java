/*
 * Drives a paged profile article list for the WRITE, COMMENT or LIKE tab. It reads the profile id
 * and tab from the fragment arguments, wires up swipe refresh, scroll paging and the back button,
 * then fetches cafe info before the first load. Paging is a loop between the scroll listener,
 * loadNextPage and the request callback, which share nextPage, loadedCount, pendingRequest and
 * lastResponse. A nextPage of -1 stops that loop, and a non-null pendingRequest blocks overlapping
 * requests. The nested adapter mixes Article rows with Integer view-type markers such as the
 * empty-list placeholder, and its reload method resets the paging state.
 */
package com.naver.plug.ui.article.profile.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.SdkContext;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.api.requests.LikedArticlesRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.item.ArticleItemHolder;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;

import java.util.ArrayList;

public class ProfileArticlesPresenter implements ProfileArticlesContract {

    /**
     * Package-visible so ArticleRefreshListener can reach the list view.
     */
    ProfileArticlesFragmentView fragmentView;
    private String otherProfileId;
    private ProfileTab.Type tabType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View headerView;
    private ArticleAdapter adapter;

    private String cafeType;
    /**
     * Next page number; -1 means no more pages, which stops the scroll listener from calling
     * loadNextPage. It is also sent as the COMMENT tab's page cursor.
     */
    private int nextPage = 1;
    /**
     * Articles received since the last reload, summed over responses; while it is 0, scroll paging
     * is blocked.
     */
    private int loadedCount = 0;
    /**
     * Server-reported total, shown in the header count text.
     */
    private int totalCount = 0;

    /**
     * The next page is requested once the last visible row comes within this many rows of the end.
     */
    private static final int SCROLL_THRESHOLD = 5;
    private static final int PAGE_SIZE = 10;
    /**
     * Request in flight; while it is non-null, loadNextPage returns early, and reload cancels it.
     */
    private Request<Responses.ArticlesResponse> pendingRequest;
    /**
     * Kept for the LIKE tab under the offset API, whose next cursor is this response's nextOffset.
     */
    private Responses.ArticlesResponse lastResponse;

    private ProfileArticlesPresenter(ProfileArticlesFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static ProfileArticlesContract create(ProfileArticlesFragmentView fragmentView) {
        return new ProfileArticlesPresenter(fragmentView);
    }

    @Override
    public void init() {
        // Arguments must be read before the adapter is constructed below, since its constructor
        // copies tabType.
        if (fragmentView.getArguments() != null) {
            otherProfileId = fragmentView.getArguments().getString("com.naver.glink.OTHERPROFILE_ID");
            tabType = (ProfileTab.Type) fragmentView.getArguments().getSerializable("com.naver.glink.TYPE");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        swipeRefreshLayout.setOnRefreshListener(ArticleRefreshListener.create(this));
        swipeRefreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(112.0F));

        // Inflated against the list for layout params but not attached; addHeaderView puts it
        // above every row, so list positions are one ahead of adapter positions.
        headerView = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.item_profile_articles_header, fragmentView.getListView(), false);
        fragmentView.getListView().addHeaderView(headerView);

        adapter = new ArticleAdapter(fragmentView.getContext());
        fragmentView.setListAdapter(adapter);
        fragmentView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Nothing loaded yet, or an empty result: skip, so an empty list does not fire a
                // request on every scroll callback.
                if (loadedCount == 0) {
                    return;
                }

                // Example: with 20 rows plus the header, totalItemCount is 21; when the last
                // visible position reaches 17, 17 + 5 > 21 and the next page is requested.
                if (((view.getLastVisiblePosition() + SCROLL_THRESHOLD) > totalItemCount)
                        && (nextPage != -1)) {
                    loadNextPage();
                }
            }
        });

        fragmentView.findViewById(R.id.back).setOnClickListener(BackClickListener.getInstance());

        // The first load waits for cafe info because cafeType decides the header layout and is
        // passed to each article row's binding.
        CafeInfoRequest.request(fragmentView.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response instanceof Responses.CafeInfoResponse) {
                    cafeType = ((Responses.CafeInfoResponse) response).cafeType;
                }

                // For cafe type "R" the header stays invisible but keeps a 48dp height, so it
                // leaves a gap instead of collapsing.
                if ("R".equals(cafeType)) {
                    headerView.setVisibility(View.INVISIBLE);
                    headerView.getLayoutParams().height = DisplayUtils.dpToPx(48.0F);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                // Initial load: the list is not cleared, but the progress overlay is shown until
                // the request finishes.
                adapter.reload(false, true);
            }
        });
    }

    @Override
    public void refresh() {

        // Before init the adapter does not exist, so a refresh does nothing; otherwise rows are
        // cleared and the first page is refetched without the overlay, since the swipe indicator
        // is already showing.
        if (adapter != null) {
            adapter.reload(true, false);
        }
    }

    @Override
    public void onArticleClick(ListView listView, View view, int position, long id) {
        // List positions include the header and Integer placeholder rows; only Article items open
        // an article.
        if (listView.getItemAtPosition(position) instanceof Article){
            TabNavigator.openArticle(((Article) listView.getItemAtPosition(position)).articleId);
        }
    }

    private void updateArticleCount() {
        final TextView articleCount = headerView.findViewById(R.id.profile_articles_count);
        final String countMessage = fragmentView.getLocalizedString(R.string.article_count_message);
        // The localized message is used as a format string filled with the server's totalCount.
        articleCount.setText(String.format(countMessage, totalCount));
        articleCount.setVisibility(View.VISIBLE);
    }

    private void loadNextPage() {
        // Only one page request at a time; scroll callbacks during a load are ignored.
        if (pendingRequest != null) {
            return;
        }

        // Defaults ask for the first page: cursor -1 under the lastArticleId parameter.
        String cursor = String.valueOf(-1);
        String cursorParamName = "lastArticleId";

        // A cursor is derived only when the adapter holds more than 3 items and ends with an
        // Article; otherwise the defaults are sent.
        if (adapter != null
						&& adapter.getCount() > 3
						&& adapter.getItem(adapter.getCount() - 1) instanceof Article) {
						Article lastArticle = (Article) adapter.getItem(adapter.getCount() - 1);
						cursor = getCursor(lastArticle);
						cursorParamName = getCursorParamName();
        }

        // Drop the empty placeholder so new articles are not appended after it.
        if (adapter != null) {
            adapter.removePlaceholder();
        }

        // The cursor API builds the request with ArticleListRequests and the offset API with
        // LikedArticlesRequests, passing both the same arguments.
        if (SdkConfig.isCursorApi()) {
            pendingRequest = ArticleListRequests.getProfileArticles(
                    adapter.getType().getTypeName(),
                    cursor,
                    cursorParamName,
                    otherProfileId);
            
        } else if (SdkConfig.isOffsetApi()) {
            pendingRequest = LikedArticlesRequests.getProfileArticles(
                    adapter.getType().getTypeName(),
                    cursor,
                    cursorParamName,
                    otherProfileId);
        }

        pendingRequest.execute(fragmentView.getContext(), new RequestListener<Responses.ArticlesResponse>() {
            @Override
            public void onFinally(Responses.ArticlesResponse response, PlugError error) {
                // Resets the in-flight marker so loadNextPage can run again, and stops both the
                // progress overlay and the swipe indicator.
                pendingRequest = null;
                TabNavigator.hideProgress();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Responses.ArticlesResponse response) {
                lastResponse = response;
                loadedCount += response.articles.size();

                // Outside the LIKE tab, a running total above the server's totalCount ends paging
                // and drops this batch without adding it or updating the header; e.g. totalCount
                // 25, 20 loaded, 10 more arrive: 30 > 25, so nextPage becomes -1.
                if (!ProfileTab.Type.LIKE.equals(adapter.getType())
                        && response.metadata.totalCount < loadedCount) {
                    nextPage = -1;
                    return;
                }

                adapter.addAll(response.articles);
                nextPage++;

                // Still 0 after adding means the first page came back empty, so the empty-message
                // row is shown.
                if (loadedCount == 0) {
                    adapter.addPlaceholder();
                }

                if (isLastPage(response)) {
                    nextPage = -1;
                }

                totalCount = response.metadata.totalCount;
                updateArticleCount();
                fragmentView.onArticlesLoaded();
            }

            @Override
            public void onFailure(PlugError error) {
                fragmentView.showError(error);
            }
        });
    }
    
    /**
     * Cursor value paired with getCursorParamName: WRITE sends the last article's id; COMMENT
     * sends nextPage (2 after the first page); offset-API LIKE sends the last response's
     * nextOffset, or the last liked time when there is no response yet; cursor-API LIKE sends the
     * last liked time; any other type sends -1.
     */
    private String getCursor(Article article) {
		    switch (adapter.getType()) {
		        case WRITE: return String.valueOf(article.articleId);
		        case COMMENT: return String.valueOf(nextPage);
		        case LIKE:
                if (SdkConfig.isOffsetApi()) {
				            return lastResponse != null ? String.valueOf(lastResponse.metadata.nextOffset) : article.likedItDateTime;
				        } else {
				            return article.likedItDateTime;
				        }
				    default:
				        return String.valueOf(-1);	
		    }
    }
    
    /**
     * Parameter name matching getCursor's value; WRITE falls through to the default lastArticleId.
     */
    private String getCursorParamName() {
		    switch (adapter.getType()) {
		        case COMMENT:
		            return "page";
		        case LIKE:
		            if (SdkConfig.isOffsetApi()) {
                    return "offset";
                } else {
                    return "lastLikedItDateTime";
                }
		        default:
		            return "lastArticleId";
		    }
    }
    
    /**
     * WRITE and cursor-API LIKE infer the end from a short page, e.g. 7 articles < PAGE_SIZE 10;
     * COMMENT relies on the server's isLastPage; offset-API LIKE ends on lastPage or on a
     * nextOffset of -1.
     */
    private boolean isLastPage(Responses.ArticlesResponse res) {
        switch (adapter.getType()) {
            case WRITE:
                return res.articles.size() < PAGE_SIZE;
            case COMMENT:
                return res.metadata.isLastPage;
            case LIKE:
                if (SdkConfig.isOffsetApi()) {
                    return res.metadata.lastPage || -1 == res.metadata.nextOffset;
                } else {
                    return res.articles.size() < PAGE_SIZE;
                }
            default:
                return false;
        }
    }

    /**
     * Each item is either an Article row or an Integer whose value is itself a view type, such as
     * the VIEW_TYPE_EMPTY placeholder.
     */
    public class ArticleAdapter extends ArrayAdapter<Object> {
        /**
         * Values must stay within 0 to getViewTypeCount() - 1, because ListView recycles views by
         * these indexes.
         */
        private static final int VIEW_TYPE_ARTICLE = 0;
        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_PENDING = 2;
        private static final int VIEW_TYPE_DELETED = 3;

        private static final String KEY_LAST_ARTICLE_ID = "lastArticleId";
        private static final String KEY_PAGE = "page";
        private static final String KEY_LAST_LIKED_DATE = "lastLikedItDateTime";
        private static final String KEY_OFFSET = "offset";

        private ProfileTab.Type type;

        /**
         * Copies the presenter's tabType; a null tabType or any other type falls back to WRITE.
         */
        ArticleAdapter(Context context) {
            super(context, 0, new ArrayList<Object>());

            this.type = tabType;
            if (!(ProfileTab.Type.WRITE.equals(type)
                    || ProfileTab.Type.COMMENT.equals(type)
                    || ProfileTab.Type.LIKE.equals(type))) {
                type = ProfileTab.Type.WRITE;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof Article) {
                Article article = (Article) getItem(position);
                if (article != null) {
                    // An articleId of -1 marks a deleted article, which gets the deleted-row
                    // layout.
                    if (article.articleId == -1) {
                        return VIEW_TYPE_DELETED;
                    } else {
                        return VIEW_TYPE_ARTICLE;
                    }
                } else {
                    return VIEW_TYPE_DELETED;
                }
            } else {
                // Non-Article items are Integer markers whose value is returned directly as the
                // view type.
                return (Integer) getItem(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_ARTICLE:
                    return getArticleView(position, convertView, parent);
                case VIEW_TYPE_EMPTY:
                    return getEmptyView(convertView, parent);
                case VIEW_TYPE_PENDING:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext())
                                .inflate(R.layout.item_profile_pending_message, parent, false);
                    }
                    return convertView;
                case VIEW_TYPE_DELETED:
                    return getDeletedView(convertView, parent);
            }
            // Any other view type value fails with an IllegalStateException.
            throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }

        private View getEmptyView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_profile_articles_empty, parent, false);
                // Top padding is a fraction of the parent height, 1/8 in landscape and 1/4 in
                // portrait; e.g. an 800px portrait parent gives 200px. It is set only on
                // inflation, so a recycled view keeps its original padding.
                if (SdkContext.isLandscape()) {
                    convertView.setPadding(0, parent.getHeight() / 8, 0, 0);
                } else {
                    convertView.setPadding(0, parent.getHeight() / 4, 0, 0);
                }
                convertView.invalidate();
            }

            TextView emptyText = convertView.findViewById(R.id.tv_no_article_error);
            // The message is chosen on every bind, so it follows the adapter's tab type.
            switch (getType()) {
                case WRITE:
                    emptyText.setText(fragmentView.getLocalizedString(R.string.error_no_article_wirte));
                    break;
                case COMMENT:
                    emptyText.setText(fragmentView.getLocalizedString(R.string.error_no_article_comment));
                    break;
                case LIKE:
                    emptyText.setText(fragmentView.getLocalizedString(R.string.error_no_article_like));
                    break;
                default:
                    break;
            }

            return convertView;
        }

        private View getArticleView(int position, View convertView, ViewGroup parent) {
            Article article = (Article) getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article, parent, false);
            }

            // The holder is cached in the view tag so recycled rows reuse it; cafeType from the
            // cafe info request is passed into each binding.
            ArticleItemHolder articleItemHolder = (ArticleItemHolder) convertView.getTag();
            if (articleItemHolder == null) {
                articleItemHolder = new ArticleItemHolder(convertView);
                convertView.setTag(articleItemHolder);
            }

            articleItemHolder.bind(getContext(), article, null, cafeType);

            return convertView;
        }

        private View getDeletedView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_articles_deleted_article, parent, false);
            }

            return convertView;
        }

        ProfileTab.Type getType() {
            return type;
        }

        /**
         * forceReload removes only Article rows and leaves any placeholder for loadNextPage to
         * remove; force shows the progress overlay, which the request callback hides. The counters
         * are reset and any in-flight request is cancelled so the new first-page request is not
         * blocked.
         */
        void reload(boolean forceReload, boolean force) {

            if (forceReload) {
                removeArticles();
            }

            loadedCount = 0;
            nextPage = 1;
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
            if (force) {
                TabNavigator.showProgress();  
            }

            loadNextPage();
        }

        void addPlaceholder() {
            add(VIEW_TYPE_EMPTY);
        }

        void removeArticles() {
            // Iterates from the end so that removals do not shift indexes still to be visited.
            for (int index = getCount() - 1; 0 <= index; index--) {
                if (getItem(index) instanceof Article) {
                    remove(getItem(index));
                }
            }
        }

        void removePlaceholder() {
            Integer placeholder = VIEW_TYPE_EMPTY;
            for (int index = getCount() - 1; 0 <= index; index--) {
                // The == check compares Integer references; it matches because autoboxed small
                // values such as 1 come from Java's Integer cache. remove then deletes the first
                // equal item.
                if (getItem(index) instanceof Integer && getItem(index) == placeholder) {
                    remove(placeholder);
                }
            }
        }

    }
}
