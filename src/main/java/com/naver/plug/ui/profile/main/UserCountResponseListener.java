/*
 * Handles the second lounge user request that loadUserCounts starts. It stores the profile image
 * URL on the presenter, writes the post, comment and like counts into the count views, and copies
 * those counts and the user number into the shared UserSession. It then loads the profile image.
 * The stored imageUrl is what the image viewer and the nickname dialog use later.
 */
package com.naver.plug.ui.profile.main;

import com.android.volley.Response;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.MootImageUrl;

final class UserCountResponseListener implements Response.Listener {
    private final ProfileMainPresenterImpl presenter;

    private UserCountResponseListener(ProfileMainPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ProfileMainPresenterImpl presenter) {
        return new UserCountResponseListener(presenter);
    }

    @Override
    public void onResponse(Object object) {
        // The listener is registered for a lounge user request, so the raw object is cast to that
        // response type.
        MootResponses.MootLoungeUserResponse response = (MootResponses.MootLoungeUserResponse) object;

        presenter.imageUrl = response.data.currentImageUrl;

        presenter.articleCountView.setText(String.valueOf(response.data.postCount));
        presenter.commentCountView.setText(String.valueOf(response.data.commentPostCount));
        presenter.likeCountView.setText(String.valueOf(response.data.likePostCount));

        UserSession.getInstance().setUserNo(response.data.userNo);
        UserSession.getInstance().setPostCount(response.data.postCount);
        UserSession.getInstance().setCommentCount(response.data.commentPostCount);
        UserSession.getInstance().setLikeCount(response.data.likePostCount);

        // Cafe-hosted images get a size query appended to the URL; other URLs are built through
        // MootImageUrl with the user profile account type.
        if (ImageLoader.isCafeImageUrl(presenter.imageUrl)) {
            ImageLoader.load(presenter.profileImageView, presenter.imageUrl + "?type=sa150");
        } else {
            String profileImageUrl = MootImageUrl.build(presenter.imageUrl, MootAccount.USER_PROFILE);
            ImageLoader.load(presenter.profileImageView, profileImageUrl);
        }
    }
}
