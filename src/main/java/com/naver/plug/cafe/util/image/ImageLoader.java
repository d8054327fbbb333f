package com.naver.plug.cafe.util.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.naver.plug.cafe.util.MediaUrlUtils;

/** Loads the plug's images (from the server's URLs) into their views through Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        if (isGif(url)) {
            Glide.with(view).asGif().load(MediaUrlUtils.toUri(url)).into(view);
        } else {
            Glide.with(view).load(MediaUrlUtils.toUri(url)).into(view);
        }
    }

    public static boolean isGif(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }
}
