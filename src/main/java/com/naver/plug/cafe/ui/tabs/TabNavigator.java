package com.naver.plug.cafe.ui.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.search.article.ArticleSearchView;
import com.naver.plug.ui.search.board.BoardSearchView;

/** Opens the plug's screens in its one root, which start() puts on the host activity. */
public final class TabNavigator {
    /**
     * One root for the process, replaced by start(). Every other method needs start() to have run
     * first.
     */
    private static PlugFragmentManager manager;
    private static Tab.Type currentTab;

    private TabNavigator() {
    }

    /** Puts the plug's root on the activity and opens the home tab. */
    public static void start(Activity activity) {
        // An older root is taken off its parent before a new one is made, so it no longer shows.
        if (manager != null && manager.getParent() != null) ((ViewGroup) manager.getParent()).removeView(manager);
        manager = new PlugFragmentManager(activity);
        activity.addContentView(manager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Cleared so the showTab below rebuilds HOME instead of taking it as a repeat tap.
        currentTab = null;
        showTab(Tab.Type.HOME);
    }

    public static PlugFragmentManager getManager() {
        return manager;
    }

    public static void showTab(Tab.Type tab) {
        // Tapping the shown tab goes back to its first screen instead of rebuilding it.
        if (tab == currentTab) {
            manager.popToFirst();
            return;
        }
        currentTab = tab;
        // Switching tabs drops every screen of the tab before.
        manager.clear();
        if (tab == Tab.Type.SEARCH) {
            // Plug SDK mode searches boards; otherwise it searches articles.
            manager.push(SdkConfig.isPlugSdk() ? new BoardSearchView(manager.getContext()) : new ArticleSearchView(manager.getContext()));
        } else if (tab == Tab.Type.PROFILE) {
            manager.push(new ProfileMainFragmentView(manager.getContext()));
        } else {
            manager.push(new ArticlesMainFragmentView(manager.getContext()));
        }
    }

    public static void open(PlugFragmentView view) {
        manager.push(view);
    }

    public static void goBack() {
        manager.pop();
    }

    /** The whole article list: the home tab's first screen. */
    public static void showArticleList(boolean refresh) {
        // With refresh, the home tab is rebuilt even when it is the one shown. Without it, the tab
        // only returns to its first screen.
        if (refresh) currentTab = null;
        showTab(Tab.Type.HOME);
    }

    /** An article's detail screen (the lounge's: a post's). */
    public static void openArticle(int articleId) {
        Bundle arguments = new Bundle();
        // The screens read their arguments by these exact keys.
        arguments.putInt("com.naver.glink.ARG_ARTICLE_ID", articleId);
        PlugFragmentView detail = SdkConfig.isPlugSdk() ? new MootArticleDetailFragmentView(manager.getContext())
                : new ArticleDetailFragmentImpl(manager.getContext());
        detail.setArguments(arguments);
        manager.push(detail);
    }

    /** A menu's board (the cafe) or a board (the lounge), with a back button when asked. */
    public static void openMenu(int menuId, boolean backButton, boolean fromSearch) {
        Bundle arguments = new Bundle();
        arguments.putInt("com.naver.glink.ARG_MENU_ID", menuId);
        arguments.putBoolean("com.naver.glink.ARG_BACK_BUTTON", backButton);
        IndividualArticlesBoardFragmentView board = new IndividualArticlesBoardFragmentView(manager.getContext());
        board.setArguments(arguments);
        manager.push(board);
    }

    /** A member's list (null member: the signed-in player's) of articles or posts, from their profile. */
    public static void showProfileArticles(String memberId, boolean live, ProfileTab.Type type) {
        Bundle arguments = new Bundle();
        // A null memberId stands for the signed-in player.
        arguments.putString("com.naver.glink.OTHERPROFILE_ID", memberId);
        arguments.putSerializable("com.naver.glink.TYPE", type);
        ProfileArticlesFragmentView list = new ProfileArticlesFragmentView(manager.getContext());
        list.setArguments(arguments);
        manager.push(list);
    }

    /** After the login changed: ends what was loading, and the next tab shown opens anew. */
    public static void reset() {
        hideProgress();
        // Screens already open stay until the next showTab, which then rebuilds even the current
        // tab.
        currentTab = null;
    }

    public static void showProgress() {
        manager.setProgressVisible(true);
    }

    public static void hideProgress() {
        manager.setProgressVisible(false);
    }
}
