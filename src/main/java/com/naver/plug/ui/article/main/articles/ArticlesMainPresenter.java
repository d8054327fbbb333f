/*
 * Drives the article list screen of a fragment view. setUpViews builds a list header holding a
 * popular-articles strip and a menu selector, wires an ArticlesAdapter and this package's listener
 * classes, and starts loadArticles. loadArticles fetches cafe info first and only then asks the
 * adapter for the menu in menuId, so badges, tip visibility and menu ids follow the latest cafe
 * info. The package-private fields are state shared with those listeners, which read and write
 * them directly. They are only populated once setUpViews has run.
 */
package com.naver.plug.ui.article.main.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.ui.articles.ArticleWriteButtons;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.HorizontalListView;
import com.naver.plug.cafe.ui.widget.MenuRadioButton;
import com.naver.plug.cafe.ui.widget.ScrollListenerLayout;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.main.ArticlesMainFragmentPresenter;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;

public class ArticlesMainPresenter implements ArticlesMainFragmentPresenter {

    /**
     * List header that holds the popular strip and, while it is not pinned, the menu selector.
     */
    ViewGroup headerLayout;
    ScrollListenerLayout scrollLayout;
    SwipeRefreshLayout refreshLayout;
    ArticlesAdapter articlesAdapter;
    /**
     * Set by MenuCheckedChangeListener, then consumed and cleared by ArticlesLoadCallback.
     */
    boolean restoreScroll = false;
    HorizontalListView popularList;
    /**
     * Menu selector view that moves between headerLayout and the pinned area of scrollLayout.
     * Android allows only one parent at a time, hence the getParent checks before each addView.
     */
    View menuView;

    /**
     * Menu passed to articlesAdapter.loadMenu: 0 for all articles, otherwise an id taken from cafe
     * info.
     */
    int menuId = 0;
    ArticlesMainFragmentView fragmentView;
    private PopularArticlesAdapter popularAdapter;
    private RadioGroup menuRadioGroup;
    /**
     * Header top in pixels captured before a menu switch, or 0 when there is nothing to restore.
     */
    int savedScrollTop = 0;
    /**
     * Created once from the first cafe info and reused afterwards, so it keeps that first
     * response's menu ids.
     */
    private RadioGroup.OnCheckedChangeListener menuCheckedListener;

    private ArticlesMainPresenter(ArticlesMainFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static ArticlesMainFragmentPresenter create (ArticlesMainFragmentView fragmentView) {
        return new ArticlesMainPresenter(fragmentView);
    }

    @Override
    public void setUpViews() {
        Bundle bundle = fragmentView.getArguments();
        if (bundle != null) {
            // A missing bundle or key leaves menuId at 0.
            menuId = bundle.getInt("com.naver.glink.ARG_MENU_ID", 0);
        }
        // The list is passed as parent only for layout params; attach is false because
        // addHeaderView adds it below.
        headerLayout = (ViewGroup) LayoutInflater
                .from(fragmentView.getContext()).inflate(R.layout.item_articles_main_header, fragmentView.getListView(), false);
        setUpPopularList(headerLayout);
        fragmentView.getListView().addHeaderView(headerLayout);

        scrollLayout = (ScrollListenerLayout) fragmentView.findViewById(R.id.article_list_scroll_view);
        scrollLayout.setEnable(true);
        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        // Pull-to-refresh runs the whole loadArticles sequence again.
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));

