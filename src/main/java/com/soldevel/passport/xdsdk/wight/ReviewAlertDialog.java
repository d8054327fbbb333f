/*
 * Wraps a platform AlertDialog with review and wait buttons whose texts come from
 * XDHelper.getStringByLocale, and passes each press to a listener set by the caller. The dialog is
 * built once in the constructor, but the listener fields are read only at click time, so a setter
 * takes effect as long as it runs before the button is pressed.
 */
package com.soldevel.passport.xdsdk.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.soldevel.passport.xdsdk.XDHelper;

import txwy.xdsdk.R;

public class ReviewAlertDialog {

    private OnReviewOnClickListener mOnReviewOnClickListener;
    private OnWaitOnClickListener mOnWaitOnClickListener;
    private OnRefuseOnClickListener mOnRefuseOnClickListener;
    /**
     * Created in init; show and dismiss check for null and use isShowing, so repeated show or
     * dismiss calls do nothing.
     */
    AlertDialog dialog;

    public ReviewAlertDialog(Context context) {
        init(context);
    }

    public void setOnReviewOnClickListener(OnReviewOnClickListener onReviewOnClickListener){
        mOnReviewOnClickListener = onReviewOnClickListener;
    }

    public void setOnWaitOnClickListener(OnWaitOnClickListener onWaitOnClickListener){
        mOnWaitOnClickListener = onWaitOnClickListener;
    }

    public void setOnRefuseOnClickListener(OnRefuseOnClickListener onRefuseOnClickListener){
        mOnRefuseOnClickListener = onRefuseOnClickListener;
    }

    protected void init(Context context){
        // Styled with an AppCompat theme from the SDK's R class; the positive button carries the
        // review choice and the negative button the wait choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(XDHelper.getStringByLocale(context, "TXWY_REVIEW_DIALOG_TITLE"));
        builder.setMessage(XDHelper.getStringByLocale(context, "TXWY_REVIEW_DIALOG_MESSAGE"));
        String positiveText = XDHelper.getStringByLocale(context, "TXWY_REVIEW_DIALOG_REVIEW");
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // With no listener set, the press only closes the dialog, since AlertDialog
                // buttons dismiss it on their own.
                if (mOnReviewOnClickListener != null)
                    mOnReviewOnClickListener.onReview();
            }
        });
        String negativeText = XDHelper.getStringByLocale(context, "TXWY_REVIEW_DIALOG_WAIT");
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mOnWaitOnClickListener != null){
                    mOnWaitOnClickListener.onWait();
                }
            }
        });
        dialog = builder.create();


    }

    public void setNoneVisibily(boolean isShow){

    }

    public void show(){
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismiss(){
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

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
