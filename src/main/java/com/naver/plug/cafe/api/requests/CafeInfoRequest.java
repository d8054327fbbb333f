package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** The cafe's information (GET /cafes/{cafeId}). */
public final class CafeInfoRequest {
    private CafeInfoRequest() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void request(Context context, RequestListener listener) {
        new Request<>("/cafes/" + SdkConfig.getCafeId(), Responses.CafeInfoResponse.class).execute(context, listener);
    }
}
