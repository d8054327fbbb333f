package com.naver.plug.ui.profile.presenter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkCallbacks;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.api.requests.LikedArticlesRequests;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.CafeInfoView;
import com.naver.plug.cafe.ui.profile.CafeJoinView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.viewer.MediaViewerLauncher;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.MemberPreferences;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.cafe.util.ViewClickListener;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;

public class ProfileMainPresenter implements com.naver.plug.ui.profile.ProfileMainPresenter {

    /**
     * The fragment view, which is also a ViewGroup because it is assigned to container; the helper
     * classes use it for context, view lookup and messages.
     */
    ProfileMainFragmentView fragmentView;

    /**
     * Hidden whenever an overlay is shown, and made visible again on a successful load or a join.
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * Overlays added to container. While one is non-null, the matching show method adds nothing,
     * so at most one of each exists until hideCafeViews clears it.
     */
    private CafeInfoView cafeInfoView;
    private CafeJoinView cafeJoinView;

    private ViewGroup container;
    View profileInfoLayout;
    View articlesLayout;

    private ImageView profileImageView;
    private TextView nicknameView;
    private TextView gradeView;
    private View visitTextView;
    private TextView visitCountView;

    private TextView articleCountView;
    private TextView commentCountView;
    private TextView likeCountView;
    private TextView liveCountView;
    private View likeLayout;
    private View liveLayout;

    /**
     * Both flags and the user id are copied from the fragment once, in init.
     */
    private boolean isOwnProfile;
    private boolean isLiveProfile;

    private String otherMemberUserId;

    /**
     * Null until the first successful profile load. The image, nickname and article handlers read
     * it.
     */
    private Responses.ProfileResponse profileData;

    private ProfileMainPresenter(ProfileMainFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static com.naver.plug.ui.profile.ProfileMainPresenter create(ProfileMainFragmentView fragmentView) {
        return new ProfileMainPresenter(fragmentView);
    }

    @Override
    public void init() {
        UserSession.getInstance().log(getClass().getSimpleName() + ": onViewCreated");
        // isOwnProfile takes the fragment's isOtherMemberProfile value. When it is true, the back
        // button shows, the nickname setting is hidden and inactive, and the article rows use
        // otherMemberUserId instead of the loaded memberId.
        isOwnProfile = fragmentView.isOtherMemberProfile();
        isLiveProfile = fragmentView.isLiveProfile();
        otherMemberUserId = fragmentView.getOtherMemberUserId();

        // init views
        container = fragmentView;
        profileInfoLayout = fragmentView.findViewById(R.id.profile_info_layout);
        // Both content sections start hidden and appear only after bindProfileInfo receives a
        // profile.
        profileInfoLayout.setVisibility(View.GONE);
        articlesLayout = fragmentView.findViewById(R.id.profile_articles_layout);
        articlesLayout.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(SdkConfig.getTheme().primaryColor);
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));

        View backView = fragmentView.findViewById(R.id.back);
        backView.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(BackClickListener.getInstance());

