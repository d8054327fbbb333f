/*
 * Continues video loading once the play key arrives. It requests the video's URL list with that
 * key, keeps only encodings that are complete and have a source, and starts the first such source
 * on the holder's video view with autoplay on. If no encoding qualifies, the holder's encoding
 * layout is shown instead. A null request or a null URL list skips all UI changes.
 */
package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.android.volley.Response;
import com.naver.plug.cafe.util.MediaUrlUtils;
import com.naver.plug.cafe.util.StringUtils;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.video.EncodingOptions;
import com.naver.plug.moot.api.request.video.VideoUrlRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.video.VideoUrl;

import java.util.ArrayList;
import java.util.List;

final class PlayKeyListener implements Response.Listener<MootResponses.MootVideoPlayKey> {

    private final VideoViewHolder owner;
    private final String videoId;
    private final Context context;

    private PlayKeyListener(VideoViewHolder owner, String videoId, Context context) {
        this.owner = owner;
        this.videoId = videoId;
        this.context = context;
    }

    public static Response.Listener<MootResponses.MootVideoPlayKey> create(VideoViewHolder owner, String videoId, Context context) {
        return new PlayKeyListener(owner, videoId, context);
    }

    @Override
    public void onResponse(MootResponses.MootVideoPlayKey response) {
        Request<VideoUrl> request = VideoUrlRequest.create(videoId, response.data.getKey());
        // A null request means nothing further happens, leaving the thumbnail hidden and no error
        // shown.
        if (request != null) {
            request.execute(context, new RequestListener() {

                @Override
                public void onSuccess(com.naver.plug.core.api.Response response) {
                    handleVideoUrl((VideoUrl) response);
                }

                public void handleVideoUrl(VideoUrl response) {
                    if (response.getVideos().getList() != null) {
                        List<VideoUrl.Video.Info> videoInfoList = response.getVideos().getList();
                        List<EncodingOptions.Option> optionList = new ArrayList<>();
                        String firstSource = null;
                        // Example: encodings [low incomplete, mid complete with source, high
                        // complete with source] give two options, and firstSource is the mid
                        // source, whichever one is marked default.
                        for (VideoUrl.Video.Info e : videoInfoList) {
                            if (e.getEncodingOption().isEncodingComplete() && StringUtils.isNotEmpty(e.getSource())) {
                                // optionList is built but only its size is read below; the default
                                // flag goes into each Option without affecting which source plays.
                                EncodingOptions.Option option = new EncodingOptions.Option(e.getEncodingOption().getName(),
                                        e.getEncodingOption().getName(), e.isDefault());
                                option.setSource(e.getSource());
                                if (firstSource == null) {
                                    firstSource = e.getSource();
                                }
                                optionList.add(option);
                            }
                        }
                        if (optionList.size() > 0) {
                            Uri src = MediaUrlUtils.toUri(firstSource);
                            // Exceptions from setting the URI are swallowed, and the play request
                            // below still runs.
                            try {
                                owner.videoView.setVideoURI(src);
                                owner.videoView.setShouldAutoplay(true);
                                owner.dataAlertLayout.setVisibility(View.GONE);
                            } catch (Exception ignored) {
                            }
                            // Fires a separate play request for this video id; its result is not
                            // read here.
                            owner.requestPlayKey(context, videoId);
                        } else {
                            owner.encodingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
