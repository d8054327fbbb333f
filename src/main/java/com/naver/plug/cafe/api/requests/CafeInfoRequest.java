/*
 * Fetches the cafe's information with a GET request and relays each callback to the caller's
 * listener unchanged, storing a successful response in a static field first. getCafeInfo returns
 * that stored response, so it is null until one request has succeeded and afterwards holds
 * whatever the latest success brought.
 */
package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** The cafe's information (GET /cafes/{cafeId}). */
public final class CafeInfoRequest {
    private CafeInfoRequest() {
    }

    private static Responses.CafeInfoResponse cafeInfo;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void request(Context context, final RequestListener listener) {
        new Request<>("/cafes/" + SdkConfig.getCafeId(), Responses.CafeInfoResponse.class).execute(context,
                new RequestListener<Responses.CafeInfoResponse>() {
                    @Override
                    public void onSuccess(Responses.CafeInfoResponse response) {
                        // Stored before the caller hears of success, so a listener that calls
                        // getCafeInfo inside onSuccess already sees this response.
                        cafeInfo = response;
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        // A failure leaves the previously stored information in place.
                        listener.onFailure(error);
                    }

                    @Override
                    public void onFinally(Responses.CafeInfoResponse response, PlugError error) {
                        listener.onFinally(response, error);
                    }
                });
    }

    /** The cafe's information as it last came. */
    public static Responses.CafeInfoResponse getCafeInfo() {
        return cafeInfo;
    }
}
