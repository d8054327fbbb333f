/*
 * Compares the key built from the fetched user id with the plug session's current key. On a change
 * it posts a disconnected ConnectionEvent, reconnects under the new key, and after a successful
 * reconnect posts a connected event with the new client.
 */
package com.naver.glink.android.sdk.kaleido;

import androidx.annotation.NonNull;

import com.naver.glink.android.sdk.api.requests.UserRequest;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.core.api.request.RequestListener;

class PlugSessionListener extends RequestListener<UserRequest.UserResponse> {

    final PlugSession session;

    PlugSessionListener(PlugSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(@NonNull UserRequest.UserResponse userResponse) {
        String userId = (userResponse != null) ? userResponse.userId : null;

        String cachedKey = session.buildKey(userId);
        if (cachedKey.equals(session.key)) {
            return;
        }

        EventBus.post(new KaleidoSessionHelper.ConnectionEvent(false, null));
        if (session.reconnect(userId)) {
            EventBus.post(new KaleidoSessionHelper.ConnectionEvent(true, session.getClient()));
        }
    }

}
