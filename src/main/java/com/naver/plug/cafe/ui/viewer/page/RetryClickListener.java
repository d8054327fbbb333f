/*
 * Retries a failed image load by calling ImagePage.show again with shouldLoad true and the
 * context, origin and media captured when the load started. That call hides the error view, starts
 * a new Glide request and binds a fresh retry listener, so this instance is replaced on each
 * retry.
 */
package com.naver.plug.cafe.ui.viewer.page;

import android.content.Context;
import android.view.View;

import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.ui.dialog.MediaViewerDialog;

final class RetryClickListener implements View.OnClickListener {

    private final ImagePage page;
    private final Context context;
    private final MediaViewerDialog.From from;
    private final ArticleMedia media;

    private RetryClickListener(ImagePage page,
                               Context context,
                               MediaViewerDialog.From from,
                               ArticleMedia media) {
        this.page = page;
        this.context = context;
        this.from = from;
        this.media = media;
    }

    public static View.OnClickListener create(ImagePage page,
                                              Context context,
                                              MediaViewerDialog.From from,
                                              ArticleMedia media) {
        return new RetryClickListener(page, context, from, media);
    }

    @Override
    public void onClick(View v) {
        page.show(context, from, media, true);
    }

}
