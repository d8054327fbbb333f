/*
 * Opens in a web view the URL passed by a tapped push notification, inside a full-screen container
 * built in code. The "url" extra is handed to CometUtility.webView in a Bundle; with no intent or
 * an empty URL the activity finishes at once and shows nothing.
 */
package com.soldevel.passport.xdsdk.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;

public class NotificationActivity extends FragmentActivity {

    private final String TAG = "NotificationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                LogUtil.d(TAG, "open url: " + url);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CometUtility.webView(this, bundle, true);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void initView() {
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container's id is looked up by the name "fl_content" through XDHelper.getIdentifier
        // at run time instead of through a generated resource field.
        frameLayout.setId(XDHelper.getIdentifier(this, "fl_content", "id"));
        frameLayout.setLayoutParams(lp);
        setContentView(frameLayout);
    }
}
