/*
 * Handles failure of the play-key request by showing the unable-to-load message in the holder's
 * error view. Unlike the player error path, it leaves fullscreen untouched, and the thumbnail
 * stays hidden because loadVideo already hid it.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;

import com.naver.glink.android.sdk.R;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;

final class RequestErrorListener implements ErrorListener {

    private final VideoViewHolder owner;
    private final Context context;

    private RequestErrorListener(VideoViewHolder owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public static ErrorListener create(VideoViewHolder owner, Context context) {
        return new RequestErrorListener(owner, context);
    }

    @Override
    public void onError(PlugError error) {
        owner.showError(context.getString(R.string.unable_load_videos));
    }
}
