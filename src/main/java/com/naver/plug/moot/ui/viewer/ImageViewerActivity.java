/*
 * Full-screen viewer for one image: startFrom opens it with the URL as the "url" extra, and
 * onCreate builds a fit-centred ImageView that loads the image through ImageLoader and finishes
 * the activity on a tap.
 */
package com.naver.plug.moot.ui.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.util.image.ImageLoader;

/** The lounge's image viewer: the image at the intent's "url", on the whole screen; a tap closes it. */
public class ImageViewerActivity extends Activity {

    public static void startFrom(String url) {
        SdkConfig.getContext().startActivity(new Intent(SdkConfig.getContext(), ImageViewerActivity.class)
                .putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        String url = getIntent().getStringExtra("url");
        // With no extra the screen stays blank, and a tap still closes it.
        if (url != null) ImageLoader.load(image, url);
    }
}
