/*
 * Drives a profile list of the current user's posts, liked posts or commented posts, loaded page
 * by page from per-user lounge endpoints. init wires the swipe-to-refresh control, a header with a
 * count, the adapter and a scroll listener, then requests cafe info and starts the first load from
 * its success callback. loadNextPage sends one request at a time, tracked in postsRequest, whose
 * result arrives through onPostsResponse or the error listener; both clear postsRequest and stop
 * the progress indicators. Paging state (nextPage, isFirstPage, isLastPage, paging) is shared with
 * the inner adapter, whose refresh resets it before reloading.
 */
package com.naver.plug.ui.article.profile.moot;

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
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.BoardPostsRequest;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.articles.item.PostViewHolder;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;

import java.util.ArrayList;

public class ProfileArticlesPresenter implements ProfileArticlesContract {
    /**
     * When the list has fewer rows than this, header included, scrolling never triggers paging;
     * for example a first page of 20 posts plus the header gives 21 rows and stops there.
     */
    private static final int PREFETCH_MIN_COUNT = 30;
    /**
     * Half of PREFETCH_MIN_COUNT, 15 by integer division, used as slack in the end-of-list checks.
     */
    private static final int PREFETCH_OFFSET = PREFETCH_MIN_COUNT / 2;

    ProfileArticlesFragmentView view;
    ProfileArticlesAdapter adapter;

    /**
     * Set to -1 once a response reports no next page, which blocks scroll-triggered loads until
     * adapter refresh sets it back to 1.
     */
    int nextPage = 1;
    /**
     * Filled in loadNextPage from the session's post, like or comment count, not from the number
     * of loaded rows.
     */
    private int articleCount = 0;
    private ProfileTab.Type tabType;
    private String cafeType;

    private View headerView;
    /**
     * firstVisibleItem + visibleItemCount at the last end-of-list hit, so repeated onScroll calls
     * at the same position run the load check at most once.
     */
    private int lastScrollPosition;
    boolean isFirstPage = true;
    boolean isLastPage = false;
    /**
     * Replaced by the response's paging after each non-empty page; its next-page params are what
     * the following request sends.
     */
    Paging paging = Paging.FIRST_PAGE;
    /**
     * Non-null while a posts request is in flight; loadNextPage refuses to start another until the
     * response listener, the error listener or adapter refresh clears it.
     */
    MootRequest<MootResponses.MootBoardPostsResponse> postsRequest;
    SwipeRefreshLayout swipeRefresh;

    private ProfileArticlesPresenter(ProfileArticlesFragmentView view) {
        this.view = view;
    }

    public static ProfileArticlesContract create(ProfileArticlesFragmentView view) {
        return new ProfileArticlesPresenter(view);
    }

