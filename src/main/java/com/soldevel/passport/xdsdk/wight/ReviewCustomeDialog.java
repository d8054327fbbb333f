/*
 * A custom review dialog. Its layout and views are found by name through XDHelper.getIdentifier,
 * and its title, message and three buttons (review, wait, refuse) take texts from
 * getStringByLocale. The views exist only after onCreate, which runs when the dialog is first
 * shown. So setNoneVisibily must be called before that to keep the refuse button, and setTitle and
 * setMessage do nothing until then. Clicks pass through XDHelper.isDoubleClick and are routed by
 * comparing the clicked id with ids resolved again by name.
 */
package com.soldevel.passport.xdsdk.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;

@Deprecated
public class ReviewCustomeDialog extends Dialog implements View.OnClickListener{

    private ReviewAlertDialog.OnReviewOnClickListener mOnReviewOnClickListener;
    private ReviewAlertDialog.OnWaitOnClickListener mOnWaitOnClickListener;
    private ReviewAlertDialog.OnRefuseOnClickListener mOnRefuseOnClickListener;

    private TextView mTitle, mMessage, mReview, mWait, mNone;
    private boolean isShowNone;

    public ReviewCustomeDialog(Context context) {
        // The context is cast to Activity to find the style, so a non-Activity context fails with
        // ClassCastException.
        super(context, XDHelper.getIdentifier((Activity) context, "review_dialog", "style"));
    }

    public void setOnReviewOnClickListener(ReviewAlertDialog.OnReviewOnClickListener onReviewOnClickListener){
        mOnReviewOnClickListener = onReviewOnClickListener;
    }

    public void setOnWaitOnClickListener(ReviewAlertDialog.OnWaitOnClickListener onWaitOnClickListener){
        mOnWaitOnClickListener = onWaitOnClickListener;
    }

    public void setOnRefuseOnClickListener(ReviewAlertDialog.OnRefuseOnClickListener onRefuseOnClickListener){
        mOnRefuseOnClickListener = onRefuseOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(XDHelper.getIdentifier(getContext(), "txwy_review_dialog", "layout" ), null);
        setContentView(v);
        // Touches outside are ignored; back still cancels, since setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
        mTitle = (TextView)v.findViewById(XDHelper.getIdentifier(getContext(), "dialog_title", "id"));
        mMessage = (TextView)v.findViewById(XDHelper.getIdentifier(getContext(), "dialog_message", "id"));
        mReview = (TextView)v.findViewById(XDHelper.getIdentifier(getContext(), "dialog_review", "id"));
        mWait = (TextView)v.findViewById(XDHelper.getIdentifier(getContext(), "dialog_wait", "id"));
        mNone = (TextView)v.findViewById(XDHelper.getIdentifier(getContext(), "dialog_refuse", "id"));

        mWait.setOnClickListener(this);
        mReview.setOnClickListener(this);
        mNone.setOnClickListener(this);

        mTitle.setText(XDHelper.getStringByLocale(getContext(), "TXWY_REVIEW_DIALOG_TITLE"));
        mMessage.setText(XDHelper.getStringByLocale(getContext(), "TXWY_REVIEW_DIALOG_MESSAGE"));
        mWait.setText(XDHelper.getStringByLocale(getContext(), "TXWY_REVIEW_DIALOG_WAIT"));
        mReview.setText(XDHelper.getStringByLocale(getContext(), "TXWY_REVIEW_DIALOG_REVIEW"));
        mNone.setText(XDHelper.getStringByLocale(getContext(), "TXWY_REVIEW_DIALOG_REFUSE"));

        // isShowNone defaults to false, so the refuse button is hidden and the wait button gets a
        // 10-pixel bottom margin; the cast requires the wait button's parent to be a LinearLayout.
        if (!isShowNone){
            mNone.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mWait.getLayoutParams();
            lp.bottomMargin = 10;
            mWait.setLayoutParams(lp);
        }
    }

    public void setTitle(String text){
        // mTitle is null until onCreate, so a title set earlier is dropped, and onCreate writes
        // the localized title anyway.
        if(mTitle != null){
            mTitle.setText(text);
        }
    }

    public void setMessage(String message){
        if (mMessage != null)
            mMessage.setText(message);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Each matching id calls its listener with no null check, so every button's listener must
        // be set before the dialog is shown.
        if (!XDHelper.isDoubleClick()){
            if (id == XDHelper.getIdentifier(getContext(), "dialog_review", "id"))
                mOnReviewOnClickListener.onReview();
            if (id == XDHelper.getIdentifier(getContext(), "dialog_wait", "id"))
                mOnWaitOnClickListener.onWait();
            if (id == XDHelper.getIdentifier(getContext(), "dialog_refuse", "id"))
                mOnRefuseOnClickListener.onRefuse();
        }
    }

    public void setNoneVisibily(boolean isShow){

        // Only stored here; onCreate reads it, so a change after the first show has no effect.
        isShowNone = isShow;

    }

    /**
     * These nested interfaces mirror the ones in ReviewAlertDialog; the fields and setters here
     * use ReviewAlertDialog's versions.
     */
    public interface OnReviewOnClickListener {
        void onReview();
    }

    public interface OnWaitOnClickListener{
        void onWait();
    }

    public interface OnRefuseOnClickListener{
        void onRefuse();
    }
}
