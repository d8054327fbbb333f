package com.naver.plug.cafe.util.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.util.MediaUrlUtils;

/** Loads the plug's images (from the server's URLs) into their views through Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** No URL (no picture): the view is left empty. */
    public static void load(ImageView view, String url) {
        // isGif(null) is false, so a null URL goes to the plain branch.
        if (isGif(url)) {
            Glide.with(view).asGif().load(MediaUrlUtils.toUri(url)).into(view);
        } else {
            // A null model lets Glide clear the view instead of failing.
            Glide.with(view).load(url == null ? null : MediaUrlUtils.toUri(url)).into(view);
        }
    }

    /** Whether the cafe's own server holds the image (it makes its sizes from a type parameter). */
    public static boolean isCafeImageUrl(String url) {
        // A plain prefix match against the configured API host.
        return url != null && url.startsWith(SdkConfig.getApiHost());
    }

    public static boolean isGif(String url) {
        // Only the path is checked, ignoring case: "a.GIF" counts, while "a.png?x=.gif" does not.
        String path = url == null ? null : Uri.parse(url).getPath();
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }
}
