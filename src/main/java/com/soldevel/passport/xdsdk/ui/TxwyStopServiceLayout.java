/*
 * Full-screen, translucent dark overlay showing one centered white message sized through
 * TxwyLayout.L1080P. The text starts empty and is filled in by setMessage.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class TxwyStopServiceLayout extends RelativeLayout {

    TextView textView ;
    public TxwyStopServiceLayout(Activity activity) {
        super(activity);
        setBackgroundColor(0xCC000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);

        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TxwyLayout.L1080P.getFontSize(55));
        textView.setLineSpacing(TxwyLayout.L1080P.w(15),TxwyLayout.L1080P.w(1.2f));
        textView.setLetterSpacing(0.05f);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // WRAP_CONTENT with 100-unit side margins limits the text's width, so a long message wraps
        // before it reaches the sides.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams2.rightMargin = TxwyLayout.L1080P.w(100);
        layoutParams2.leftMargin = TxwyLayout.L1080P.w(100);
        this.addView(textView,layoutParams2);
    }


    /**
     * Each call replaces the whole previous text.
     */
    public void setMessage(String mes){
        if(textView != null){
            textView.setText(mes);
        }
    }
}
