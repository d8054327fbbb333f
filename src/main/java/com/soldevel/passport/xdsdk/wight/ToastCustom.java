/*
 * Builds a Toast with a custom view: a LinearLayout background holding one TextView, styled and
 * placed according to the third-party flag txwy_config_lyqm. makeText creates it, then sets text
 * and duration, and show passes it to the system. getRootView creates mTextView during the
 * constructor, so setText works right after construction.
 */
package com.soldevel.passport.xdsdk.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;

/**
 * Toast封装
 */
public class ToastCustom {
    Context mContext;
    Toast toast;
    /**
     * Match the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG, and setDuration passes them
     * straight to the platform toast.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    TextView mTextView;
    public ToastCustom(Activity activity) {
        mContext = activity;
        toast = new Toast(mContext);
        if (Utils.isHorizontal(activity)){
            int navigationBarHeight = Utils.getNavigationBarHeight(activity);
            if (navigationBarHeight > 0){
                int halfHeight = navigationBarHeight/2;
            }
        }
        View toastView = getRootView(activity);
        if (TextUtils.equals(XDHelper.getThirdParty(activity, "txwy_config_lyqm"),"true")){
            // With the flag set to "true", the toast sits 200 pixels above the bottom; otherwise
            // it uses centered gravity with no offset.
            toast.setGravity(Gravity.BOTTOM, 0, 200);
        } else {
            toast.setGravity(Gravity.HORIZONTAL_GRAVITY_MASK| Gravity.CENTER, 0, 0);
        }
        toast.setView(toastView);


    }

    public void setText(String text){
        mTextView.setText(text);
    }

    public void setDuration(int duration){
        toast.setDuration(duration);
    }

    public void show(){
        toast.show();
    }

    public static ToastCustom makeText(Activity activity, String text, int duration){
        ToastCustom toastCustom = new ToastCustom(activity);
        toastCustom.setText(text);
        toastCustom.setDuration(duration);
        return toastCustom;
    }

    private View getRootView(Context context) {
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.BLACK);
        // 50 raw pixels, not scaled by density or font settings.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,50);

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = TxwyLayout.L1080P.w(40);
        lp.rightMargin = TxwyLayout.L1080P.w(40);
        if (TextUtils.equals(XDHelper.getThirdParty(context, "txwy_config_lyqm"),"true")){

            // Drawables are found by name at run time; with the flag on, a different background
            // and white text replace the black text set above.
            layout.setBackgroundResource(XDHelper.getIdentifier(context,"twxy_toast_bg_lyqm","drawable"));
            mTextView.setTextColor(Color.WHITE);
        }else {
            layout.setBackgroundResource(XDHelper.getIdentifier(context,"twxy_toast_bg","drawable"));

        }
        layout.setGravity(Gravity.CENTER);
        layout.addView(mTextView,lp);
        return layout;
    }
}