        fragmentView.findViewById(R.id.header_nickname_setting).setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);

        View headerMemNameLayout = fragmentView.findViewById(R.id.header_mem_name_layout);
        headerMemNameLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                showNicknameDialog();
            }
        });
        // The nickname row opens the edit dialog only when isOwnProfile is false, which matches
        // the setting icon shown above.
        headerMemNameLayout.setClickable(!isOwnProfile);
        headerMemNameLayout.setEnabled(!isOwnProfile);

        nicknameView = (TextView) fragmentView.findViewById(R.id.header_nickname);
        gradeView = (TextView) fragmentView.findViewById(R.id.header_grade);
        visitTextView = fragmentView.findViewById(R.id.header_visit_text);
        visitCountView = (TextView) fragmentView.findViewById(R.id.header_visit_count);

        profileImageView = (ImageView) fragmentView.findViewById(R.id.profile_image);
        profileImageView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clicks made before the first profile load are ignored.
                if (profileData == null) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // The viewer URL keeps everything before the first "type" and replaces the rest.
                // For example, "img.jpg?type=f100" becomes "img.jpg?type=ff960_960_q50", or
                // "img.jpg?type=wa1280" when the URL contains mcafethumb-phinf. URLs without
                // "type" pass through unchanged, and an empty one uses a default image.
                if (TextUtils.isEmpty(profileData.profileImage)) {
                    sb.append("https://cdn.example/static/m/cafe/plug/default/gl_desktop_profile_dimg.png");
                } else {
                    if (!profileData.profileImage.contains("type")) {
                        sb.append(profileData.profileImage);
                    } else {
                        int index = profileData.profileImage.indexOf("type");
                        sb.append(profileData.profileImage, 0, index);

                        if (profileData.profileImage.contains("mcafethumb-phinf")) {
                            sb.append("type=wa1280");
                        } else {
                            sb.append("type=ff960_960_q50");
                        }
                    }
                }
                MediaViewerLauncher.showImageUrl(sb.toString());
            }
        });

        View articlesPostLayout = fragmentView.findViewById(R.id.profile_articles_post_layout);
        View articlesCommentLayout = fragmentView.findViewById(R.id.profile_articles_comment_layout);
        likeLayout = fragmentView.findViewById(R.id.profile_articles_like_layout);
        liveLayout = fragmentView.findViewById(R.id.profile_articles_live_layout);

        articlesPostLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Each count row opens the matching article tab. When isOwnProfile is false the
                // loaded profile's memberId is used, so profileData must already be set.
                TabNavigator.showProfileArticles(isOwnProfile ? otherMemberUserId : profileData.memberId,
                        isLiveProfile, ProfileTab.Type.WRITE);
            }
        });

        articlesCommentLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TabNavigator.showProfileArticles(isOwnProfile ? otherMemberUserId : profileData.memberId,
                        isLiveProfile, ProfileTab.Type.COMMENT);
            }
        });

        likeLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                TabNavigator.showProfileArticles(isOwnProfile ? otherMemberUserId : profileData.memberId,
                        isLiveProfile, ProfileTab.Type.LIKE);
            }
        });

        SdkConfig.getTheme().applyPrimaryColor(fragmentView.findViewById(R.id.icon_post_go));
        SdkConfig.getTheme().applyPrimaryColor(fragmentView.findViewById(R.id.icon_comment_go));
        SdkConfig.getTheme().applyPrimaryColor(fragmentView.findViewById(R.id.icon_like_go));
        SdkConfig.getTheme().applyPrimaryColor(fragmentView.findViewById(R.id.icon_live_go));

        articleCountView = (TextView) fragmentView.findViewById(R.id.article_count);
        commentCountView = (TextView) fragmentView.findViewById(R.id.written_comment_count);
        likeCountView = (TextView) fragmentView.findViewById(R.id.like_article_count);
        liveCountView = (TextView) fragmentView.findViewById(R.id.live_article_count);

        // Unlike these three counts, liveCountView is not hidden here; the three stay hidden until
        // bindCounts sets their visibility.
        articleCountView.setVisibility(View.GONE);
        commentCountView.setVisibility(View.GONE);
        likeCountView.setVisibility(View.GONE);

        new Handler(Looper.getMainLooper()).postDelayed(CopyrightRunnable.create(this), 300);
    }

    @Override
    public void onPause() {
    }

    public void onResume() {
        logJackpotEvent();
    }

    void applyImageSizes(View root) {
        View profileImageLayout = root.findViewById(R.id.profile_image_layout);
        View profileImageStroke = root.findViewById(R.id.profile_image_stroke);
        View copyright = root.findViewById(R.id.copyright);

        SdkConfig.getViewSizer().setSize(profileImageView, 70, 70);
        SdkConfig.getViewSizer().setSize(profileImageLayout, 70, 70);
        SdkConfig.getViewSizer().setSize(profileImageStroke, 70, 70);

        int width, height;
        width = SdkConfig.isPlugSdk() ? 56 : 86;
        height = SdkConfig.isPlugSdk() ? 14 : 18;
        SdkConfig.getViewSizer().setSize(copyright, width, height);
    }

    /**
     * Adds a full-size cafe info overlay on top of the content. It does nothing before init has
     * set container or while an overlay is already showing. The overlay's ready callback removes
     * it and reloads.
     */
    void showCafeInfo() {
        if (container == null) {
            return;
        }
        if (cafeInfoView != null) {
            return;
        }
        cafeInfoView = new CafeInfoView(fragmentView.getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cafeInfoView.setLayoutParams(lp);
        cafeInfoView.setOnCafeInfoListener(CafeInfoCallback.create(this));
        container.addView(cafeInfoView);
    }

    @Override
    public void onShow() {
        // Each show restarts the cafe info request and login check, and then logs the entry event.
        checkLoginAndLoad();
        logJackpotEvent();
    }

    /**
     * Uses the same guards as showCafeInfo. The overlay is set up with the join error and the
     * cached cafe info, and its listener handles join success, join errors and logout requests.
     */
    private void showCafeJoin(PlugError error) {
        if (container == null) {
            return;
        }
        if (cafeJoinView != null) {
            return;
        }
        cafeJoinView = new CafeJoinView(fragmentView.getContext());
        cafeJoinView.setJoinError(fragmentView.getContext(), error);
        cafeJoinView.setup(fragmentView.getContext(), cafeJoinView, CafeInfoRequest.getCafeInfo(), fragmentView.isAttachedToWindow());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cafeJoinView.setLayoutParams(lp);
        cafeJoinView.setCafeJoinListener(new CafeJoinView.CafeJoinListener() {
            @Override
            public void onJoined(Response result) {
                // After a join the swipe layout returns and a reload is posted before the overlays
                // are removed. Because the reload runs 300 ms later, the overlay is already gone
                // when it starts.
                refreshLayout.setVisibility(View.VISIBLE);
                refresh();
                hideCafeViews();

                SdkCallbacks.onCafeJoined();
            }

            @Override
            public void onJoinError(PlugError result) {
                AlertDialogFragmentView.alert(fragmentView.getContext(), result.errorMessage).show();
            }

            @Override
            public void onLogoutRequested() {
                AlertDialogFragmentView.confirm(fragmentView.getContext(),
                        fragmentView.getString(R.string.logout_confirm_message))
                        .setOnPositiveClickListener(new AlertDialogFragmentView.OnPositiveClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // A confirmed logout signs out, switches to the home tab, shows a
                                // toast and removes the overlays.
                                LoginHelper.getInstance().logout(fragmentView.getContext());
                                TabNavigator.showTab(Tab.Type.HOME);
                                Toast.makeText(fragmentView.getContext(),
                                        fragmentView.getString(R.string.logout_complete_message),
                                        Toast.LENGTH_SHORT)
                                        .show();
                                hideCafeViews();
                            }
                        })
                        .show();
            }
        });
        container.addView(cafeJoinView);
    }

    /**
     * Removing and nulling each overlay lets the show methods add a fresh one later. container
     * cannot be null while an overlay exists, because both show methods return early without it.
     */
    void hideCafeViews() {
        if (cafeInfoView != null) {
            container.removeView(cafeInfoView);
            cafeInfoView = null;
        }
        if (cafeJoinView != null) {
            container.removeView(cafeJoinView);
            cafeJoinView = null;
        }
    }

    void loadProfile(final Responses.CafeInfoResponse cafeInfo) {
        // Every success is cast to ProfileResponse; the member id is saved, and the view is then
        // bound with the cafe info passed in.
        RequestListener getProfileListener = new RequestListener<Response>() {
            @Override
            public void onSuccess(Response result) {
                onProfile((Responses.ProfileResponse) result);
            }

            void onProfile(Responses.ProfileResponse result) {
                MemberPreferences.saveMemberId(fragmentView.getContext(), result.memberId);
                onProfileLoaded(result, cafeInfo);
            }

            @Override
            public void onFailure(PlugError error) {
                // A pending join shows a waiting message. A needed join or unaccepted terms
                // replaces the list with the join overlay. A login error logs out and shows the
                // cafe info overlay. Any other error stops the spinner and shows the server
                // message.
                if (error.isPendingJoinError()) {
                    TabNavigator.hideProgress();
                    fragmentView.showMessage(fragmentView.getString(R.string.waiting_join_apply_message));
                } else if (error.isNeedJoinError() || error.isAgreeTermsError()) {
                    TabNavigator.hideProgress();
                    refreshLayout.setVisibility(View.GONE);
                    showCafeJoin(error);
                } else if (error.isLoginError()) {
                    LoginHelper.getInstance().logout(fragmentView.getContext());
                    TabNavigator.hideProgress();
                    refreshLayout.setVisibility(View.GONE);
                    showCafeInfo();
                } else {
                    refreshLayout.setRefreshing(false);
                    fragmentView.showMessage(error.errorMessage);
                }
            }

            @Override
            public void onFinally(Response result, PlugError error) {
                onProfileFinished((Responses.ProfileResponse) result, error);
            }

            void onProfileFinished(Responses.ProfileResponse result, PlugError error) {
                TabNavigator.hideProgress();
            }

        };

        // There are four request paths. isOwnProfile chooses between the member request with
        // otherMemberUserId and the self request. The SDK flavor chooses between the article-list
        // request for the WRITE tab and the liked-articles request. If neither flavor flag is set,
        // no request is sent.
        if (isOwnProfile) {
            if (SdkConfig.isCafeSdk()) {
                final String tabName = ProfileTab.Type.WRITE.getTypeName();
                ArticleListRequests.forMember(tabName, otherMemberUserId).execute(fragmentView.getContext(), getProfileListener);
            } else if (SdkConfig.isPlugSdk()) {
                LikedArticlesRequests.forMember(otherMemberUserId).execute(fragmentView.getContext(), getProfileListener);
            }
        } else {
            if (SdkConfig.isCafeSdk()) {
                final String tabName = ProfileTab.Type.WRITE.getTypeName();
                ArticleListRequests.forSelf(tabName).execute(fragmentView.getContext(), getProfileListener);
            } else if (SdkConfig.isPlugSdk()) {
                LikedArticlesRequests.forSelf().execute(fragmentView.getContext(), getProfileListener);
            }
        }
    }

    /**
     * A null response leaves the blank views untouched. In live profiles the post blank hides and
     * the live blank shows. Otherwise the post blank shows, the like row is hidden and loses its
     * listener, and the live blank shows too. Both cases remove the live row's listener.
     */
    private void updateBlankViews(Responses.ProfileResponse responseData) {
        if (responseData == null) {
            return;
        }

        View articlesBlankPost = articlesLayout.findViewById(R.id.profile_articles_blank);
        View articlesBlankLive = articlesLayout.findViewById(R.id.profile_articles_live_blank);

        if (isLiveProfile) {
            articlesBlankPost.setVisibility(View.GONE);
            likeLayout.setClickable(true);
            articlesBlankLive.setVisibility(View.VISIBLE);
            liveLayout.setOnClickListener(null);
        } else {
            articlesBlankPost.setVisibility(View.VISIBLE);
            likeLayout.setOnClickListener(null);
            likeLayout.setVisibility(View.GONE);
            articlesBlankLive.setVisibility(View.VISIBLE);
            liveLayout.setOnClickListener(null);
        }
    }


    private void logJackpotEvent() {
        // The event reflects the login state at the moment of the call.
        if (LoginHelper.getInstance().isLogin(fragmentView.getContext())) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_USER);
        } else {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_LOGIN);
        }
    }

    /**
     * The spinner stops and the content shows before binding. profileData is replaced on every
     * load, even with null, and a null value hides the info section through bindProfileInfo.
     */
    private void onProfileLoaded(Responses.ProfileResponse responseData, Responses.CafeInfoResponse cafeInfo) {
        fragmentView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);

        profileData = responseData;

        updateBlankViews(profileData);
        bindProfileInfo(profileData, cafeInfo);
        bindCounts(profileData, cafeInfo);
    }

    private void bindProfileInfo(final Responses.ProfileResponse responseData, Responses.CafeInfoResponse cafeInfo) {
        if (responseData == null) {
            profileInfoLayout.setVisibility(View.GONE);
            return;
        }
        profileInfoLayout.setVisibility(View.VISIBLE);
        articlesLayout.setVisibility(View.VISIBLE);
        Glide.with(fragmentView.getContext())
                .asBitmap()
                .load(responseData.profileImage)
                .placeholder(R.drawable.cf_img_pfdefault)
                .centerCrop()
                .into(new BitmapImageViewTarget(profileImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is drawn as a circle. The context check skips views that no
                        // longer have a context.
                        if (view.getContext() == null) {
                            return;
                        }
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        setDrawable(circularBitmapDrawable);
                    }
                });

        nicknameView.setText(responseData.nickname);
        gradeView.setText(responseData.memberLevelName);
        // cafeInfo must be non-null here. A restricted cafe hides the visit label and count;
        // otherwise the count uses default-locale grouping, so 12345 shows as "12,345".
        if (cafeInfo.isRestricted()) {
            visitTextView.setVisibility(View.GONE);
            visitCountView.setVisibility(View.GONE);
        } else {
            visitCountView.setText(String.format("%,d", responseData.visitCount));
        }
    }

    private void bindCounts(Responses.ProfileResponse responseData, Responses.CafeInfoResponse cafeInfo) {
        // A null response hides the article section, but count visibility is still set from
        // cafeInfo below.
        if (responseData == null) {
            articlesLayout.setVisibility(View.GONE);
        }

        if (cafeInfo.isRestricted()) {
            articleCountView.setVisibility(View.GONE);
            commentCountView.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
        } else {
            articleCountView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
        }

        if (responseData != null) {
            articleCountView.setText("" + String.format("%,d", responseData.count.write));
            commentCountView.setText("" + String.format("%,d", responseData.count.comment));
            likeCountView.setText("" + String.format("%,d", responseData.count.like));
            // The live count is written only for live profiles, and this method never changes its
            // visibility.
            if (responseData.live) {
                liveCountView.setText("" + String.format("%,d", responseData.count.live));
            }
        }
    }

    /**
     * Requests cafe info. ProfileRequestListener then starts a login, reports no network, or
     * schedules a refresh.
     */
    void checkLoginAndLoad() {
        CafeInfoRequest.request(fragmentView.getContext(),
                new ProfileRequestListener(this));
    }

    private void showNicknameDialog() {
        // The "nickName" tag marks an open dialog, so a second tap while it is showing does
        // nothing. The dialog is filled from profileData, so a profile must have loaded. The
        // back-stack name includes the current time, which makes each entry distinct.
        if (PlugFragmentManager.getInstance().findByTag("nickName") != null) {
            return; // already shown
        }

        PlugFragmentManager.getInstance().beginTransaction()
                .add(ProfileModifyDialogFragmentView.create(fragmentView.getContext(), profileData.nickname, profileData.profileImage,
                        NicknameModifyCallback.create(this)), "nickName")
                .addToBackStack(ProfileModifyDialogFragmentView.class.getName() + System.currentTimeMillis())
                .commit();
    }

    /**
     * Reached through NicknameModifyCallback; an unchanged nickname causes no reload.
     */
    void onNicknameSaved(boolean changed) {
        if (changed) {
            refresh();
        }
    }

    @Override
    public void hideSwipeRefresh() {
        // Does nothing before init has found the swipe layout.
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call posts a new load, so repeated calls within 300 ms queue separate cafe info and
     * profile requests.
     */
    @Override
    public void refresh() {
        // load cafe info and then the profile after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(ProfileLoadRunnable.create(this), 300);
    }
}
