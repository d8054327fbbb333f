/*
 * Drives a one-board article list screen. init builds the header row, the posts adapter, the
 * pull-to-refresh layout and the write buttons, so it must run before onResume or any callback.
 * onResume registers the adapter on the event bus and calls selectMenu, which runs a cafe-info
 * request and then reloads posts for menuId. The helper listeners in this package read and write
 * the package-private fields directly; PostsLoadCallback, for example, reveals the list and sets
 * up the header after a load.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.ui.articles.ArticleWriteButtons;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.ui.articles.MenuBoardDialog;
import com.naver.plug.moot.ui.articles.MootArticlesAdapter;
import com.naver.plug.ui.article.individual.ArticlesBoardContract;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;

public class IndividualArticlesBoardPresenter implements ArticlesBoardContract {

    IndividualArticlesBoardFragmentView view;
    /**
     * Menu whose posts are listed; it stays 0 if the fragment has no arguments, and
     * loadMenuSetting treats -1 as no menu configured.
     */
    int menuId;
    MootArticlesAdapter postsAdapter;
    SwipeRefreshLayout swipeRefresh;
    View menuHeader;
    private boolean showBackButton;
    /**
     * Set by PostsLoadCallback after the first successful load, so the header's board name and
     * menu button are wired only once.
     */
    boolean headerShown;

    private IndividualArticlesBoardPresenter(IndividualArticlesBoardFragmentView view) {
        this.view = view;
    }

    public static ArticlesBoardContract create(IndividualArticlesBoardFragmentView view) {
        return new IndividualArticlesBoardPresenter(view);
    }

    @Override
    public void init() {
        // Without arguments, menuId stays 0 and showBackButton stays false.
        if (view.getArguments() != null) {
            this.menuId = view.getArguments().getInt("com.naver.glink.ARG_MENU_ID");
            this.showBackButton = view.getArguments().getBoolean("com.naver.glink.ARG_BACK_BUTTON");
        }

        // Inflated against the list view only so its layout params fit, but not attached, because
        // addHeaderView attaches it as the list's first row.
        menuHeader = LayoutInflater.from(view.getContext()).inflate(R.layout.item_articles_header, view.getListView(), false);
        view.getListView().addHeaderView(menuHeader);

        postsAdapter = new MootArticlesAdapter(view.getContext());
        postsAdapter.setLoadListener(PostsLoadCallback.of(this));
        postsAdapter.attachTo(view.getListView());

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        swipeRefresh.setOnRefreshListener(RefreshCallback.of(this));

        setupWriteButtons((View) view);
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause lets the adapter get bus events only while
        // the screen is resumed. On resume, selectMenu does not reload a list that already holds
        // posts for the same menu.
        EventBus.register(postsAdapter);
        selectMenu(this.menuId);
    }

    @Override
    public void onPause() {
        EventBus.unregister(postsAdapter);
    }

    @Override
    public void loadMenuSetting() {
        // No request is made when the view is not attached to a window.
        if (!view.isAttachedToWindow()) {
            return;
        }

        CafeInfoRequest.request(view.getContext(), new RequestListener<Response>() {

                @Override
                public void onSuccess(Response response) {
                    // -1 means no menu has been configured
                    if (menuId == -1) {
                        view.showMessage(R.string.no_menu_setting_message);
                        return;
                    }
                    // The header and list are hidden before the reload, and PostsLoadCallback
                    // shows them again after a successful load. The -1 check above runs only after
                    // the cafe-info request succeeds.
                    menuHeader.setVisibility(View.GONE);
                    view.getListView().setVisibility(View.GONE);
                    view.getListView().clearChoices ();
                    postsAdapter.reload(menuId);
                }

                @Override
                public void onFailure(PlugError error) {
                    view.showError(error);
                }
            });
    }

    @Override
    public void onItemClick(ListView parent, View itemView, int position, long id) {
        // The header row added in init also takes a list position, so the instanceof check lets
        // through only article rows.
        if (parent.getItemAtPosition(position) instanceof MootArticlesAdapter.ArticleItem) {
            TabNavigator.openArticle((int) ((MootArticlesAdapter.ArticleItem) parent.getItemAtPosition(position)).post.getPostNo());
        }
    }

    private void setupWriteButtons(View view) {
        ArticleWriteButtons.setBackButton(view.findViewById(R.id.back), showBackButton);

        View writeButton = view.findViewById(R.id.article_write);
        writeButton.setVisibility(View.VISIBLE);

        ArticleWriteButtons.setUp(writeButton, menuId, WriteButtonCallback.getInstance());
    }

    /**
     * Static so the stateless WriteButtonCallback singleton can log without holding a presenter.
     */
    static void logOthersPostClick() {
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_OTHERS_POST);
    }

    /**
     * Example: with menu 5 listed and posts loaded, selectMenu(5) returns at once, while
     * selectMenu(7) sets menuId to 7 and loads. If the adapter is empty, even the same id loads
     * again.
     */
    public void selectMenu(int menuId) {
        // Skip reloading when the same menu is already listed
        boolean displayed = postsAdapter.getCount() > 0;
        if (displayed && (this.menuId == menuId)){
            return;
        }
        this.menuId = menuId;

        loadMenuSetting();
    }

    /**
     * Called once by PostsLoadCallback after the first successful load; the board name arrives
     * later, through BoardNameBinder.
     */
    final void setupMenuButton(View headerView) {
        MenuBoardDialog.loadBoard(view.getContext(), menuId, BoardNameBinder.of(this, headerView));

        headerView.findViewById(R.id.menu_list_button).setOnClickListener(MenuButtonClickListener.of(this));
    }

    /**
     * Opened from the header's menu-list button; the chosen board opens its menu tab through
     * BoardSelectedCallback.
     */
    final void showMenuDialog() {
        MenuBoardDialog.show(view.getContext(), menuId, BoardSelectedCallback.getInstance());
    }
}
