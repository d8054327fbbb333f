/*
 * Builds a POST to the cafe's play endpoint for one video id; the caller executes it and reads the
 * updated play count from the Result.
 */
package com.naver.plug.cafe.api.requests;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/** Tells the cafe that a video was played (its play count). */
public final class VideoPlayRequests {
    private VideoPlayRequests() {
    }

    public static class Result extends Response {
        public int playCount;
    }

    /**
     * Only builds the request; nothing is sent until execute is called on it.
     */
    public static Request<Result> create(String vid) {
        return new Request<>(Method.POST, "/cafes/" + SdkConfig.getCafeId() + "/videos/" + vid + "/play", Result.class);
    }
}