    @Override
    public void init() {
        // Without arguments tabType stays null; the adapter then shows as WRITE, while
        // loadNextPage matches no tab branch and keeps an empty URL.
        if (view.getArguments() != null) {
            tabType = (ProfileTab.Type) view.getArguments().getSerializable("com.naver.glink.TYPE");
        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        swipeRefresh.setOnRefreshListener(ProfileRefreshListener.create(this));
        // Set the progress spinner's starting and ending positions.
        swipeRefresh.setProgressViewOffset(false,
                DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(112.0F));

        // Inflated against the list so it gets list layout params, but not attached, because
        // addHeaderView does the attaching.
        headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_profile_articles_header, view.getListView(), false);

        // Added before setListAdapter because ListView on older platform versions rejects headers
        // added after the adapter; the header takes list position 0, shifting every adapter row by
        // one.
        view.getListView().addHeaderView(headerView);

        // Created after tabType is read, because the adapter copies it when it is constructed.
        adapter = new ProfileArticlesAdapter(view.getContext());
        view.setListAdapter(adapter);

        view.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list has been reached.
                int currentPosition = firstVisibleItem + visibleItemCount;
                // Inside this listener view is the AbsListView parameter, not the presenter's
                // field. Example: 31 rows (header plus 30 posts), first visible 25, 6 visible
                // gives currentPosition 31, equal to the total, so the check runs once for that
                // position.
                if (view.getId() == android.R.id.list
                        && currentPosition == totalItemCount
                        && lastScrollPosition != currentPosition) {
                    lastScrollPosition = currentPosition;
                    // With the same numbers the last visible position is 30, 30 + 15 > 31 and 31 <
                    // 31 + 15, so a load starts if the list is not on its last page and nextPage
                    // is not -1.
                    if (totalItemCount >= PREFETCH_MIN_COUNT && !isLastPage
                            && (view.getLastVisiblePosition() + PREFETCH_OFFSET > totalItemCount)
                            && nextPage != -1 && totalItemCount < currentPosition + PREFETCH_OFFSET) {
                        loadNextPage();
                    }
                }
            }
        });

        // One shared listener instance handles the back button.
        view.findViewById(R.id.back).setOnClickListener(ProfileBackClickListener.getInstance());

        // Nothing loads until cafe info arrives, because the first page is requested only from
        // this success callback, after the header layout is chosen.
        CafeInfoRequest.request(view.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response instanceof Responses.CafeInfoResponse) {
                    cafeType = ((Responses.CafeInfoResponse) response).cafeType;
                }
                // For cafe type "R" the header keeps a 48dp gap but hides its content, count
                // included; every other type shows it.
                if ("R".equals(cafeType)) {
                    headerView.setVisibility(View.INVISIBLE);
                    headerView.getLayoutParams().height = DisplayUtils.dpToPx(48.0F);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                // Keeps the current rows and shows the progress overlay while the first page
                // loads; the first-page response clears the adapter anyway.
                adapter.refresh(false, true);
            }
        });
    }

    @Override
    public void refresh() {
        // Does nothing before init has created the adapter; otherwise removes posts at once and
        // reloads without the progress overlay.
        if (adapter != null) {
            adapter.refresh(true, false);
        }
    }

    @Override
    public void onArticleClick(ListView l, View v, int position, long id) {
        // The header and the no-articles marker are not Posts, so taps on them do nothing;
        // getItemAtPosition already accounts for the header offset.
        if (l.getItemAtPosition(position) instanceof Post) {
            TabNavigator.openArticle((int) ((Post) l.getItemAtPosition(position)).getPostNo());
        }
    }

    private void loadNextPage() {
        // Guard against overlapping requests, since scroll events can arrive while a page is still
        // loading.
        if (postsRequest != null) {
            return;
        }

        // Runs when paging has no next-page params yet, so the request below sends the params that
        // initNext sets up.
        if (paging.getNextPageParams() == null) {
            paging.initNext();
        }

        if (adapter != null && adapter.getCount() > 3) {
            adapter.getItem(adapter.getCount() - 1);
        }
        String urlToRequest = "";

        String userNo = String.valueOf(UserSession.getInstance().getUserNo());
        // Each tab picks its endpoint under the current user and lounge and records the matching
        // session count for the header; the LIKE tab also puts an emotionType of LIKE into the
        // paging params.
        if (tabType == ProfileTab.Type.WRITE) {
            urlToRequest = "/users/" + userNo + "/lounges/" + SdkConfig.lounge().getLoungeId() + "/posts";
            articleCount = UserSession.getInstance().getPostCount();
        } else if (tabType == ProfileTab.Type.LIKE) {
            paging.putCustomParams(true, "emotionType", "LIKE");
            urlToRequest = "/users/" + userNo + "/lounges/" + SdkConfig.lounge().getLoungeId() + "/emotionPosts";
            articleCount = UserSession.getInstance().getLikeCount();
        } else if (tabType == ProfileTab.Type.COMMENT) {
            urlToRequest = "/users/" + userNo + "/lounges/" + SdkConfig.lounge().getLoungeId() + "/commentPosts";
            articleCount = UserSession.getInstance().getCommentCount();
        }

        // The returned request is kept so later calls see a load in flight and refresh can cancel
        // it.
        postsRequest = BoardPostsRequest.getPosts(urlToRequest,
                paging.getNextPageParams(),
                ProfileArticlesResponseListener.create(this),
                ProfileArticlesErrorListener.create(this));
    }

    void onPostsResponse(MootResponses.MootBoardPostsResponse postsResponse) {
        // Cleared first so that a scroll after this response can request the next page.
        postsRequest = null;
        // Missing next-page params mark the last page; when posts are present the value is
        // replaced below from hasNextPage.
        if (postsResponse.paging.getNextPageParams() == null) {
            isLastPage = true;
        }
        // A first-page response replaces everything in the adapter, including posts left over when
        // refresh kept them.
        if (isFirstPage) {
            adapter.clear();
        }

        UserSession.getInstance().log(getClass().getSimpleName() + "isLastPage: " + isLastPage);
        UserSession.getInstance().log(getClass().getSimpleName() + "isFirstPage: " + isFirstPage);

        // An empty page that is both first and last adds the marker that shows the no-articles
        // message; an empty later page adds nothing and leaves isFirstPage unchanged.
        if (postsResponse.data == null || postsResponse.data.size() == 0) {
            if (isFirstPage && isLastPage) {
                adapter.addLoadingFooter();
            }
        } else {
            adapter.addAll(postsResponse.data);

            // Only non-empty pages advance paging and leave first-page mode; a false hasNextPage
            // also sets nextPage to -1, which stops scroll-triggered loads.
            paging = postsResponse.paging;
            isFirstPage = false;
            isLastPage = !postsResponse.paging.hasNextPage();
            if (!postsResponse.paging.hasNextPage()) {
                nextPage = -1;
                isLastPage = true;
            }
            // Drops any no-articles marker so it doesn't sit among the posts.
            adapter.removeLoadingFooter();
        }
        // The count header is refreshed for empty results too.
        updateArticleCount();

        view.onArticlesLoaded();

        TabNavigator.hideProgress();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Rows mix Post objects with the Integer TYPE_EMPTY marker; getItemViewType maps Posts to
     * article rows and anything else to the no-articles message.
     */
    private class ProfileArticlesAdapter extends ArrayAdapter<Object> {
        private static final int TYPE_ARTICLE = 0;
        private static final int TYPE_EMPTY = 1;
        private static final int TYPE_PENDING = 2;
        private static final int TYPE_DELETED = 3;

        private ProfileTab.Type type;

        ProfileArticlesAdapter(Context context) {
            super(context, 0, new ArrayList<>());
            type = tabType;
            // Any other value, including null when no arguments were passed, falls back to WRITE,
            // so the message switch in createEmptyView always finds a case.
            if (ProfileTab.Type.WRITE.equals(tabType)
                    || ProfileTab.Type.COMMENT.equals(tabType)
                    || ProfileTab.Type.LIKE.equals(tabType)) {
                // okay
            } else {
                type = ProfileTab.Type.WRITE;
            }
        }

        @Override
        public int getViewTypeCount() {
            // ListView keeps one recycle pool per view type and needs every returned type to be
            // below this count.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof Post ? TYPE_ARTICLE : TYPE_EMPTY;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            switch (getItemViewType(position)) {
                case TYPE_ARTICLE:
                    view = createArticleView(position, convertView, parent);
                    break;
                case TYPE_EMPTY:
                    view = createEmptyView(convertView, parent);
                    break;
                case TYPE_PENDING:
                    // A recycled view is reused as it is, since this layout carries no per-row
                    // data.
                    view = convertView != null ? convertView :
                            LayoutInflater.from(getContext())
                                    .inflate(R.layout.item_profile_pending_message, parent, false);
                    break;
                case TYPE_DELETED:
                    view = createDeletedView(convertView, parent);
                    break;
                default:
                    throw new IllegalStateException("지원하지 않는 view type 입니다.");
            }
            return view;
        }

        private View createEmptyView(View convertView, ViewGroup parent) {
            View view = convertView;
            // Padding is set only on inflation, from the parent height at that moment: on a 1200px
            // list a phone gets 300px of top padding and a tablet 150px.
            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_profile_articles_empty, parent, false);
                if (SdkConfig.isTablet()) {
                    view.setPadding(0, parent.getHeight() / 8, 0, 0);
                } else {
                    view.setPadding(0, parent.getHeight() / 4, 0, 0);
                }
                view.invalidate();
            }

            // The message is set on every bind from the adapter's tab type, which is fixed at
            // construction.
            TextView message = view.findViewById(R.id.tv_no_article_error);
            switch (getTabType()) {
                case WRITE:
                    message.setText(ProfileArticlesPresenter.this.view.getLocalizedString(R.string.error_no_article_wirte));
                    break;
                case COMMENT:
                    message.setText(ProfileArticlesPresenter.this.view.getLocalizedString(R.string.error_no_article_comment));
                    break;
                case LIKE:
                    message.setText(ProfileArticlesPresenter.this.view.getLocalizedString(R.string.error_no_article_like));
                    break;
            }
            return view;
        }

        private View createArticleView(int position, View convertView, ViewGroup parent) {
            Post post = (Post) getItem(position);

            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_articles_article_moot, parent, false);
            }

            // The holder is cached in the view tag, so recycled article views skip creating it
            // again.
            PostViewHolder viewHolder = (PostViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new PostViewHolder(view);
                view.setTag(viewHolder);
            }
            viewHolder.bind(getContext(), post, null);

            return view;
        }

        private View createDeletedView(View convertView, ViewGroup parent) {
            return convertView != null ? convertView :
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.item_articles_deleted_article, parent, false);
        }

        ProfileTab.Type getTabType() {
            return type;
        }

        /**
         * Resets all paging state and cancels any in-flight request before loadNextPage, which
         * would otherwise return early on the pending request. removePostsOnly removes Post rows
         * at once but keeps markers; showProgress shows the overlay that onPostsResponse or the
         * error listener later hides.
         */
        void refresh(boolean removePostsOnly, boolean showProgress) {
            if (removePostsOnly) {
                removeArticles();
            }

            nextPage = 1;
            isFirstPage = true;
            isLastPage = false;
            paging = Paging.FIRST_PAGE;
            if (postsRequest != null) {
                postsRequest.cancel();
                postsRequest = null;
            }
            if (showProgress) {
                TabNavigator.showProgress();
            }

            loadNextPage();
        }

        /**
         * Adds the Integer TYPE_EMPTY value, which getItemViewType renders as the no-articles
         * message.
         */
        void addLoadingFooter() {
            add(TYPE_EMPTY);
        }

        void removeArticles() {
            // Walks backwards so that removing a row doesn't shift the indices still to be
            // visited.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Post) {
                    remove(getItem(i));
                }
            }
        }

        void removeLoadingFooter() {
            Integer emptyItem = TYPE_EMPTY;
            // Walks backwards, removing every Integer marker equal to TYPE_EMPTY.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Integer && getItem(i) == emptyItem) {
                    remove(emptyItem);
                }
            }
        }
    }

    /**
     * Fills the header count from articleCount using the localized format; it runs after every
     * posts response, so it shows the session count captured by the latest request.
     */
    final void updateArticleCount() {
        TextView countView = headerView.findViewById(R.id.profile_articles_count);
        countView.setText(String.format(view.getLocalizedString(R.string.article_count_message), articleCount));
        countView.setVisibility(View.VISIBLE);
    }
}
