/*
 * Builds the login, account-login, register and JP_RO_LOGIN screens in code, with no layout XML.
 * getLoginLayout creates a full-screen root and a centered card, and adds a close control, plus a
 * back control for ACOUNT_LOGGIN and REGISTER. It then passes the card to one private builder
 * chosen by TypeView, and that builder fills it. Every size and margin is computed through
 * TxwyLayout.L1080P, and every drawable and most ids are looked up by name through
 * XDHelper.getIdentifier. The static TOP_MARGIN is written by getLoginLayout before the builder
 * runs and is read by the account-login and register builders, so those builders must only be
 * reached through getLoginLayout.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.ClearableEditText;

public class ViewFactory {

    /**
     * Shared by every build: getLoginLayout sets it to L1080P.h(0) when isHorizontal is true and
     * to L1080P.h(100) otherwise. Only the portrait branches of the account-login and register
     * builders add it to their top margins. Because it is static, the value from the most recent
     * getLoginLayout call is the one the builders see.
     */
    private static int TOP_MARGIN;
    /**
     * Selects the screen content. Each constant maps to exactly one builder in the switch of
     * getLoginLayout. ACOUNT_LOGGIN and REGISTER also get a back control, and only MAIN_LOGIN gets
     * the extra fl_content frame.
     */
    public enum TypeView{
        MAIN_LOGIN,ACOUNT_LOGGIN,REGISTER,JP_RO_LOGIN
    }

    /**
     * Returns a new root RelativeLayout that the caller owns and attaches. The root holds one card
     * child named rl_main, and for MAIN_LOGIN also an fl_content frame. Because ids come from
     * resource names, code holding the returned view can find the close, back, login and input
     * views by those names. A null type passes the back-control test and then throws a
     * NullPointerException at the switch, so no partial view is returned.
     */
    public static View getLoginLayout(Activity context, TypeView type){
        // Computed once here for TOP_MARGIN. The account-login and register builders query
        // isHorizontal again for their own branches.
        boolean isHorizontal = Utils.isHorizontal(context);

        // TOP_MARGIN must be assigned before the switch below, because the builders read it while
        // computing their portrait top margins.
        if(isHorizontal) {
            TOP_MARGIN = TxwyLayout.L1080P.h(0);
        }else {
            TOP_MARGIN = TxwyLayout.L1080P.h(100);
        }

        // The outer container fills the parent and carries the full-screen background. Its own id
        // is also resolved by resource name.
        RelativeLayout view = new RelativeLayout(context);
        view.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_main_activity_bg","drawable"));
        view.setId(XDHelper.getIdentifier(context,"rl_regist_content","id"));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        // The same Activity typed as Context, because returnMainLoginLayout accepts a Context
        // while the other builders need the Activity.
        Context context1 = context;
        // The card has a fixed L1080P.w(1200) width and a WRAP_CONTENT height, so its height comes
        // from whatever the chosen builder adds. CENTER_IN_PARENT places it in the middle of the
        // root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(1200),RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(XDHelper.getIdentifier(context,"rl_main","id"));
        layout.setBackgroundResource(XDHelper.getIdentifier(context,"com_bg_bottom_wegames","drawable"));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        view.addView(layout, layoutParams);

        // The pattern strip is added as the card's first child. RelativeLayout draws children in
        // the order they are added, so everything added later is drawn on top of it. Alpha 0.2
        // keeps it faint behind that content.
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(400));
        ImageView bgImg = new ImageView(context);
        bgImg.setAlpha(0.2F);
        bgImg.setBackgroundResource(XDHelper.getIdentifier(context,"com_bg_pattern_wegames","drawable"));
        layout.addView(bgImg, bgParams);

        // The close control is an L1080P 80x80 container pinned to the top-right of the card with
        // L1080P.h(20) and L1080P.w(20) insets. A 70x70 image sits centered inside it. The
        // container, not the image, carries the btn_close id, so any listener attached by id
        // reacts to the whole 80x80 area.
        RelativeLayout closeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams closeLayoutLp = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(80),TxwyLayout.L1080P.h(80));
        closeLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutLp.topMargin = TxwyLayout.L1080P.h(20);
        closeLayoutLp.rightMargin = TxwyLayout.L1080P.w(20);
        closeLayout.setId(XDHelper.getIdentifier(context1,"btn_close","id"));
        layout.addView(closeLayout,closeLayoutLp);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(70),TxwyLayout.L1080P.h(70));
        closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageResource(XDHelper.getIdentifier(context1,"txwy_xd_btn_close_wegames","drawable"));
        closeLayout.addView(closeImg, closeParams);
        XDHelper.word(closeLayout, "Close");

        // Only ACOUNT_LOGGIN and REGISTER pass this test. They get a back control that mirrors the
        // close control at the top-left, with the same 80/70 sizes and the same insets.
        if (type!= TypeView.MAIN_LOGIN  && type!=TypeView.JP_RO_LOGIN){
            RelativeLayout backLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams backLayoutLp = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(80),TxwyLayout.L1080P.h(80));
            backLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backLayoutLp.topMargin = TxwyLayout.L1080P.h(20);
            backLayoutLp.leftMargin = TxwyLayout.L1080P.w(20);
            backLayout.setId(XDHelper.getIdentifier(context1,"btn_back","id"));
            layout.addView(backLayout,backLayoutLp);

            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(70),TxwyLayout.L1080P.h(70));
            backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView backImg = new ImageView(context);
            backImg.setImageResource(XDHelper.getIdentifier(context1,"txwy_xd_btn_back_wegames","drawable"));
            backLayout.addView(backImg, backParams);
            XDHelper.word(backLayout, "Back");
        }

        // There is no default branch. Every current enum constant is handled, so a new TypeView
        // constant would produce a card that holds only the pattern and the close (and back)
        // controls until a case is added here.
        switch (type){
            case MAIN_LOGIN:
                returnMainLoginLayout(context1,layout);
                break;
            case ACOUNT_LOGGIN:
                returnAccountLoginLayout(context,layout);
                break;
            case REGISTER:
                returnRegiserLayout(context,layout);
                break;
            case JP_RO_LOGIN:
                returnRoLoginLayout(context,layout);
                break;
        }

        // fl_content fills the whole root and is added after the card, so it is drawn above the
        // card. It is created empty, and only MAIN_LOGIN gets it.
        if (type == TypeView.MAIN_LOGIN) {
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            FrameLayout mFrameLayout = new FrameLayout(context);
            mFrameLayout.setId(XDHelper.getIdentifier(context,"fl_content", "id"));
            view.addView(mFrameLayout,frameLayoutParams);
        }

        return view;
    }

    /**
     * Stacks a logo, two large social sign-in images and a shadow band, then places a pair of
     * smaller images side by side over that band. Each element is tied to the previous one by
     * BELOW, so each view whose id is used in a rule has that id set before the next rule refers
     * to it.
     */
    private static void returnMainLoginLayout(Context context,RelativeLayout layout){

        // The logo is only centered horizontally with a top margin, and the Google image below
        // anchors to it through the iv_logo id.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(220),TxwyLayout.L1080P.h(183));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin=TxwyLayout.L1080P.h(20);
        ImageView logoImg = new ImageView(context);
        logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_logo_wegames","drawable"));
        layout.addView(logoImg, layoutParams);

        // Both large sign-in images are the same L1080P 700x122 size and are centered. The
        // Facebook image sits 30 below the Google image, and that Google image sits 50 below the
        // logo.
        RelativeLayout.LayoutParams googleLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(700), TxwyLayout.L1080P.h(122));
        googleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        googleLayoutParams.addRule(RelativeLayout.BELOW,logoImg.getId());
        googleLayoutParams.topMargin=TxwyLayout.L1080P.h(50);
        ImageView googleImg = new ImageView(context);
        googleImg.setId(XDHelper.getIdentifier(context,"iv_gg_login","id"));
        googleImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_google","drawable"));
        layout.addView(googleImg, googleLayoutParams);
        XDHelper.word(googleImg, "Google");

        RelativeLayout.LayoutParams facebookLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(700), TxwyLayout.L1080P.h(122));
        facebookLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        facebookLayoutParams.addRule(RelativeLayout.BELOW,googleImg.getId());
        facebookLayoutParams.topMargin=TxwyLayout.L1080P.h(30);
        ImageView facebookImg = new ImageView(context);
        facebookImg.setId(XDHelper.getIdentifier(context,"iv_fb_login","id"));
        facebookImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_facebook","drawable"));
        layout.addView(facebookImg, facebookLayoutParams);
        XDHelper.word(facebookImg, "Facebook");

        // The shadow band spans the card width, starts 117 below the Facebook image and is 130
        // tall. It therefore covers the range from 117 to 247 measured from the bottom of that
        // image.
        RelativeLayout.LayoutParams bottomBgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(130));
        bottomBgLayoutParams.addRule(RelativeLayout.BELOW,facebookImg.getId());
        bottomBgLayoutParams.topMargin=TxwyLayout.L1080P.h(117);
        View bottomBgView = new View(context);
        bottomBgView.setBackgroundResource(XDHelper.getIdentifier(context,"com_bg_head_shadow_wegames","drawable"));

        layout.addView(bottomBgView, bottomBgLayoutParams);

        // The guest image and the account image (next block) both use topMargin 157 below the
        // Facebook image. That puts them 40 into the shadow band, ending at 157+51=208, inside its
        // 247 edge. The guest image is pinned left and the account image is pinned right with the
        // same 150 margin, so the two mirror each other.
        RelativeLayout.LayoutParams guestLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(420), TxwyLayout.L1080P.h(51));
        guestLayoutParams.addRule(RelativeLayout.BELOW,facebookImg.getId());
        guestLayoutParams.topMargin=TxwyLayout.L1080P.h(157);
        guestLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        guestLayoutParams.leftMargin =TxwyLayout.L1080P.h(150);
        ImageView guestImg = new ImageView(context);
        guestImg.setId(XDHelper.getIdentifier(context,"iv_guest_login","id"));
        guestImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_guest_wegames","drawable"));
        layout.addView(guestImg, guestLayoutParams);
        // The label text for the guest and account images is fetched per locale by key rather than
        // written as a literal, unlike the Google and Facebook labels.
        XDHelper.word(guestImg, XDHelper.getStringByLocale(context, "GUEST_LOGIN_TEXT"));


        RelativeLayout.LayoutParams userLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(420), TxwyLayout.L1080P.h(51));
        userLayoutParams.addRule(RelativeLayout.BELOW,facebookImg.getId());
        userLayoutParams.topMargin=TxwyLayout.L1080P.h(157);
        userLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        userLayoutParams.rightMargin =TxwyLayout.L1080P.h(150);
        ImageView userImg = new ImageView(context);
        userImg.setId(XDHelper.getIdentifier(context,"iv_login","id"));
        userImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_btn_txwy_wegames","drawable"));
        layout.addView(userImg, userLayoutParams);
        XDHelper.word(userImg, XDHelper.getStringByLocale(context, "LOGIN_THIRD_VIEW_OTHER_TYPE_ACCOUNT"));

    }

    /**
     * Builds the user-name and password fields, a login/register button row, a shadow band and two
     * small social buttons. It has two placement schemes. When isHorizontal is true, the logo sits
     * top-left and the inputs are left-aligned at L1080P.w(336). Otherwise every row is centered
     * and shifted down by TOP_MARGIN. The rows are placed by absolute top margins, not chained
     * with BELOW, so changing one row's height means adjusting the margins of the rows after it.
     */
    private static void returnAccountLoginLayout(Activity context, RelativeLayout layout) {

        boolean isHorizontal = Utils.isHorizontal(context);
        // Shared right margin of the three landscape rows, so all three end the same distance from
        // the card's right edge.
        int RIGHT_MARGIN= TxwyLayout.L1080P.h(136);

        // Landscape logo: pinned top-left at left 60 and top 180 (the top margin is computed with
        // L1080P.w). Portrait logo: centered with a top margin of 50.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(220),TxwyLayout.L1080P.h(183));
        if(isHorizontal) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin=TxwyLayout.L1080P.w(180);
            layoutParams.leftMargin=TxwyLayout.L1080P.w(60);
        }else{
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP );
            layoutParams.topMargin=TxwyLayout.L1080P.w(50);

        }

        ImageView logoImg = new ImageView(context);
        logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_logo_wegames","drawable"));

        layout.addView(logoImg, layoutParams);

        RelativeLayout userLayout = new RelativeLayout(context);
        userLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));

        // The user-name row is an L1080P 680x122 rounded container. In landscape its top is 150.
        // In portrait its top is 150+TOP_MARGIN, so with TOP_MARGIN from L1080P.h(100) the value
        // passed is h(150)+h(100).
        RelativeLayout.LayoutParams userLayoutLp = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));

        if(isHorizontal) {
            userLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            userLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            userLayoutLp.topMargin = TxwyLayout.L1080P.h(150);
            userLayoutLp.leftMargin = TxwyLayout.L1080P.w(336);
            userLayoutLp.rightMargin = RIGHT_MARGIN;
        }else{
            userLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            userLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            userLayoutLp.topMargin = TxwyLayout.L1080P.h(150)+TOP_MARGIN;
        }

        layout.addView(userLayout, userLayoutLp);
        // The field has the container's full size but starts 120 in from the left. This leaves
        // room for the icon added next, which starts at 50 and is 50 wide, ending at 100 and
        // leaving a 20 gap before the text.
        RelativeLayout.LayoutParams userNameLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        userNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        userNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        userNameLayoutParams.leftMargin =TxwyLayout.L1080P.w(120);

        // The id et_input_username lets code that reads the returned root find this field. The
        // register builder uses the same name for its field, so the lookup works on either screen.
        ClearableEditText mClearableEditText = new ClearableEditText(context);
        mClearableEditText.setId(XDHelper.getIdentifier(context,"et_input_username","id"));
        mClearableEditText.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        mClearableEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_USERNAME"));
        mClearableEditText.setSingleLine();
        mClearableEditText.setTextColor(Color.BLACK);
        userLayout.addView(mClearableEditText, userNameLayoutParams);

        RelativeLayout.LayoutParams userIconParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(50), TxwyLayout.L1080P.h(54));
        userIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        userIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        userIconParams.leftMargin =TxwyLayout.L1080P.w(50);
        ImageView userIcon = new ImageView(context);
        userIcon.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_ico_user_wegames","drawable"));
        userLayout.addView(userIcon, userIconParams);

        RelativeLayout passwordLayout = new RelativeLayout(context);
        passwordLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));

        // The password row starts at 302, which is 150+122+30: the user-name row's top, plus its
        // height, plus a 30 gap. The portrait branch again adds TOP_MARGIN so both rows shift
        // together.
        RelativeLayout.LayoutParams passwordLayoutLp = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        if(isHorizontal){
            passwordLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            passwordLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            passwordLayoutLp.topMargin = TxwyLayout.L1080P.h(302);
            passwordLayoutLp.leftMargin = TxwyLayout.L1080P.w(336);
            passwordLayoutLp.rightMargin = RIGHT_MARGIN;
        }else{
            passwordLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            passwordLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            passwordLayoutLp.topMargin = TxwyLayout.L1080P.h(302)+TOP_MARGIN;
        }

        layout.addView(passwordLayout, passwordLayoutLp);
        RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        passwordLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordLayoutParams.leftMargin =TxwyLayout.L1080P.w(120);

        ClearableEditText mPasswordEditText = new ClearableEditText(context);
        mPasswordEditText.setId(XDHelper.getIdentifier(context,"et_input_password", "id"));
        mPasswordEditText.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        mPasswordEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_PASSWORD"));
        mPasswordEditText.setSingleLine();
        mPasswordEditText.setTextColor(Color.BLACK);
        // PasswordTransformationMethod only changes how characters are displayed, showing dots.
        // The text returned by getText stays the real input.
        mPasswordEditText.setTypeface(Typeface.DEFAULT);
        mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        passwordLayout.addView(mPasswordEditText, passwordLayoutParams);

        // The password icon is 42 wide at left 50, so it ends at 92, still left of the field text
        // that starts at 120.
        RelativeLayout.LayoutParams passwordIconParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(42), TxwyLayout.L1080P.h(60));
        passwordIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordIconParams.leftMargin =TxwyLayout.L1080P.w(50);
        ImageView passwordIcon = new ImageView(context);
        passwordIcon.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_ico_pwd_wegames","drawable"));
        passwordLayout.addView(passwordIcon, passwordIconParams);

        RelativeLayout loginRegisterLayout = new RelativeLayout(context);
        // A fixed numeric id is needed because the shadow band and the social row below both use
        // BELOW with this row's id.
        loginRegisterLayout.setId(10001);
        // WRAP_CONTENT width. The two 332-wide buttons with a 25 gap make the row 332+25+332=689
        // wide. In portrait that total width is what CENTER_HORIZONTAL centers.
        RelativeLayout.LayoutParams loginRegisterLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,TxwyLayout.L1080P.h(130));

        if(isHorizontal){
            loginRegisterLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            loginRegisterLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The landscape row top is 460, which is 302+122+36: the password row's top, plus its
            // height, plus a 36 gap. The portrait value uses 454, which makes the gap 30, and adds
            // TOP_MARGIN.
            loginRegisterLayoutLp.topMargin = TxwyLayout.L1080P.h(460);
            loginRegisterLayoutLp.leftMargin = TxwyLayout.L1080P.h(334);
            loginRegisterLayoutLp.rightMargin = RIGHT_MARGIN;
        }else{
            loginRegisterLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loginRegisterLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            loginRegisterLayoutLp.topMargin = TxwyLayout.L1080P.h(454)+TOP_MARGIN;
        }

        layout.addView(loginRegisterLayout, loginRegisterLayoutLp);
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(332), TxwyLayout.L1080P.h(113));
        loginParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Button loginBtn = new Button(context);
        loginBtn.setId(XDHelper.getIdentifier(context,"btn_submit","id"));
        loginBtn.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_btn_login_wegames","drawable"));
        loginRegisterLayout.addView(loginBtn, loginParams);
        XDHelper.word(loginBtn, XDHelper.getStringByLocale(context, "TXWY_XD_LOGIN"));
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(332), TxwyLayout.L1080P.h(113));
        registerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF works only because loginBtn already has the btn_submit id. A view without an id
        // cannot be used as the anchor of a rule.
        registerParams.addRule(RelativeLayout.RIGHT_OF,loginBtn.getId());
        registerParams.leftMargin = TxwyLayout.L1080P.w(25);
        Button registerBtn = new Button(context);
        registerBtn.setId(XDHelper.getIdentifier(context,"btn_register","id"));
        registerBtn.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_btn_reg_wegames","drawable"));
        loginRegisterLayout.addView(registerBtn, registerParams);
        XDHelper.word(registerBtn, XDHelper.getStringByLocale(context, "TXWY_XD_REGISTER"));

        // The shadow band and thirdLayout both start 86 below the button row and are both 130
        // tall, so the social buttons lie exactly over the shadow.
        RelativeLayout.LayoutParams bottomBgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TxwyLayout.L1080P.h(130));
        bottomBgLayoutParams.addRule(RelativeLayout.BELOW,loginRegisterLayout.getId());
        bottomBgLayoutParams.topMargin=TxwyLayout.L1080P.h(86);
        View bottomBgView = new View(context);
        bottomBgView.setBackgroundResource(XDHelper.getIdentifier(context,"com_bg_head_shadow_wegames","drawable"));
        layout.addView(bottomBgView, bottomBgLayoutParams);

        RelativeLayout thirdLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams thirdLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(130));
        thirdLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thirdLayoutLp.addRule(RelativeLayout.BELOW,loginRegisterLayout.getId());
        thirdLayoutLp.topMargin = TxwyLayout.L1080P.h(86);
        layout.addView(thirdLayout, thirdLayoutLp);

        RelativeLayout.LayoutParams facebookLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(365), TxwyLayout.L1080P.h(48));
        facebookLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The left margin is half of L1080P.w(285), and integer division drops any odd remainder.
        // For example, a result of 285 gives 142.
        facebookLayoutParams.leftMargin = TxwyLayout.L1080P.w(285)/2;
        facebookLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Button facebookBtn = new Button(context);
        facebookBtn.setId(XDHelper.getIdentifier(context,"btn_fb_login","id"));
        facebookBtn.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_btn_small_facebook_wegames","drawable"));
        thirdLayout.addView(facebookBtn,facebookLayoutParams);
        XDHelper.word(facebookBtn, "Facebook");

        RelativeLayout.LayoutParams googleLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(365), TxwyLayout.L1080P.h(48));
        googleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Both branches set the same right-alignment and the same margin: half of L1080P.w(285),
        // minus L1080P.w(50).
        if(isHorizontal){
            googleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            googleLayoutParams.rightMargin=TxwyLayout.L1080P.w(285)/2-TxwyLayout.L1080P.w(50);
        }else {
            googleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            googleLayoutParams.rightMargin = TxwyLayout.L1080P.w(285)/2-TxwyLayout.L1080P.w(50);
        }
        Button googleBtn = new Button(context);
        googleBtn.setId(XDHelper.getIdentifier(context,"btn_gg_login","id"));
        googleBtn.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_btn_small_google_wegames","drawable"));
        thirdLayout.addView(googleBtn,googleLayoutParams);
        XDHelper.word(googleBtn, "Google");

    }
    /**
     * Builds the register form: logo, three input rows, a full-width register button, and a row
     * with a tick image, an agree label and a terms link. Unlike the account-login screen, the
     * rows are chained with BELOW through fixed ids 2001 to 2003, so only the first row has an
     * absolute top margin and each later row follows the one above it.
     */
    private static void returnRegiserLayout(Activity context, RelativeLayout layout){

        boolean isHorizontal = Utils.isHorizontal(context);

        // Left and right insets used by every landscape row here, so the inputs, the register
        // button and the terms row line up in one column.
        int LEFT_MARGIN = TxwyLayout.L1080P.w(336);
        int RIGHT_MARGIN = TxwyLayout.L1080P.w(136);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(220),TxwyLayout.L1080P.h(183));
        if(isHorizontal) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin=TxwyLayout.L1080P.w(180);
            layoutParams.leftMargin=TxwyLayout.L1080P.w(60);
        }else{
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP );
            layoutParams.topMargin=TxwyLayout.L1080P.w(50);

        }
        ImageView logoImg = new ImageView(context);
        logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_logo_wegames","drawable"));
        layout.addView(logoImg, layoutParams);

        RelativeLayout userLayout = new RelativeLayout(context);
        // A fixed id, because the password row below anchors to this row with BELOW. The 2002 and
        // 2003 ids serve the same role for the next rows.
        userLayout.setId(2001);
        userLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        RelativeLayout.LayoutParams userLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        if(isHorizontal){
            userLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            userLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Landscape top is 120 from the card top. With each row 122 tall and 20 apart, the
            // password row starts at 262 and the confirm row at 404.
            userLayoutParams.topMargin = TxwyLayout.L1080P.h(120);
            userLayoutParams.leftMargin = LEFT_MARGIN;
            userLayoutParams.rightMargin= RIGHT_MARGIN;
        }else{
            userLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            userLayoutParams.topMargin = TxwyLayout.L1080P.h(140)+TOP_MARGIN;
        }

        layout.addView(userLayout, userLayoutParams);

        RelativeLayout.LayoutParams userNameLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        userNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        userNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The inputs here start 60 in from the left because these rows have no icons.
        userNameLayoutParams.leftMargin =TxwyLayout.L1080P.w(60);

        final ClearableEditText mUserNameEditText = new ClearableEditText(context);
        mUserNameEditText.setId(XDHelper.getIdentifier(context,"et_input_username","id"));
        mUserNameEditText.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        mUserNameEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_USERNAME"));
        mUserNameEditText.setSingleLine();
        mUserNameEditText.setTextColor(Color.BLACK);
        userLayout.addView(mUserNameEditText, userNameLayoutParams);

        RelativeLayout passwordLayout = new RelativeLayout(context);
        passwordLayout.setId(2002);
        passwordLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        if(isHorizontal) {
            passwordLayoutParams.addRule(RelativeLayout.BELOW, userLayout.getId());
            passwordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            passwordLayoutParams.topMargin = TxwyLayout.L1080P.h(20);
            passwordLayoutParams.leftMargin= LEFT_MARGIN;
            passwordLayoutParams.rightMargin= RIGHT_MARGIN;
        }else{
            passwordLayoutParams.addRule(RelativeLayout.BELOW, userLayout.getId());
            passwordLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            passwordLayoutParams.topMargin = TxwyLayout.L1080P.h(20);
        }

        layout.addView(passwordLayout, passwordLayoutParams);

        RelativeLayout.LayoutParams passwordEditParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        passwordEditParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordEditParams.leftMargin =TxwyLayout.L1080P.w(60);

        final ClearableEditText mPasswordEditText = new ClearableEditText(context);
        mPasswordEditText.setId(XDHelper.getIdentifier(context,"et_input_password","id"));
        mPasswordEditText.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        mPasswordEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_PASSWORD"));
        mPasswordEditText.setSingleLine();
        mPasswordEditText.setTextColor(Color.BLACK);

        mPasswordEditText.setTypeface(Typeface.DEFAULT);
        mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
        passwordLayout.addView(mPasswordEditText, passwordEditParams);

        //$再次输入密码
        RelativeLayout passwordConfirmLayout = new RelativeLayout(context);
        // The confirm row anchors to the password row through id 2002 with the same 20 gap. It
        // keeps the column and centering rules of the rows above.
        passwordConfirmLayout.setId(2003);
        passwordConfirmLayout.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        RelativeLayout.LayoutParams passwordConfirmLayoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));

        if(isHorizontal) {
            passwordConfirmLayoutParams.addRule(RelativeLayout.BELOW, passwordLayout.getId());
            passwordConfirmLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            passwordConfirmLayoutParams.topMargin = TxwyLayout.L1080P.h(20);
            passwordConfirmLayoutParams.leftMargin=LEFT_MARGIN;
            passwordConfirmLayoutParams.rightMargin=RIGHT_MARGIN;
        }else{
            passwordConfirmLayoutParams.addRule(RelativeLayout.BELOW, passwordLayout.getId());
            passwordConfirmLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            passwordConfirmLayoutParams.topMargin = TxwyLayout.L1080P.h(20);
        }

        layout.addView(passwordConfirmLayout, passwordConfirmLayoutParams);
        //$再次输入密码输入框
        RelativeLayout.LayoutParams passwordConfirmEditParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(122));
        // This field has the same size and offset as the other two, and its id is
        // et_input_confirm_password. The same PasswordTransformationMethod masking applies, so
        // only the dots are shown while the typed text stays readable through getText.
        passwordConfirmEditParams.addRule(RelativeLayout.CENTER_VERTICAL);
        passwordConfirmEditParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        passwordConfirmEditParams.leftMargin =TxwyLayout.L1080P.w(60);
        final ClearableEditText mPasswordConfireEditText = new ClearableEditText(context);
        mPasswordConfireEditText.setId(XDHelper.getIdentifier(context,"et_input_confirm_password","id"));
        mPasswordConfireEditText.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_round_edittext_wegames","drawable"));
        mPasswordConfireEditText.setHint(XDHelper.getStringByLocale(context,"TXWY_XD_INPUT_CONFIRM_PASSWORD"));
        mPasswordConfireEditText.setSingleLine();
        mPasswordConfireEditText.setTextColor(Color.BLACK);
        mPasswordConfireEditText.setTypeface(Typeface.DEFAULT);
        mPasswordConfireEditText.setTransformationMethod(new PasswordTransformationMethod());
        passwordConfirmLayout.addView(mPasswordConfireEditText, passwordConfirmEditParams);

        // The register button has the row width of 680 and sits 45 below the confirm row; the top
        // margin is computed with L1080P.w. In landscape it takes the same left and right insets
        // as the inputs. In portrait it is centered.
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(680), TxwyLayout.L1080P.h(109));
        registerParams.addRule(RelativeLayout.BELOW, passwordConfirmLayout.getId());
        if(isHorizontal){
            registerParams.leftMargin = LEFT_MARGIN;
            registerParams.rightMargin = RIGHT_MARGIN;
        }else {
            registerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        registerParams.topMargin = TxwyLayout.L1080P.w(45);
        Button registerBtn = new Button(context);
        registerBtn.setId(XDHelper.getIdentifier(context,"btn_register","id"));
        registerBtn.setBackgroundResource(XDHelper.getIdentifier(context,"txwy_xd_btn_reg_big_wegames","drawable"));
        layout.addView(registerBtn, registerParams);
        XDHelper.word(registerBtn, XDHelper.getStringByLocale(context, "TXWY_XD_REGISTER"));

        // Gravity CENTER centers the tick, the agree label and the terms link as a group inside
        // this container.
        RelativeLayout terms_selected_group = new RelativeLayout(context);
        terms_selected_group.setGravity(Gravity.CENTER);

        terms_selected_group.setId(XDHelper.getIdentifier(context,"terms_selected_group","id"));
        RelativeLayout.LayoutParams terms_selected_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,TxwyLayout.L1080P.h(80));
        terms_selected_layoutParams.addRule(RelativeLayout.BELOW, registerBtn.getId());
        terms_selected_layoutParams.topMargin = TxwyLayout.L1080P.w(45);
        terms_selected_layoutParams.bottomMargin = TxwyLayout.L1080P.h(15);
        if(isHorizontal) {
            terms_selected_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            terms_selected_layoutParams.leftMargin = LEFT_MARGIN;
            // In landscape the group's left edge is LEFT_MARGIN and its right edge is aligned with
            // the register button. This gives the group the button's width, so CENTER gravity
            // centers the three children under the button.
            terms_selected_layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, registerBtn.getId());
        }else{
            terms_selected_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        layout.addView(terms_selected_group, terms_selected_layoutParams);

        //$同意协议

        RelativeLayout.LayoutParams agreeParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(40), TxwyLayout.L1080P.h(40));
        // The tick image's fixed id 10001 lets the agree label anchor to it with RIGHT_OF. The
        // label's id 10002 does the same for the terms link.
        agreeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ImageView agreeImg = new ImageView(context);
        agreeImg.setId(10001);
        agreeImg.setImageResource(XDHelper.getIdentifier(context,"txwy_xd_agree_wegames","drawable"));
        terms_selected_group.addView(agreeImg, agreeParams);

        TextView textView = new TextView(context);
        textView.setId(10002);
        textView.setSingleLine();
        // ARGB value with a full-alpha top byte, so the text is opaque.
        final int gray_text_color = 0xff8b6e64;
        textView.setTextColor(gray_text_color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(XDHelper.getStringByLocale(context,"TXWY_XD_AGREE"));

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, agreeImg.getId());
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin = TxwyLayout.L1080P.w(3);

        terms_selected_group.addView(textView, params1);

        TextView tv_terms = new TextView(context);
        tv_terms.setId(XDHelper.getIdentifier(context,"tv_xd_terms","id"));
        tv_terms.setSingleLine();
        // The terms link is single-line and truncated at its end with an ellipsis. When the group
        // runs out of width, this link is shortened while the label before it keeps its full text.
        tv_terms.setEllipsize(TextUtils.TruncateAt.END);

        int green_text_color = 0xff1f74bf;
        tv_terms.setTextColor(green_text_color);
        tv_terms.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_terms.setText(XDHelper.getStringByLocale(context,"TXWY_WEGAMES_TERMS"));

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.leftMargin = TxwyLayout.L1080P.w(3);

        terms_selected_group.addView(tv_terms, params2);
    }

    /**
     * Builds the JP_RO_LOGIN content: a large logo on the left and four full-width sign-in images
     * stacked to its right. Everything goes into a new inner layout added to the card, and that
     * inner layout has no placement rules, so it sits at the card's top-left. The inner layout is
     * fixed at L1080P 1118x748, which fixes the card's wrap-content height.
     */
    private static void returnRoLoginLayout(Activity context, RelativeLayout contentLayout){
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams roLayoutLp = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(1118),TxwyLayout.L1080P.h(748));
        contentLayout.addView(layout,roLayoutLp);

        ImageView logoImg = new ImageView(context);
        // A single layoutParams variable is reused, but a new LayoutParams object is created
        // before each addView. Each view keeps the object it was added with, so reusing one object
        // would pile every rule onto all four views.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TxwyLayout.L1080P.w(330),TxwyLayout.L1080P.h(330));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(30);
        logoImg.setId(XDHelper.getIdentifier(context,"iv_logo","id"));
        logoImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_jp_ro_logo","drawable"));
        layout.addView(logoImg, layoutParams);

        ImageView lineImg = new ImageView(context);
        // Each image fills the width left of the logo minus 30 and is 120 tall. The first image
        // starts 104 from the top, and each of the next three sits 20 below the previous one. The
        // tops are therefore 104, 244, 384 and 524, and the last image ends at 644, inside the
        // 748-tall inner layout.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(120));
        layoutParams.addRule(RelativeLayout.RIGHT_OF,logoImg.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(104);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(30);
        lineImg.setId(XDHelper.getIdentifier(context,"iv_line_login","id"));
        lineImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_jp_ro_btn_line","drawable"));
        layout.addView(lineImg, layoutParams);
        XDHelper.word(lineImg, "LINE");

        ImageView twitterImg = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(120));
        // Each image after the first needs both BELOW on the previous image and RIGHT_OF on the
        // logo. BELOW alone would drop the horizontal placement and start the image at the left
        // edge of the inner layout.
        layoutParams.addRule(RelativeLayout.BELOW,lineImg.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF,logoImg.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(20);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(30);
        twitterImg.setId(XDHelper.getIdentifier(context,"iv_twitter_login","id"));
        twitterImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_jp_ro_btn_twitter","drawable"));
        layout.addView(twitterImg, layoutParams);
        XDHelper.word(twitterImg, "Twitter");

        ImageView googleImg = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(120));
        layoutParams.addRule(RelativeLayout.BELOW,twitterImg.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF,logoImg.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(20);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(30);
        googleImg.setId(XDHelper.getIdentifier(context,"iv_gg_login","id"));
        googleImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_jp_ro_btn_google","drawable"));
        layout.addView(googleImg, layoutParams);
        XDHelper.word(googleImg, "Google");

        ImageView facebookImg = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,TxwyLayout.L1080P.h(120));
        layoutParams.addRule(RelativeLayout.BELOW,googleImg.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF,logoImg.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(20);
        layoutParams.leftMargin = TxwyLayout.L1080P.h(30);
        facebookImg.setId(XDHelper.getIdentifier(context,"iv_fb_login","id"));
        facebookImg.setImageResource(XDHelper.getIdentifier(context,"v4_txwy_jp_ro_btn_facebook","drawable"));
        layout.addView(facebookImg, layoutParams);
        XDHelper.word(facebookImg, "Facebook");
    }

}
