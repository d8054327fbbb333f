/*
 * Shows a registration form with username, password and confirmation fields, validates the input
 * locally and submits it through CometPassport.model().registSubmit. onCreateView uses a
 * ViewFactory layout on the wegames platform and inflates txwy_register_fragment otherwise.
 * initView then wires the fields, and initListener sends every click to onClick, which dispatches
 * by resource id. Back and close pop the back stack, and the terms link opens a WebViewsShow page
 * in fl_content.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.ViewFactory;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.SP;

public class XDRegistFragment extends BaseFragment implements View.OnClickListener{
    RelativeLayout back,close;
    RelativeLayout content;
    public static final String TAG="XDRegistFragment";
    EditText inputUser,inputPwd,confirmPwd;
    TextView terms;
    View view;
    Button regist;
    String confirm,username,password;
    FragmentTransaction t;
    FrameLayout flcontent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CometUtility.setLanguage(getActivity(), SP.getString(getActivity(), Constants.LANGUAGE, "en"));
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(ThirdParty.isPlatform(getActivity(),"wegames")){
            view = ViewFactory.getLoginLayout(getActivity(), ViewFactory.TypeView.REGISTER);
        }else{
            view=inflater.inflate(XDHelper.getIdentifier(getActivity(),"txwy_register_fragment","layout"),container,false);
            // Only the inflated layout has its back and close labels set here, through
            // XDHelper.word with the keys "Back" and "Close".
            XDHelper.word(view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_back","id")), "Back");
            XDHelper.word(view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_close","id")), "Close");
        }
        initView();
        initListener();
        return view;
    }

    @Override
    public void onClick(View view) {
        // All three fields are read and trimmed before the double-click check, so checkRegist
        // compares trimmed passwords.
        username=inputUser.getText().toString().trim();
        password=inputPwd.getText().toString().trim();
        confirm=confirmPwd.getText().toString().trim();
        final int id=view.getId();
        if(XDHelper.isDoubleClick()){
            return;
        }
        if(id==XDHelper.getIdentifier(getActivity(),"btn_back","id")){
            getParentFragmentManager().popBackStack();
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_close","id")){
            getParentFragmentManager().popBackStack();
        }else if(id==XDHelper.getIdentifier(getActivity(),"rl_regist_content","id")){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }else if(id==XDHelper.getIdentifier(getActivity(),"btn_register","id")){
            checkRegist();
        }else if(id==XDHelper.getIdentifier(getActivity(), "tv_xd_terms","id")){
            gotoXDTerms();
        }
    }

    //跳转到协议条款页面
    private void gotoXDTerms() {
        FragmentManager fm=getFragmentManager();
        t=fm.beginTransaction();
        WebViewsShow webShow=new WebViewsShow();
        Bundle bundle=new Bundle();
        // The terms address depends on the platform; off wegames, the stored language is appended
        // as a path segment.
        if(ThirdParty.isPlatform(getActivity(),"wegames")){
            bundle.putString("url", "http://www.terms.example/");
        }else{
            bundle.putString("url", "https://passport.example/mobile/services/"+ SP.getString(getActivity(),Constants.LANGUAGE,"")+"/");
        }
        webShow.setArguments(bundle);
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        t.replace(XDHelper.getIdentifier(getActivity(), "fl_content", "id"),webShow);
        // Pushed onto the back stack so that back returns to this form.
        t.addToBackStack(null);
        t.commit();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its toast: empty username,
     * empty password, empty or differing confirmation, username under 6 characters, password under
     * 6, then each one's characters. For example, user "abc12" with matching passwords fails the
     * length check with "reg_uesrname".
     */
    private void checkRegist() {
        //校验
        if (TextUtils.isEmpty(username)) {
            XDHelper.showToastByLocale(getActivity(), "MSG_INPUT_USERNAME");
            return;
        } else if (TextUtils.isEmpty(password)) {
            XDHelper.showToastByLocale(getActivity(),"MSG_INPUT_PASSWORD");
            return;
        }
        if(TextUtils.isEmpty(confirm)||!password.equals(confirm)) {
            XDHelper.showToastByLocale(getActivity(), "MSG_INPUT_CONFIRM");
            return;
        }else{
            if(username.length()<6){
                XDHelper.showToastByLocale(getActivity(),"reg_uesrname");
                return;
            }else if(password.length()<6){
                XDHelper.showToastByLocale(getActivity(),"reg_password");
                return;
            }else if(!checkStr(username)){
                XDHelper.showToastByLocale(getActivity(),"XD_SDK_MSG_USERNAME_FAILS");
                return;
            }else if(!checkStr(password)){
                // A password that fails the character rule gets the same reg_password toast as a
                // short one.
                XDHelper.showToastByLocale(getActivity(),"reg_password");
                return;
            }
        }
        //提交注册
        CometPassport.model().registSubmit(getActivity(),username,password,"",confirm);
    }
    /**
     * String.matches must cover the whole string, so this accepts only one or more ASCII letters,
     * digits or underscores: "user_1" passes, "user-1" fails.
     */
    private boolean checkStr(String str){
        String regex="^\\w+";
        boolean result=str.matches(regex);
        return result;
    }
    private void initView() {
        regist=(Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_register","id"));
        back=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_back","id"));
        close=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_close","id"));
        content=(RelativeLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"rl_regist_content","id"));
        inputUser=(EditText)view.findViewById(XDHelper.getIdentifier(getActivity(),"et_input_username","id"));
        inputPwd=(EditText)view.findViewById(XDHelper.getIdentifier(getActivity(),"et_input_password","id"));
        inputPwd.setTypeface(Typeface.DEFAULT);
        inputPwd.setTransformationMethod(new PasswordTransformationMethod());
        confirmPwd=(EditText)view.findViewById(XDHelper.getIdentifier(getActivity(),"et_input_confirm_password","id"));
        confirmPwd.setTypeface(Typeface.DEFAULT);
        confirmPwd.setTransformationMethod(new PasswordTransformationMethod());
        // IME actions chain the fields: username goes Next to password, password goes Next to
        // confirmation, and confirmation ends with Done.
        confirmPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputUser.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        inputUser.setNextFocusForwardId(inputPwd.getId());
        inputPwd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        inputPwd.setNextFocusForwardId(confirmPwd.getId());
        flcontent=(FrameLayout)view.findViewById(XDHelper.getIdentifier(getActivity(),"framel_xd_regist","id"));
        terms=(TextView)view.findViewById(XDHelper.getIdentifier(getActivity(),"tv_xd_terms","id"));
    }
    /**
     * Views are used without null checks, so every layout this fragment uses must provide all of
     * them. Clicks on the edit fields reach onClick but match no branch.
     */
    private void initListener() {
        close.setOnClickListener(this);
        regist.setOnClickListener(this);
        back.setOnClickListener(this);
        content.setOnClickListener(this);
        inputPwd.setOnClickListener(this);
        inputUser.setOnClickListener(this);
        confirmPwd.setOnClickListener(this);
        terms.setOnClickListener(this);
    }



}
