/*
 * Builds a login-method picker: a full-screen dimmed backdrop with a centered card holding a
 * title, a divider and two stacked option rows, guest and phone or account. getBtnGuesttLayout and
 * getBtnPhoneLayout each return an unattached icon-and-label row; initView gives it a named id, a
 * size and a place in the card. An empty full-screen FrameLayout with the fl_content id is added
 * last, so it lies above the card. The second option's label depends on two XDHelper.getThirdParty
 * settings.
 */
package com.soldevel.passport.xdsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class TxwyTapLoginLayout extends RelativeLayout {

    Activity activity;

    public TxwyTapLoginLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        initBase();
        initView();
    }

    /**
     * 初始化本布局的基本属性
     */
    private void initBase() {
        // A half-transparent dark backdrop that dims whatever lies behind the card.
        this.setBackgroundColor(0x80000000);
        // 设置自身宽高为全屏
        RelativeLayout.LayoutParams lp = null;
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
    }


    private void initView() {
        // 主体布局背景
        RelativeLayout contentLayout = new RelativeLayout(activity);
        // The card is 1000 by 670 design units, centered in this full-screen view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                TxwyLayout.L1080P.w(1000),
                TxwyLayout.L1080P.h(670)
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setId(XDHelper.getIdentifier(activity, "rl_main", "id"));
        contentLayout.setBackgroundResource(XDHelper.getIdentifier(activity, "v4_txwy_xd_login_main_bg","drawable"));
        this.addView(contentLayout,layoutParams);

        TextView textView = new TextView(activity);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(65);
        // A fixed numeric id, because both the divider and the guest row use BELOW rules that
        // refer to the title.
        textView.setId(101010);
        textView.setText("选择登录方式");
        textView.setTextColor(0xFF383838);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so getFontSize's result is applied as raw pixels.
        textView.setTextSize(0,TxwyLayout.L1080P.getFontSize(50));
        contentLayout.addView(textView,layoutParams);

        View lineview1 = new View(activity);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The divider and the guest row both hang from the title: the divider 38 units below it,
        // the guest row 100 units below it, so the line falls between the title and the first
        // option.
        layoutParams.addRule(RelativeLayout.BELOW,textView.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(38);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(50);
        layoutParams.rightMargin = TxwyLayout.L1080P.h(50);
        lineview1.setBackgroundColor(Color.GRAY);
        contentLayout.addView(lineview1,layoutParams);

        RelativeLayout gusetLayout = getBtnGuesttLayout();
        gusetLayout.setId(XDHelper.getIdentifier(activity, "login_guest_btn_layout_id", "id"));
        // Both option rows are 794 by 136 units and centered horizontally; the phone row sits 62
        // units below the guest row.
        layoutParams = new LayoutParams(
                TxwyLayout.L1080P.w(794),
                TxwyLayout.L1080P.h(136)
        );
        layoutParams.addRule(RelativeLayout.BELOW,textView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(100);
        contentLayout.addView(gusetLayout,layoutParams);

        RelativeLayout phoneLayout = getBtnPhoneLayout();
        phoneLayout.setId(XDHelper.getIdentifier(activity, "login_account_btn_layout_id", "id"));
        layoutParams = new LayoutParams(
                TxwyLayout.L1080P.w(794),
                TxwyLayout.L1080P.h(136)
        );
        layoutParams.addRule(RelativeLayout.BELOW,gusetLayout.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = TxwyLayout.L1080P.h(62);
        contentLayout.addView(phoneLayout,layoutParams);

        // 内容容器
        FrameLayout frameLayout = new FrameLayout(activity);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        frameLayout.setId(XDHelper.getIdentifier(activity,"fl_content","id"));
        this.addView(frameLayout,layoutParams);

    }

    /**
     * Gravity CENTER makes the RelativeLayout center its children as a group, and the icon's
     * 50-unit right margin spaces the label away from it.
     */
    private RelativeLayout getBtnGuesttLayout(){
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(XDHelper.getIdentifier(activity,"v4_txwy_tap_login_guest_bg","drawable"));

        ImageView guestLoginImg = new ImageView(activity);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                TxwyLayout.L1080P.w(64),
                TxwyLayout.L1080P.h(64)
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = TxwyLayout.L1080P.w(50);
        guestLoginImg.setId(XDHelper.getIdentifier(activity, "iv_guest_login", "id"));
        guestLoginImg.setImageResource(XDHelper.getIdentifier(activity, "txwy_tap_guest_icon","drawable"));
        layout.addView(guestLoginImg,layoutParams);

        TextView textViewGuest = new TextView(activity);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,guestLoginImg.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label's position depends only on the icon's id through RIGHT_OF; this fixed number
        // is not referenced by any rule here.
        textViewGuest.setId(104104);
        textViewGuest.setText("游客登录");
        textViewGuest.setTextColor(0xFFEEEAEA);
        textViewGuest.setTextSize(0,TxwyLayout.L1080P.getFontSize(46));
        layout.addView(textViewGuest,layoutParams);

        return layout;
    }
    /**
     * Same structure as the guest row, but with its own background and icon, and the icon also
     * aligned to the parent's left.
     */
    private RelativeLayout getBtnPhoneLayout(){
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(XDHelper.getIdentifier(activity,"v4_txwy_tap_login_phone_bg","drawable"));

        ImageView guestLoginImg = new ImageView(activity);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                TxwyLayout.L1080P.w(64),
                TxwyLayout.L1080P.h(64)
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.rightMargin = TxwyLayout.L1080P.w(50);
        guestLoginImg.setId(XDHelper.getIdentifier(activity, "iv_login", "id"));
        guestLoginImg.setImageResource(XDHelper.getIdentifier(activity, "txwy_tap_phone_icon","drawable"));
        layout.addView(guestLoginImg,layoutParams);

        TextView textViewXD = new TextView(activity);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,guestLoginImg.getId());
        // Both values come from XDHelper.getThirdParty by key.
        String openTapLoginView = XDHelper.getThirdParty(activity, "txwy_open_tap_loginview");
        String openTapLoginViewForCheck = XDHelper.getThirdParty(activity, "txwy_open_tap_for_check");
        // "账号登录" is shown only when both settings equal "true". Any other value, including null
        // since TextUtils.equals handles null, falls back to "手机登录".
        if(TextUtils.equals("true",openTapLoginViewForCheck) && TextUtils.equals("true",openTapLoginView)){
            textViewXD.setText("账号登录");
        }else {
            textViewXD.setText("手机登录");
        }
        textViewXD.setTextColor(0xFFFF6601);
        textViewXD.setTextSize(0,TxwyLayout.L1080P.getFontSize(46));
        layout.addView(textViewXD,layoutParams);

        return layout;
    }
}
