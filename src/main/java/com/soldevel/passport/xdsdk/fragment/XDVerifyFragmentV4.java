/*
 * Shows an image verification-code screen: a WebView loads the code image from the configured
 * host, and an EditText takes the user's answer. onCreateView sets the window to fullscreen and
 * builds the layout through BaseLayout. It then runs initView, initListener and loadUrl in that
 * order, since the last two use the views that initView finds. On submit, the trimmed input goes
 * to the listener set through setVerifyCodeListener and the fragment pops itself; back hides the
 * keyboard and pops without submitting.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.IVerifyListener;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.ui.BaseLayout;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.Locale;

public class XDVerifyFragmentV4 extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "XDVerifyFragmentV4";
    View view;
    RelativeLayout content;
    RelativeLayout back;
    Button btnSubmit;
    EditText inputVerifyCode;
    WebView imgVerfityCode;
    /**
     * Optional; when it is null, submit drops the code but the fragment still closes.
     */
    IVerifyListener mIVerifyListener;
    String verifyCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CometUtility.setLanguage(getActivity(), SP.getString(getActivity(), Constants.LANGUAGE, "en"));
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = BaseLayout.getContentView(getActivity(), "verifycode");
        initView();
        initListener();
        loadUrl();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read on every click before the id check, so submit always sees the current trimmed text.
        verifyCode = inputVerifyCode.getText().toString().trim();
        int id = v.getId();
        // XDHelper.isDoubleClick gates both actions, so a rapid second tap is ignored.
        if (!XDHelper.isDoubleClick()) {
            if (id == XDHelper.getIdentifier(getActivity(), "btn_register", "id")) {
                // The listener receives the code before the fragment is popped.
                submit();
                this.getParentFragmentManager().popBackStack();
            } else if (id == XDHelper.getIdentifier(getActivity(), "btn_back", "id")) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow( v.getApplicationWindowToken(), 0);
                }

                this.getParentFragmentManager().popBackStack();
            }
        }
    }



    public void setVerifyCodeListener(IVerifyListener listener) {
        this.mIVerifyListener = listener;
    }

    private void submit() {
        if(mIVerifyListener!= null){
            mIVerifyListener.submit(verifyCode);
        }
    }

    private void initView() {

        content = (RelativeLayout) view.findViewById(XDHelper.getIdentifier(getActivity(),"rl_login_content","id"));
        // Falls back to rl_regist_content when the layout has no rl_login_content; either may be
        // missing, which initListener tolerates.
        if(content == null){
            content = (RelativeLayout) view.findViewById(XDHelper.getIdentifier(getActivity(),"rl_regist_content","id"));
        }

        inputVerifyCode = (EditText) view.findViewById(XDHelper.getIdentifier(getActivity(),"et_input_verifycode","id"));
        btnSubmit = (Button) view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_register","id"));
        imgVerfityCode = (WebView) view.findViewById(XDHelper.getIdentifier(getActivity(),"img_verifycode","id"));
        back = (RelativeLayout) view.findViewById(XDHelper.getIdentifier(getActivity(),"btn_back","id"));
        inputVerifyCode.setFocusable(true);
        inputVerifyCode.requestFocus();
    }

    private void loadUrl() {
        String appid = SP.getString(getActivity(), Constants.APPID, "");
        String m_fuid = SP.getString(getActivity(), Constants.FUID, "");
        String dev_id = SP.getString(getActivity(), Constants.DEVICEID, "");
        // Unix time in seconds, sent as the time parameter.
        long timestamp = System.currentTimeMillis() / 1000;

        // device_id and fuid are URL-encoded; the finished query passes through
        // CometUtility.setPost and is then appended after "?" to the getggimage URL, which is
        // built from the configured host and API path.
        String post = String.format(Locale.CHINESE, "appid=%s&time=%d&device_id=%s&fuid=%s",appid, timestamp,CometUtility.urlencode(dev_id),CometUtility.urlencode(m_fuid));
        post = CometUtility.setPost(getActivity(), post);
        String url = String.format(Locale.CHINESE, "https://%s/%s/getggimage", CometOptions.getHost(getActivity()), CometOptions.getApi(getActivity()));
        imgVerfityCode.loadUrl(url + "?" + post);

    }

    private void initListener() {
        if(back!= null){
            back.setOnClickListener(this);
        }
        if(content!= null){
            content.setOnClickListener(this);
        }
        if(btnSubmit!= null){
            btnSubmit.setOnClickListener(this);
        }

    }

    /**
     * String.matches tests the whole string, so this is true only when nickname consists entirely
     * of one or more word characters: "abc_1" passes, while "a b" and "" do not.
     */
    private boolean checkStr(String nickname) {
        String str = "^\\w+";
        String regex = str;
        return nickname.matches(regex);
    }


}
