/*
 * Builds a permission prompt in code: a logo, a bold title, a content text and a rounded OK
 * button, placed with RelativeLayout rules and sized through TxwyLayout.L1080P. The device
 * orientation is read once in the constructor. It decides both the arrangement and the suggested
 * size the getters return. Portrait centres the logo above the text, while landscape puts the logo
 * on the left with the text to its right. Callers fill in the texts and the click handler through
 * the setters after construction.
 */
package com.soldevel.passport.xdsdk.permission;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class XDPermissionAlertView extends RelativeLayout {

    /**
     * Fixed ids let the layout rules below refer to sibling views; each must differ from the
     * others in this layout.
     */
    private final int IMAGE_ID = 100000001;
    private final int TITLE_ID = 100000002;
    private final int CONTENT_ID = 100000003;
    private final int OK_ID = 100000004;


    private TextView titleTextView;
    private TextView contentView;
    private TextView okTextView;

    /**
     * Captured at construction only; a later rotation neither rebuilds the children nor changes
     * the reported sizes.
     */
    private boolean isPortrait = false;

    /**
     * Suggested width for the host: 1000 units in portrait, 1476 in landscape, both passed through
     * L1080P.w. This class does not apply it to itself, since its own params are MATCH_PARENT.
     */
    public int getViewWidth(){
        if(isPortrait){
            return TxwyLayout.L1080P.w(1000);
        }
        return TxwyLayout.L1080P.w(1476);
    }

    /**
     * Height also goes through w(), so portrait gives a 1000 by 1000 square on the same scale as
     * the width; landscape uses 830.
     */
    public int geViewtHeight(){
        if(isPortrait){
            return TxwyLayout.L1080P.w(1000);
        }
        return TxwyLayout.L1080P.w(830);
    }

    public XDPermissionAlertView(Context context) {
        super(context);

        // Any orientation other than portrait, including square or undefined, takes the landscape
        // layout.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            isPortrait = true;
        }
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        ImageView xdLogoImg = new ImageView(getContext());
        xdLogoImg.setBackgroundResource(XDHelper.getIdentifier(getContext(), "txwy_xd_logo", "drawable"));
        xdLogoImg.setId(IMAGE_ID);
        // Portrait centres a smaller 200 by 131 logo at the top; landscape pins a larger 334 by
        // 226 one near the left edge.
        if(isPortrait) {
            layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(200), TxwyLayout.L1080P.h(131));
            layoutParams.addRule(CENTER_HORIZONTAL,TRUE);
            layoutParams.topMargin = TxwyLayout.L1080P.h(100);
        }else {
            layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(334), TxwyLayout.L1080P.h(226));
            layoutParams.leftMargin = TxwyLayout.L1080P.h(138);
            layoutParams.topMargin = TxwyLayout.L1080P.h(160);
        }
        addView(xdLogoImg, layoutParams);


        // Bold black title sized by getFontSize(50); in landscape it sits right of the logo and
        // lines up with the logo's top edge.
        titleTextView = new TextView(getContext());
        titleTextView.setId(TITLE_ID);
        titleTextView.getPaint().setFakeBoldText(true);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(50));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if(isPortrait){
            layoutParams.addRule(BELOW,xdLogoImg.getId());
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = TxwyLayout.L1080P.h(40);
            layoutParams.topMargin = TxwyLayout.L1080P.h(80);
        }else {
            layoutParams.addRule(RIGHT_OF,xdLogoImg.getId());
            layoutParams.addRule(ALIGN_TOP,xdLogoImg.getId());
            layoutParams.leftMargin = TxwyLayout.L1080P.h(80);
            layoutParams.rightMargin = TxwyLayout.L1080P.h(158);
        }
        addView(titleTextView, layoutParams);


        // OK button anchored to the bottom centre with a fixed 415 by 115 size; its id is what the
        // content's ABOVE rule points to.
        okTextView = new TextView(getContext());
        okTextView.setId(OK_ID);
        okTextView.setTextColor(Color.WHITE);
        okTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(55));
        okTextView.setGravity(Gravity.CENTER);
        okTextView.setBackgroundResource(XDHelper.getIdentifier(getContext(), "txwy_xd_round_button", "drawable"));
        layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(415), TxwyLayout.L1080P.h(115));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.bottomMargin = TxwyLayout.L1080P.h(70);
        addView(okTextView, layoutParams);

        // Content is held between the title (BELOW) and the OK button (ABOVE), so its height is
        // bounded by the space between them rather than pushing the button down.
        contentView = new TextView(getContext());
        contentView.setId(CONTENT_ID);
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TxwyLayout.L1080P.getFontSize(40));

        if(isPortrait) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ABOVE, okTextView.getId());  // 在键的上方
            layoutParams.addRule(BELOW, titleTextView.getId());  //文本在title底部
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = TxwyLayout.L1080P.h(40);
            layoutParams.topMargin = TxwyLayout.L1080P.h(20);
        }else {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ABOVE, okTextView.getId());  // 在键的上方
            layoutParams.addRule(BELOW, titleTextView.getId());  //文本在title底部
            layoutParams.addRule(RIGHT_OF, xdLogoImg.getId());
            layoutParams.topMargin = TxwyLayout.L1080P.h(20);
            layoutParams.leftMargin = TxwyLayout.L1080P.h(80);
            layoutParams.rightMargin = TxwyLayout.L1080P.h(158);
        }

        addView(contentView, layoutParams);

    }

    /**
     * The setters only change child views created in the constructor, so they work any time after
     * construction.
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setOkBtnTextView(String text) {
        okTextView.setText(text);
    }

    /**
     * Only the OK text receives this listener; closing or removing the view is left to the
     * listener.
     */
    public void setOkOnClickListener(View.OnClickListener clickListener) {
        okTextView.setOnClickListener(clickListener);
    }


}
