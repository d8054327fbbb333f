/*
 * Drives the profile screen for either the logged-in user or another member. init binds views and
 * click handlers, decides which user id to show, and requests cafe info before checking login.
 * checkLoginState then either posts a delayed logout that leads to the cafe info view, or clears
 * the cafe views and calls refresh, which requests lounge user info. The response and error
 * listeners in this package call back into the package-private fields and methods here. A
 * successful user info response shows the profile and starts a second request for the counts and
 * the profile image.
 */
package com.naver.plug.ui.profile.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkCallbacks;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.PlugResources;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.login.LoginPreferences;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.CafeInfoView;
import com.naver.plug.cafe.ui.profile.CafeJoinView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.LogoutNotifier;
import com.naver.plug.cafe.util.ViewClickListener;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.BoardPostsRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.login.MootLogin;
import com.naver.plug.moot.ui.viewer.ImageViewerActivity;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.profile.ProfileMainPresenter;

public class ProfileMainPresenterImpl implements ProfileMainPresenter {
    /**
     * Id whose profile is requested. init sets it from the member id or the stored login id, and
     * requestUserInfo overwrites it with the Moot login id for the user's own profile.
     */
    private int targetUserId;
    /**
     * String form of the other member's id, parsed with Integer.valueOf in init and
     * loadUserCounts; it is set only when the fragment reports another member's profile.
     */
    private String otherUserId;
    /**
     * True while another member's profile is shown; init clears it when the member id equals the
     * logged-in user's id, so later checks treat that case as the user's own profile.
     */
    private boolean isOtherUser;

    /**
     * Package-private so the listener classes in this package can reach the context, strings and
     * message display.
     */
    ProfileMainFragmentView fragment;

    // components
    private ViewGroup contentContainer;
    private View profileInfoLayout;
    private View articlesLayout;
    private View liveArticlesLayout;

    /**
     * Package-private, like the count views, image view and fields below, because the response
     * listeners write to them directly.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView nicknameView;
    private TextView visitCountView;
    TextView articleCountView;
    TextView commentCountView;
    TextView likeCountView;
    ImageView profileImageView;
    /**
     * Profile image URL filled in by UserCountResponseListener; it stays null until that response
     * arrives and is passed as is to the image viewer and the nickname dialog.
     */
    String imageUrl;
    /**
     * Current nickname, set by UserInfoResponseListener before showUserProfile runs.
     */
    String nickname;

    //child views
    private CafeInfoView cafeInfoView;
    /**
     * Each cafe view is non-null only while it is in the container; the show methods check this so
     * that at most one of each is added.
     */
    private CafeJoinView cafeJoinView;

    public static ProfileMainPresenter create(ProfileMainFragmentView fragment) {
        return new ProfileMainPresenterImpl(fragment);
    }

