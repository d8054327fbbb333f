/*
 * Builds, in the constructor alone, a full-screen overlay with a fixed background color and a 300
 * by 300 unit no-network image centered in it.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class TxwyNoNetworkLayout extends RelativeLayout {
    public TxwyNoNetworkLayout(Activity context) {
        super(context);

        this.setBackgroundColor(0xCC000000);
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView noNetworkImg = new ImageView(context);
        RelativeLayout.LayoutParams noNetworkImgParams = new RelativeLayout.LayoutParams(
                TxwyLayout.L1080P.w(300), TxwyLayout.L1080P.h(300));
        // Because the root is MATCH_PARENT, centering keeps the image in the middle of whatever
        // area the overlay fills.
        noNetworkImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        noNetworkImg.setImageResource(XDHelper.getIdentifier(context, "txwy_no_network", "drawable"));
        addView(noNetworkImg, noNetworkImgParams);
    }
}
