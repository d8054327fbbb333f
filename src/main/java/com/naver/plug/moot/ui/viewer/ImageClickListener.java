/*
 * Retry button handler for an image page: the captured context, origin and media data are replayed
 * into ImageItemView.bind with visible true, which hides the error view and reloads the image.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class ImageClickListener implements View.OnClickListener {

    private final ImageItemView owner;
    private final Context context;
    private final MootMediaViewerDialog.From from;
    private final MootResponses.MootMediaResponse.Data data;

    private ImageClickListener(ImageItemView owner, Context context, MootMediaViewerDialog.From from,
            MootResponses.MootMediaResponse.Data data) {
        this.owner = owner;
        this.context = context;
        this.from = from;
        this.data = data;
    }

    public static View.OnClickListener create(ImageItemView owner, Context context, MootMediaViewerDialog.From from,
            MootResponses.MootMediaResponse.Data data) {
        return new ImageClickListener(owner, context, from, data);
    }

    @Override
    public void onClick(View v) {
        // Rebinding also installs a fresh listener with the same values on the retry button; if
        // the data has no image content, nothing reloads.
        owner.bind(context, from, data, true);
    }
}
