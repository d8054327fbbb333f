/*
 * Shows the account sign-in screen and turns its taps into actions: password sign-in, registration
 * (direct or on its own page), a forgot-password web page, and Google, Facebook or Twitter
 * sign-in. onCreateView picks a layout by platform. initView then looks up the widgets and
 * initListener routes them to onClick, which dispatches by resource id. Sign-in and registration
 * go through CometPassport.model(). Before a first attempt, a verify-code listener is installed;
 * when asked for a code, it opens the code page and re-runs the same request with the code
 * entered. Other pages replace the fl_content container and are pushed on the back stack.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.DeviceHelper;
import com.soldevel.passport.xdsdk.FacebookHelper;
import com.soldevel.passport.xdsdk.GoogleHelper;
import com.soldevel.passport.xdsdk.IVerifyListener;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.TwitterHelper;
import com.soldevel.passport.xdsdk.ViewFactory;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.ui.BaseLayout;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.Locale;

public class XDLoginFragment extends BaseFragment implements View.OnClickListener{
    View view;
    public static final String TAG="SDK";
    RelativeLayout back;
    RelativeLayout close;
    RelativeLayout content;
    Button fbLogin,btnRegister;
    Button ggLogin;
    Button twitterLogin;
    Button btnSubmit;
    WebViewsShow webShow;
    EditText inputUser,inputPwd;
    TextView forgetPwd,tvRegister;
    /**
     * Holds whichever transaction goToRegistPage or goToWebShow last began; each of those methods
     * commits its own transaction before returning.
     */
    FragmentTransaction transaction;
    XDRegistFragment xdregistfragment;
    /**
     * Trimmed input captured by onClick. The verify-code retry reuses these values rather than
     * re-reading the fields, so it resends what was typed at the tap that started the request.
     */
    String username,password;
    XDVerifyFragmentV4 mXDVerifyFragmentV4;
    /**
     * Passed to setVerifycodeListener to choose which request the verify-code callback re-runs:
     * checkRegist for TYPE_REGISTER, gotoSubmit for TYPE_LOGIN.
     */
    private final int TYPE_REGISTER = 1;//注册
    private final int TYPE_LOGIN = 2;//登录
    /**
     * Sent as the captcha argument of signIn in gotoSubmit.
     */
    String captcha="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the layout is built, using the language stored under Constants.LANGUAGE, or
        // "en" when none is stored.
        CometUtility.setLanguage(getActivity(), SP.getString(getActivity(), Constants.LANGUAGE, "en"));
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The "wegames" platform gets its layout from ViewFactory and all others use the "account"
        // content view, which is why initListener null-checks each widget.
        if(ThirdParty.isPlatform(getActivity(),"wegames")){
            view = ViewFactory.getLoginLayout(getActivity(), ViewFactory.TypeView.ACOUNT_LOGGIN);
        }else{
            view=BaseLayout.getContentView(getActivity(),"account");
        }
        initView();
        initListener();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Fields are read before the double-click check, so username and password hold the latest
        // input even for a tap that is then ignored.
        username=inputUser.getText().toString().trim();
        password=inputPwd.getText().toString().trim();
        final int id=v.getId();
        // Returns early when XDHelper.isDoubleClick reports a repeated tap, so none of the actions
        // below run for it.
        if(XDHelper.isDoubleClick()){
            return;
        }
        // Ids are resolved by name at run time through getIdentifier, so a branch can only match
        // if the current layout defines that name.
        if(id==XDHelper.getIdentifier(getActivity(),"btn_register","id")){
            // On wegames the register button opens the registration page; elsewhere it registers
            // straight away with the typed username and password and no verify code yet.
            if (ThirdParty.isPlatform(getActivity(), "wegames")) {
                goToRegistPage();
            } else {
                checkRegist("");
            }
        }else if(id==XDHelper.getIdentifier(getActivity(),"tv_register","id")){
            goToRegistPage();
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_back","id")){
            //判断键盘是否弹出
            InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before popping, so it is not left open over the previous
            // page.
            if(imm.isActive()){
                //隐藏键盘
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            getParentFragmentManager().popBackStack();
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_close","id")){
            hideSoftInput(v);
            getParentFragmentManager().popBackStack();
        }else if(id==XDHelper.getIdentifier(getActivity(),"rl_regist_content","id")){
            hideSoftInput(v);
        }else if(id==XDHelper.getIdentifier(getActivity(),"rl_login_content","id")){
            hideSoftInput(v);
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_submit","id")){
            gotoSubmit("");
        }else if(id==XDHelper.getIdentifier(getActivity(),"tv_forget_password","id")){
            goToWebShow();
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_gg_login","id")){
            // Stores "google" under Constants.LOGIN_TYPE before GoogleHelper starts the Google
            // flow.
            SP.putString(getActivity(), Constants.LOGIN_TYPE,"google");
            GoogleHelper.getUsername(getActivity());
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_fb_login","id")){
            FacebookHelper.islogin=true;
            FacebookHelper.model().doLogin(getActivity());
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_twitter_login","id")){
            TwitterHelper.getInstance().login(getActivity());
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View v){
        // Only asks to hide when the input method is active; the tapped view's window token
        // identifies the window whose keyboard is closed.
        InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 注册校验
     */
    private void checkRegist(String verifycode) {
        //校验
        if (TextUtils.isEmpty(username)) {
            // Unlike XDRegistFragment, this direct registration only checks that both fields are
            // non-empty: no length or character rules or password confirmation apply, and an empty
            // string goes as the last argument.
            XDHelper.showToastByLocale(getActivity(), "MSG_INPUT_USERNAME");
            return;
        } else if (TextUtils.isEmpty(password)) {
            XDHelper.showToastByLocale(getActivity(), "MSG_INPUT_PASSWORD");
            return;
        }
        // An empty code marks a first attempt, so the verify-code listener is installed. A retry
        // carrying a code skips this and keeps the listener that is already set.
        if (TextUtils.isEmpty(verifycode)){
            setVerifycodeListener(TYPE_REGISTER);
        }
        CometPassport.model().registSubmit(getActivity(), username, password, verifycode, "");
    }

    /**
     * 登录校验
     */
    private void gotoSubmit(String verifycode) {

        //校验
        if (TextUtils.isEmpty(username)) {
            XDHelper.showToastByLocale(getActivity(), "MSG_INPUT_USERNAME");
            return;
        } else if (TextUtils.isEmpty(password)) {
            XDHelper.showToastByLocale(getActivity(), "MSG_INPUT_PASSWORD");
            return;
        }
        // Read on each attempt, with 0 as the fallback when nothing is stored.
        int captcha_identifier= SP.getInt(getActivity(), "captcha_identifier",0);
        String appid = SP.getString(getActivity(), Constants.APPID, "");
        String md5psd;
        // The password is not sent as typed. On wegames it is URL-encoded and then passed to
        // CometUtility.md5; elsewhere the stored app id is prefixed first, e.g. app id "100" and
        // password "abc" give md5("100abc").
        if(ThirdParty.isPlatform(getActivity(), "wegames")){
            md5psd = CometUtility.md5(CometUtility.urlencode(password));
        } else {
            md5psd = CometUtility.md5(appid + password);
        }
        // Same first-attempt rule as in checkRegist: only a call without a code installs the
        // listener, so the TYPE_LOGIN retry does not register another one.
        if (TextUtils.isEmpty(verifycode)) {
            setVerifycodeListener(TYPE_LOGIN);
        }
        CometPassport.model().signIn(getActivity(), username, md5psd,verifycode,captcha,captcha_identifier, "");
    }

    /**
     * Registers on CometPassport.model() a listener whose requestVerifyCode(true) opens the
     * verify-code page; its own submit callback does nothing.
     */
    private void setVerifycodeListener(final int type){
        CometPassport.model().setIVerifyListener(new IVerifyListener() {
            @Override
            public void requestVerifyCode(boolean requestVerifycode) {
                if (requestVerifycode) {
                    // The code page gets a separate listener, and only that listener's submit is
                    // acted on.
                    CometUtility.goToVerifycodePage(getActivity(), new IVerifyListener() {
                        @Override
                        public void requestVerifyCode(boolean requestVerifycode) {

                        }

                        @Override
                        public void submit(String verifycode) {
                            LogUtil.d_permission(TAG,"获得的验证码1："+verifycode);
                            //对接校验验证码回调后的操作
                            if (!verifycode.isEmpty()){
                                switch (type) {
                                    case TYPE_REGISTER:
                                        checkRegist(verifycode);
                                        break;
                                    case TYPE_LOGIN:
                                        gotoSubmit(verifycode);
                                        break;
                                }
                            }
                            // Pops the back stack whether or not a code was entered.
                            getParentFragmentManager().popBackStack();
                        }
                    });
                }
            }

            @Override
            public void submit(String verifycode) {

            }
        });
    }

    /**
     * 跳转注册页面
     */
    private void goToRegistPage() {
        // Replaces fl_content with a new XDRegistFragment and adds it to the back stack, so that
        // page's back and close buttons return here through popBackStack.
        FragmentManager fm=getParentFragmentManager();
        transaction=fm.beginTransaction();
        xdregistfragment=new XDRegistFragment();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.replace(XDHelper.getIdentifier(getActivity(), "fl_content", "id"), xdregistfragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    private boolean checkStr(String str){
        String regex="^\\w+";
        boolean result=str.matches(regex);
        return result;
    }

    public void goToWebShow(){
        String device_id = DeviceHelper.getDeviceID(getActivity());
        String appid = SP.getString(getActivity(), Constants.APPID, "");
        String ad_id = SP.getString(getActivity(), Constants.ADVERTISING_ID, "");
        // Builds the forgot-password address from the configured host, with app id, device id,
        // advertising id and stored language as query values, each passed through
        // CometUtility.urlencode.
        String format = String.format(Locale.CHINESE, "http://%s?appid=%s&deviceid=%s&adid=%s&l=%s",
                CometOptions.getForgetPasswordHost(getActivity()),
                CometUtility.urlencode(appid),
                CometUtility.urlencode(device_id),
                CometUtility.urlencode(ad_id),
                CometUtility.urlencode(SP.getString(getActivity(),Constants.LANGUAGE,"")));
        // The address reaches WebViewsShow under the "url" argument key; the page replaces
        // fl_content with an open transition and is pushed on the back stack.
        FragmentManager fm=getFragmentManager();
        transaction=fm.beginTransaction();
        webShow=new WebViewsShow();
        Bundle bundle=new Bundle();
        bundle.putString("url",format);
        webShow.setArguments(bundle);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(XDHelper.getIdentifier(getActivity(), "fl_content", "id"), webShow);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    private void initView(){
        btnSubmit= (Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_submit","id"));
        // The form background is named either rl_login_content or rl_regist_content depending on
        // the layout; the second name is tried when the first is absent, and onClick handles both
        // ids.
        content=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"rl_login_content","id"));
        if(content==null){
            content=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"rl_regist_content","id"));
        }
        inputUser=(EditText)view.findViewById(XDHelper.getIdentifier(getActivity(),"et_input_username","id"));
        inputPwd=(EditText)view.findViewById(XDHelper.getIdentifier(getActivity(),"et_input_password","id"));
        inputPwd.setTypeface(Typeface.DEFAULT);
        inputPwd.setTransformationMethod(new PasswordTransformationMethod());
        btnRegister=(Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_register","id"));
        forgetPwd=(TextView)view.findViewById(XDHelper.getIdentifier(getActivity(),"tv_forget_password","id"));
        tvRegister=(TextView)view.findViewById(XDHelper.getIdentifier(getActivity(),"tv_register","id"));
        back=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_back","id"));
        close=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_close","id"));
        fbLogin=(Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_fb_login","id"));
        ggLogin=(Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_gg_login","id"));
        twitterLogin=(Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_twitter_login","id"));
        // Prefills the username with the last login name when a non-empty one is stored.
        if(SP.getString(getActivity(), Constants.LAST_LOGIN_NAME, "").length()>0){
            inputUser.setText(SP.getString(getActivity(),Constants.LAST_LOGIN_NAME,""));
        }
        // Dereferenced without a null check, so the layout must contain btn_close. Its click
        // handler is still registered even though the view is hidden.
        close.setVisibility(View.GONE);
        inputPwd.setFocusable(true);
        inputUser.setFocusable(true);
        // The later request wins, so the username field ends up with focus.
        inputPwd.requestFocus();
        inputUser.requestFocus();
    }
    private void initListener(){
        // Each widget is null-checked so that a layout lacking some of these views still gets
        // listeners on the rest; every listener is this fragment's onClick.
        if(close!=null){
            close.setOnClickListener(this);
        }
        if(back!=null){
            back.setOnClickListener(this);
        }
        if(btnSubmit!=null){
            btnSubmit.setOnClickListener(this);
        }
        if(content!=null){
            content.setOnClickListener(this);
        }
        if(btnRegister!=null){
            btnRegister.setOnClickListener(this);
        }
        if(forgetPwd!=null){
            forgetPwd.setOnClickListener(this);
        }
        if(fbLogin!=null){
            fbLogin.setOnClickListener(this);
        }
        if(ggLogin!=null){
            ggLogin.setOnClickListener(this);
        }
        if(twitterLogin!=null){
            twitterLogin.setOnClickListener(this);
        }
        if(tvRegister!=null){
            tvRegister.setOnClickListener(this);
        }

    }

}
