/*
 * Shows the article list of one board (menu) inside a fragment and switches or reloads it on
 * demand. init reads the menu id and back-button flag from the fragment arguments, adds a header
 * row, creates the adapter and wires the swipe refresh and header buttons, so it must run before
 * onResume uses the adapter. setMenuId decides whether to reload, loadMenuSetting fetches cafe
 * info and then asks the adapter to load the menu, and ArticlesLoadListener reveals the header and
 * list once a page arrives. The package-private fields are the state shared with the listener
 * classes in this package.
 */
package com.naver.plug.ui.article.individual.board;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.ui.articles.ArticleWriteButtons;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.individual.ArticlesBoardContract;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;

public class ArticlesBoardPresenter implements ArticlesBoardContract {

    /**
     * Package-private so the listener classes in this package can read these views and call back
     * into the adapter.
     */
    IndividualArticlesBoardFragmentView fragmentView;
    ArticlesAdapter adapter;
    View headerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the board shown now; -1 is treated by loadMenuSetting as "no menu configured", and it
     * stays 0 when the fragment has no arguments.
     */
    int menuId;
    private boolean showBackButton;

    private ArticlesBoardPresenter(IndividualArticlesBoardFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static ArticlesBoardContract create(IndividualArticlesBoardFragmentView view) {
        return new ArticlesBoardPresenter(view);
    }

    @Override
    public void init() {
        // Without arguments both values keep their defaults: menuId 0 and no back button.
        if (fragmentView.getArguments() != null) {
            menuId = fragmentView.getArguments().getInt("com.naver.glink.ARG_MENU_ID");
            showBackButton = fragmentView.getArguments().getBoolean("com.naver.glink.ARG_BACK_BUTTON");
        }

        // Inflated against the list view with attach false, so it gets list layout params but is
        // only added through addHeaderView.
        headerView = LayoutInflater.from(fragmentView.getContext())
                .inflate(R.layout.item_articles_header, fragmentView.getListView(), false);
        fragmentView.getListView().addHeaderView(headerView);

        adapter = new ArticlesAdapter(fragmentView.getContext());
        adapter.setLoadListener(ArticlesLoadListener.create(this));
        adapter.setListView(fragmentView.getListView());
        swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        swipeRefresh.setOnRefreshListener(RefreshListener.create(this));
        // Given the fragment view, so back and article_write are looked up in the whole fragment
        // layout, and the write button is set up with the menuId read from the arguments.
        bindHeaderButtons(fragmentView);
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the adapter only gets bus events while the
        // fragment is resumed.
        EventBus.register(adapter);
        // On the first resume the adapter is empty and the menu loads; on later resumes with rows
        // present and the same id, nothing reloads.
        setMenuId(menuId);
    }

    @Override
    public void onPause() {
        EventBus.unregister(adapter);
    }

    @Override
    public void loadMenuSetting() {
        // When detached, no request is made, although setMenuId has already stored the new id.
        if (!fragmentView.isAttachedToWindow()) {
            return;
        }
        CafeInfoRequest.request(fragmentView.getContext(), new RequestListener<Response>() {

            @Override
            public void onSuccess(Response response) {
                if (menuId == -1) {
                    fragmentView.showMessage(R.string.no_menu_setting_message);
                } else {
                    // The back button is hidden when this board is the cafe's event or notice menu
                    // from the response.
                    if (menuId == ((Responses.CafeInfoResponse) response).eventMenuId ||
                            menuId == ((Responses.CafeInfoResponse) response).noticeMenuId) {
                        fragmentView.findViewById(R.id.back).setVisibility(View.GONE);
                    }
                    // Header and list stay hidden until ArticlesLoadListener.onLoaded shows them
                    // again after a successful load.
                    headerView.setVisibility(View.GONE);
                    fragmentView.getListView().setVisibility(View.GONE);
                    fragmentView.getListView().clearChoices();
                    // Passes true here, while a swipe refresh passes false for the same menu.
                    adapter.loadMenu(menuId, true);
                    JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_OTHERS);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                // On failure the error is shown and the header and list keep whatever visibility
                // they had.
                fragmentView.showError(error);
            }
        });
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        // The header row also takes a list position, so only ArticleItem rows open an article and
        // other rows are ignored.
        if (l.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
            ArticlesAdapter.ArticleItem item = (ArticlesAdapter.ArticleItem) l.getItemAtPosition(position);
            TabNavigator.openArticle(item.article.articleId);
        }
    }

    private void bindHeaderButtons(View headerView) {
        ArticleWriteButtons.setBackButton(headerView.findViewById(R.id.back), showBackButton);
        View article_write = headerView.findViewById(R.id.article_write);
        article_write.setVisibility(View.VISIBLE);
        ArticleWriteButtons.setUp(article_write, menuId, WriteButtonListener.getInstance());
    }

    static void logPostClick() {
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_OTHERS_POST);
    }

    /**
     * A non-empty adapter stands for "loaded or loading". Example: with menu 5 showing rows,
     * setMenuId(5) returns at once, setMenuId(7) stores 7 and reloads, and with an empty adapter
     * even 5 reloads.
     */
    public void setMenuId(int menuId) {
        boolean isDataLoadedOrLoading = adapter.getCount() > 0;
        if (isDataLoadedOrLoading && this.menuId == menuId){
            return;
        }
        this.menuId = menuId;
        loadMenuSetting();
    }

    /**
     * Called for page 1 only; each call attaches new click listeners that read the presenter's
     * current menuId when clicked.
     */
    final void bindMenuHeader(View v, Responses.ArticlesResponse response) {
        TextView menuName = (TextView) v.findViewById(R.id.menu_name);
        menuName.setText(response.menu.getMenuName());
        v.findViewById(R.id.menu_list_button).setOnClickListener(new MenuListClickListener(this));
        // The menu name becomes a picker, with a down arrow 6dp from the text, only when menus are
        // switchable; otherwise only the menu list button opens one.
        if (SdkConfig.isMenuSwitchable()) {
            menuName.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.0F));
            menuName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cf_blt_arrow_down, 0);
            menuName.setOnClickListener(new MenuNameClickListener(this));
        }
    }
}
