/*
 * Forwards a successful posts response to the presenter's onPostsResponse, casting it to the board
 * posts response type; because the listener is declared with the raw type, a response of any other
 * type fails at that cast.
 */
package com.naver.plug.ui.article.profile.moot;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class ProfileArticlesResponseListener implements Response.Listener {
    private final ProfileArticlesPresenter presenter;

    private ProfileArticlesResponseListener(ProfileArticlesPresenter presenter) {
        this.presenter = presenter;
    }

    public static Response.Listener create(ProfileArticlesPresenter presenter) {
        return new ProfileArticlesResponseListener(presenter);
    }

    @Override
    public void onResponse(Object response) {
        presenter.onPostsResponse((MootResponses.MootBoardPostsResponse) response);
    }
}