        articlesAdapter = new ArticlesAdapter(fragmentView.getContext());
        articlesAdapter.setLoadListener(ArticlesLoadCallback.create(this));
        articlesAdapter.setListView(fragmentView.getListView());
        articlesAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Moves the menu selector between the list header and the pinned area as the header scrolls in or out.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Near the top (item 0 or 1 first visible) while pinned, the selector is detached
                // and put back into the header. Past item 1 while not pinned, it is taken out of
                // the header and pinned. For example, scrolling from row 3 back to row 1 unpins
                // it.
                if(firstVisibleItem <= 1 && scrollLayout.isHeaderPinned()) {
                    scrollLayout.detachPinnedView(menuView);
                    if(menuView != null && menuView.getParent() == null) {
                        headerLayout.addView(menuView);
                    }
                    scrollLayout.setEnable(false);
                    scrollLayout.refreshPinned();

                }else if(firstVisibleItem > 1 && !scrollLayout.isHeaderPinned()){
                    headerLayout.removeView(menuView);
                    if(menuView != null && menuView.getParent() == null) {
                        scrollLayout.attachPinnedView(menuView);
                    }
                    scrollLayout.setEnable(true);
                }
            }
        });

        // The write buttons get the menuId from the arguments; their clicks are logged through
        // sendPostClickLog.
        ArticleWriteButtons.setUp(fragmentView.findViewById(R.id.article_write), menuId, WriteButtonClickListener.create(this));
        // addView appends, so the selector sits after the popular strip in the header.
        addMenuView(headerLayout);
        // Runs last so every view the load callbacks touch already exists.
        loadArticles();
    }

    @Override
    public void onResume() {
        // Paired with onPause, so the adapter receives bus events only while resumed.
        EventBus.register(articlesAdapter);
        sendSceneEnterLog();
    }

    @Override
    public void onPause() {
        EventBus.unregister(articlesAdapter);
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        // Header and other non-article rows are ignored; only an ArticleItem opens an article.
        if (l.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
            TabNavigator.openArticle(((ArticlesAdapter.ArticleItem) l.getItemAtPosition(position)).article.articleId);
        }
    }

    @Override
    public void loadArticles() {
        CafeInfoRequest.request(fragmentView.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                // If the view has left its window by the time the response arrives, onSuccess
                // returns at once.
                if(!fragmentView.isAttachedToWindow()) return;
                if(menuView != null) {
                    // This updates badges and tip visibility, and sets menuId from the checked
                    // button, overriding the argument value.
                    updateMenuVisibility((Responses.CafeInfoResponse) response);
                }

                // ArticlesLoadCallback hides this progress when the article load reports back.
                TabNavigator.showProgress();

                fragmentView.getListView().clearChoices();

                // The popularArticle flag decides the strip first; PopularLoadCallback hides it
                // again if the refresh returns no articles.
                if(((Responses.CafeInfoResponse)(response)).popularArticle) {
                    popularAdapter.refresh();
                    popularList.setVisibility(View.VISIBLE);
                } else {
                    popularList.setVisibility(View.GONE);
                }

                UserSession.getInstance().log(getClass().getSimpleName()+ "- menuId : "+menuId);

                // Loads the menuId just set by updateMenuVisibility.
                articlesAdapter.loadMenu(menuId, false);
            }

            @Override
            public void onFailure(PlugError plugError) {
                // On failure the error view is shown and no article load is started.
                fragmentView.showError(plugError);
            }

            @Override
            public void onFinally(Response response, PlugError plugError) {
                TabNavigator.hideProgress();
            }
        });
    }

    @Override
    public void onVisible() {
        sendSceneEnterLog();
    }

    @Override
    public void sendMenuClickLog(ArticlesAdapter.MenuItem menuItem) {
        // Before addMenuView has run there is no radio group, so the OTHERS event is logged.
        if (menuRadioGroup != null) {
            if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_notice) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_NOTICE);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_event) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_EVENT);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_tip) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_TIP);
            } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_all_article) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_ALL);
            }
        } else {
            JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_OTHERS);
        }
    }

    private void setUpPopularList(View headerView) {
        popularList = (HorizontalListView) headerView.findViewById(R.id.popular_list);
        popularList.requestLayout();
        popularList.setDividerWidth(DisplayUtils.dpToPx(2.0F));
        // The click, scroll-state and touch listeners all reach back into this presenter's fields.
        popularList.setOnItemClickListener(PopularItemClickListener.create(this));
        popularAdapter = new PopularArticlesAdapter(fragmentView.getContext());
        popularList.setAdapter(popularAdapter);
        popularAdapter.setLoadListener(PopularLoadCallback.create(this));
        // The scroll-state listener turns pull-to-refresh off while the strip scrolls; the touch
        // listener keeps parents from stealing its gestures.
        popularList.setOnScrollStateChangedListener(PopularScrollStateListener.create(this));
        popularList.setOnCustomTouchEvent(PopularTouchListener.create(this));
        SdkConfig.get().applyListTheme(popularList);
    }

    private void addMenuView(ViewGroup headerView) {
        // Inflated with no parent so it can later be moved between the header and the pinned area.
        menuView = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.item_articles_menu_selector, null, false);
        menuRadioGroup = (RadioGroup) menuView.findViewById(R.id.articles_menu_radio_group);
        RadioButton allArticleButton = (RadioButton) menuView.findViewById(R.id.articles_menu_all_article);
        MenuRadioButton noticeButton = (MenuRadioButton) menuView.findViewById(R.id.articles_menu_notice);
        MenuRadioButton eventButton = (MenuRadioButton) menuView.findViewById(R.id.articles_menu_event);
        MenuRadioButton tipButton = (MenuRadioButton) menuView.findViewById(R.id.articles_menu_tip);

        SdkConfig.get().applyTheme(allArticleButton, false);
        SdkConfig.get().applyTheme(noticeButton, false);
        SdkConfig.get().applyTheme(eventButton, false);
        SdkConfig.get().applyTheme(tipButton, false);

        menuView.findViewById(R.id.menu_list_button).setOnClickListener(new MenuButtonClickListener(this));

        // No change listener is attached until updateMenuVisibility, so this first check does not
        // start a load.
        menuRadioGroup.check(R.id.articles_menu_notice);
        headerView.addView(menuView);
    }

    private void updateMenuVisibility(Responses.CafeInfoResponse cafeInfo) {
        if (cafeInfo == null) return;
        if (menuView == null) return;
        RadioGroup radioGroup = (RadioGroup) menuView.findViewById(R.id.articles_menu_radio_group);
        MenuRadioButton noticeButton = (MenuRadioButton) menuView.findViewById(R.id.articles_menu_notice);
        MenuRadioButton eventButton = (MenuRadioButton) menuView.findViewById(R.id.articles_menu_event);
        MenuRadioButton tipButton = (MenuRadioButton) menuView.findViewById(R.id.articles_menu_tip);

        noticeButton.setNewVisible(cafeInfo.hasNewNoticeArticle);

        eventButton.setNewVisible(cafeInfo.hasNewEventArticle);

        // A tipMenuId of -1 hides the tip button; any other value shows it.
        if (cafeInfo.tipMenuId == -1) {
            tipButton.setVisibility(View.GONE);
        } else {
            tipButton.setVisibility(View.VISIBLE);
        }

        // Reads the currently checked button, so after a refresh the list stays on the user's
        // chosen menu.
        updateMenuId(radioGroup.getCheckedRadioButtonId(), cafeInfo);

        // Only the first call creates the listener; later cafe info updates the badges but not the
        // ids the listener maps to.
        if(menuCheckedListener == null) {
            menuCheckedListener = MenuCheckedChangeListener.create(this, cafeInfo);
        }
        radioGroup.setOnCheckedChangeListener(menuCheckedListener);
    }

    /**
     * Maps a button id to a menu id: all articles gives 0, the others take the matching id from
     * cafeInfo. Any other id leaves menuId unchanged.
     */
    final void updateMenuId(int checkedId, Responses.CafeInfoResponse cafeInfo) {
        if (checkedId == R.id.articles_menu_all_article) {
            menuId = 0;
        } else if (checkedId == R.id.articles_menu_notice) {
            menuId = cafeInfo.noticeMenuId;
        } else if (checkedId == R.id.articles_menu_event) {
            menuId = cafeInfo.eventMenuId;
        } else if (checkedId == R.id.articles_menu_tip) {
            menuId = cafeInfo.tipMenuId;
        }
    }

    /**
     * Logs one click event per checked button; no event is logged when none of the four is
     * checked.
     */
    final void sendPostClickLog() {
        if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_notice) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_NOTICE_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_event) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_EVENT_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_tip) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_TIP_POST);
        }  else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_all_article) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_ALL_POST);
        }
    }

    final void sendSceneEnterLog() {
        // Does nothing until addMenuView has created the radio group.
        if(menuRadioGroup == null) return;
        if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_notice) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_NOTICE);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_event) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_EVENT);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_tip) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_TIP);
        }  else if (menuRadioGroup.getCheckedRadioButtonId() == R.id.articles_menu_all_article) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_ALL);
        }
    }
}