    private ProfileMainPresenterImpl(ProfileMainFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void init() {
        // The flag is read first because it decides button visibility and listener setup below.
        isOtherUser = fragment.isOtherMemberProfile();
        if (isOtherUser) {
            otherUserId = fragment.getOtherMemberUserId();
        }

        // The fragment view is also the ViewGroup that later hosts the cafe info and join views.
        this.contentContainer = fragment;

        profileInfoLayout = fragment.findViewById(R.id.profile_info_layout);
        profileInfoLayout.setVisibility(View.GONE);   // 초기에는 gone
        articlesLayout = fragment.findViewById(R.id.profile_articles_layout);
        // Both sections stay hidden until bindUserInfo receives a non-null user response.
        articlesLayout.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) fragment.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        // Pull to refresh requests the user info again through refresh.
        swipeRefreshLayout.setOnRefreshListener(RefreshListener.create(this));

        View backBtn = fragment.findViewById(R.id.back);
        // The back button appears only on another member's profile.
        backBtn.setVisibility(isOtherUser ? View.VISIBLE : View.GONE);
        backBtn.setOnClickListener(BackClickListener.getInstance());

        // nickname, profile image
        fragment.findViewById(R.id.header_nickname_setting)
                .setVisibility(isOtherUser ? View.GONE : View.VISIBLE);
        View memberNameLayout = fragment.findViewById(R.id.header_mem_name_layout);
        memberNameLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showNicknameDialog();
            }
        });
        // Only the user's own profile lets the name area open the nickname dialog; otherwise both
        // clickable and enabled are turned off.
        memberNameLayout.setClickable(!isOtherUser);
        memberNameLayout.setEnabled(!isOtherUser);
        nicknameView = (TextView) fragment.findViewById(R.id.header_nickname);
        TextView visitTextView = (TextView) fragment.findViewById(R.id.header_visit_text);
        visitCountView = (TextView) fragment.findViewById(R.id.header_visit_count);
        // The visit label stays hidden, and visitCountView is reused for the level and title text
        // in bindUserInfo.
        visitTextView.setVisibility(View.GONE);

        profileImageView = (ImageView) fragment.findViewById(R.id.profile_image);

        profileImageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // imageUrl is read when the image is tapped, so the viewer opens whatever URL the
                // count response last stored.
                ImageViewerActivity.startFrom(imageUrl);
            }
        });

        ImageView copyright = (ImageView) fragment.findViewById(R.id.copyright);
        Glide.with(fragment.getContext())
                .asBitmap()
                .load(PlugResources.COPYRIGHT_IMAGE)
                .fitCenter()
                .into(copyright);

        // profile articles
        View postLayout = fragment.findViewById(R.id.profile_articles_post_layout);
        View commentLayout = fragment.findViewById(R.id.profile_articles_comment_layout);
        View likeArticleLayout = fragment.findViewById(R.id.profile_articles_like_layout);

        if (isOtherUser) {
            // A member profile opened with the user's own id is treated as the own profile: the
            // flag is cleared and the liked posts entry stays visible. For example, member id "42"
            // with stored login id 42 sets isOtherUser to false.
            if (Integer.valueOf(otherUserId) == LoginPreferences.getUserId(fragment.getContext())) {
                isOtherUser = false;
                likeArticleLayout.setVisibility(View.VISIBLE);
            } else {
                // For a different member, liked posts are not offered and a blank placeholder is
                // shown instead.
                fragment.findViewById(R.id.profile_articles_blank).setVisibility(View.VISIBLE);
                likeArticleLayout.setOnClickListener(null);
                likeArticleLayout.setVisibility(View.GONE);
            }

            // Both branches take the id from the member id string, so a matching id still targets
            // the same user.
            targetUserId = Integer.valueOf(otherUserId);
        } else {
            // 다른 유저의 프로필인 경우가 아닌 경우 targetUserId는 현재 로그인된 유저의 id를 갖도록 합니다.
            targetUserId = LoginPreferences.getUserId(fragment.getContext());
        }

        liveArticlesLayout = fragment.findViewById(R.id.profile_articles_live_layout);

        postLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The second argument tells the articles screen whether this is the user's own
                // profile, using the flag's value at click time.
                TabNavigator.showProfileArticles(String.valueOf(targetUserId), !isOtherUser,
                        ProfileTab.Type.WRITE);
            }
        });
        commentLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TabNavigator.showProfileArticles(String.valueOf(targetUserId), !isOtherUser,
                        ProfileTab.Type.COMMENT);
            }
        });
        likeArticleLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TabNavigator.showProfileArticles(String.valueOf(targetUserId), !isOtherUser,
                        ProfileTab.Type.LIKE);
            }
        });

        SdkConfig.getTheme().applyPrimaryColor(fragment.findViewById(R.id.icon_post_go));
        SdkConfig.getTheme().applyPrimaryColor(fragment.findViewById(R.id.icon_comment_go));
        SdkConfig.getTheme().applyPrimaryColor(fragment.findViewById(R.id.icon_like_go));
        SdkConfig.getTheme().applyPrimaryColor(fragment.findViewById(R.id.icon_live_go));

        // 게시물.댓글.좋아요 view
        articleCountView = (TextView) fragment.findViewById(R.id.article_count);
        commentCountView = (TextView) fragment.findViewById(R.id.written_comment_count);
        likeCountView = (TextView) fragment.findViewById(R.id.like_article_count);

        // This runs after profileImageView is found above, because that view is resized here.
        applyImageSizes(fragment);

        // Cafe info must load before the login check; on failure the fragment shows the error and
        // no user request is made.
        CafeInfoRequest.request(fragment.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(final Response response) {
                checkLoginState();
            }

            @Override
            public void onFailure(PlugError plugError) {
                fragment.showError(plugError);
            }
        });
    }

    @Override
    public void refresh() {
        // Pull to refresh, the modify dialog result, a completed join and the login check all lead
        // to this same request.
        requestUserInfo();
    }

    @Override
    public void onShow() {
        // Login is checked again each time the screen is shown, so a token cleared in the meantime
        // sends the screen to the cafe info view.
        checkLoginState();

        if (LoginHelper.getInstance().isLogin(fragment.getContext())) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_USER);
        } else {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_LOGIN);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void hideSwipeRefresh() {
        // The layout is null until init has run, so an earlier call does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void applyImageSizes(View root) {
        View profileImageLayout = root.findViewById(R.id.profile_image_layout);
        View profileImageStroke = root.findViewById(R.id.profile_image_stroke);
        View copyright = root.findViewById(R.id.copyright);

        SdkConfig.getViewSizer().setSize(profileImageView, 70, 70);
        SdkConfig.getViewSizer().setSize(profileImageLayout, 70, 70);
        SdkConfig.getViewSizer().setSize(profileImageStroke, 70, 70);
        SdkConfig.getViewSizer().setSize(copyright, SdkConfig.isSmallScreen() ? 56 : 86,
                SdkConfig.isSmallScreen() ? 14 : 18);
    }

    final void showCafeInfo() {
        // The cafe info view is added once; a second call while it exists does nothing, and
        // nothing happens before init sets the container.
        if (contentContainer != null && cafeInfoView == null) {
            cafeInfoView = new CafeInfoView(fragment.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cafeInfoView.setLayoutParams(params);
            // When the view reports ready, CafeInfoReadyListener posts a task that removes the
            // view again and reloads the profile.
            cafeInfoView.setOnCafeInfoListener(CafeInfoReadyListener.create(this));
            contentContainer.addView(cafeInfoView);
        }
    }

    /**
     * Adds the join view once, configured with the error that required joining and the cached cafe
     * info.
     */
    void showCafeJoin(PlugError plugError) {
        if (contentContainer != null && cafeJoinView == null) {
            cafeJoinView = new CafeJoinView(fragment.getContext());

            cafeJoinView.setJoinError(fragment.getContext(), plugError);
            cafeJoinView.setup(fragment.getContext(), cafeJoinView, CafeInfoRequest.getCafeInfo(),
                    fragment.isAttachedToWindow());

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cafeJoinView.setLayoutParams(params);
            cafeJoinView.setCafeJoinListener(new CafeJoinView.CafeJoinListener() {
                @Override
                public void onJoined(Response response) {
                    // After joining, the profile content is shown again, the user info is reloaded
                    // and the join view removed, and only then is the host notified.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    refresh();
                    removeCafeViews();
                    SdkCallbacks.onCafeJoined();
                }

                @Override
                public void onJoinError(PlugError plugError) {
                    AlertDialogFragmentView.alert(fragment.getContext(), plugError.errorMessage).show();
                }

                @Override
                public void onLogoutRequested() {
                    AlertDialogFragmentView.confirm(fragment.getContext(),
                                    fragment.getString(R.string.logout_confirm_message))
                            .setOnPositiveClickListener(new AlertDialogFragmentView.OnPositiveClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Logout also stores an empty token, so isNotLoggedIn reports
                                    // true on the next check.
                                    LoginHelper.getInstance().logout(fragment.getContext());
                                    LoginPreferences.setToken(fragment.getContext(), "");
                                    TabNavigator.showTab(Tab.Type.HOME);
                                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.logout_complete_message), Toast.LENGTH_SHORT).show();

                                    // The join view is removed before listeners are notified of
                                    // the logout.
                                    removeCafeViews();

                                    LogoutNotifier.notifyLogout();
                                }
                            })
                            .show();
                }
            });

            contentContainer.addView(cafeJoinView);
        }
    }

    /**
     * Removes whichever cafe views exist and nulls their fields, so the show methods can add them
     * again.
     */
    public void removeCafeViews() {
        if (this.cafeInfoView != null) {
            contentContainer.removeView(cafeInfoView);
            cafeInfoView = null;
        }
        if (this.cafeJoinView != null) {
            contentContainer.removeView(cafeJoinView);
            cafeJoinView = null;
        }
    }

    private void requestUserInfo() {
        // For the user's own profile, including a member id that matched the login id, the id is
        // read again from the Moot login on every request, replacing the value init set.
        if (!isOtherUser) {
            targetUserId = (int) MootLogin.getUserId();
        }

        // Success goes to UserInfoResponseListener and failure to UserInfoErrorListener; both call
        // back into this presenter.
        BoardPostsRequest.requestLoungeUser(targetUserId, UserInfoResponseListener.create(this),
                UserInfoErrorListener.create(this));
    }

    void showUserProfile(MootResponses.MootLoungeUserResponse userResponse) {
        // Both the loading indicator and the pull-to-refresh spinner are stopped before the data
        // is bound.
        fragment.hideLoading();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        hideLiveArticles();

        bindUserInfo(userResponse);
        loadUserCounts(userResponse);
    }

    private void bindUserInfo(MootResponses.MootLoungeUserResponse userResponse) {
        // A null response hides the info section and leaves the text views unchanged.
        if (userResponse == null) {
            profileInfoLayout.setVisibility(View.GONE);
            return;
        }

        profileInfoLayout.setVisibility(View.VISIBLE);
        articlesLayout.setVisibility(View.VISIBLE);

        nicknameView.setText(userResponse.data.currentUserName);

        String levelInfoString;
        // With displayLevel set, the text joins level and title, so level 3 with title Member
        // gives "Lv3 Member"; otherwise only the title is shown.
        if (userResponse.data.displayLevel) {
            levelInfoString = "Lv" + userResponse.data.level + " " + userResponse.data.userTitle;
            visitCountView.setText(levelInfoString);
        } else {
            visitCountView.setText(userResponse.data.userTitle);
        }
    }

    /**
     * Counts come from a second lounge user request for the other member's id or the stored login
     * id. Its errors are ignored, so the counts keep their previous text.
     */
    private void loadUserCounts(MootResponses.MootLoungeUserResponse userResponse) {
        if (userResponse == null) {
            articlesLayout.setVisibility(View.GONE);
        }

        // profile article counts
        if (userResponse != null) {
            BoardPostsRequest.requestLoungeUser(isOtherUser ?
                            Integer.valueOf(otherUserId)
                            : LoginPreferences.getUserId(fragment.getContext()),
                    UserCountResponseListener.create(this),
                    IgnoreErrorListener.getInstance());
        }
    }

    // 라이브 게시글의 중지 처리
    private void hideLiveArticles() {
        // The live section is always shown as blank, and its click handler is removed.
        View blankView = articlesLayout.findViewById(R.id.profile_articles_live_blank);
        blankView.setVisibility(View.VISIBLE);
        liveArticlesLayout.setOnClickListener(null);
    }

    private void checkLoginState() {
        // Only the user's own profile needs a token; another member's profile loads even when
        // logged out. The logout task is posted 300 ms later on the calling thread's looper.
        if (isNotLoggedIn() && !isOtherUser) {
            Handler handler = new Handler();
            handler.postDelayed(LogoutRunnable.create(this), 300);
        } else {
            removeCafeViews();
            refresh();
        }
    }

    private boolean isNotLoggedIn() {
        // An empty stored token counts as logged out, and the logout flow here stores exactly that
        // value.
        return LoginPreferences.getToken(SdkConfig.getContext()).equals("");
    }

    private void showNicknameDialog() {
        if (PlugFragmentManager.getInstance().findByTag("nickName") != null) {
            // 이미 노출중인 경우 무시한다.
            return;
        }

        // The back stack name appends the current time so each dialog entry gets its own name; the
        // dialog reports its result to ProfileModifyListener.
        PlugFragmentManager.getInstance().beginTransaction()
                .add(ProfileModifyDialogFragmentView.create(fragment.getContext(),
                                nickname, imageUrl, ProfileModifyListener.create(this)),
                        "nickName")
                .addToBackStack(ProfileModifyDialogFragmentView.class.getName() + System.currentTimeMillis())
                .commit();
    }
}
