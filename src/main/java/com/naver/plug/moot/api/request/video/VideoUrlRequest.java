/*
 * Builds the request for one video of the configured lounge, passing the play key as its "key"
 * parameter and reading the answer as VideoUrl.
 */
package com.naver.plug.moot.api.request.video;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.moot.model.video.VideoUrl;

/** A lounge video's files, asked with its play key. */
public final class VideoUrlRequest {
    private VideoUrlRequest() {
    }

    public static Request<VideoUrl> create(String videoId, String key) {
        return new Request<>("/lounges/" + SdkConfig.lounge().getLoungeId() + "/videos/" + videoId, VideoUrl.class).param("key", key);
    }
}
