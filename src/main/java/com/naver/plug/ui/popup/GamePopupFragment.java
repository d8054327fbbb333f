/*
 * Shows one entry of the session's popup response as a full-screen translucent dialog. newInstance
 * stores the entry's index in the arguments, and onCreateView reads it to look up the item and
 * wire the close button and the "not again" checkbox. onStart dims the screen behind and sizes the
 * window from the screen width and orientation. An ArticleDetailPresenter created in onViewCreated
 * drives the content, and its lifecycle calls follow the fragment's.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.SdkContext;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.ScreenUtils;
import com.naver.plug.cafe.util.UserSession;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.detail.cafe.ArticleDetailPresenter;

public class GamePopupFragment extends DialogFragment {
    private ArticleDetailPresenter detailPresenter;

    /**
     * Stays 0 until onCreateView reads the argument, so getDetailCount gives the right item only
     * after that.
     */
    int popupIndex = 0;

    public static GamePopupFragment newInstance(int index) {
        GamePopupFragment popup = new GamePopupFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        popup.setArguments(args);
        return popup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the translucent full-screen theme takes
        // effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout params are dropped; the window size is set in
        // onStart instead.
        View v = inflater.inflate(R.layout.fragment_web_view_article_popup, null, false);

        ImageView closeButton = (ImageView) v.findViewById(R.id.iv_game_popup_close);
        closeButton.setOnClickListener(PopupCloseListener.create(this));

        CheckBox notAgainButton = (CheckBox) v.findViewById(R.id.iv_game_popup_not_again);
        popupIndex = getArguments().getInt("index");
        // The index must lie within the session's popup data, or get throws
        // IndexOutOfBoundsException.
        Responses.PopupResponse.PopupItem popup = UserSession.getInstance().getPopupResponse().data.get(popupIndex);
        // Visibility is only ever raised here; otherwise the checkbox keeps the visibility set in
        // its layout.
        if (popup.stopOption) {
            notAgainButton.setVisibility(View.VISIBLE);
        }
        notAgainButton.setOnCheckedChangeListener(PopupCheckListener.create(this, popup));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Done in onStart because the dialog and its window exist by then.
        Window window = getDialog().getWindow();
        if (window != null) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

            WindowManager.LayoutParams params = window.getAttributes();
            // With FLAG_DIM_BEHIND, content behind the dialog is darkened by 75%.
            params.dimAmount = 0.75f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);

            int width;
            int height;
            if (SdkContext.isLandscape()) {
                // Landscape subtracts the status bar height and uses half the width. Example:
                // width 1920 and status bar 60 give 1860 by 930, plus 35dp of height.
                width = SdkConfig.getScreenSize().getWidth() - statusBarHeight;
                height = width / 2;
                height += DisplayUtils.dpToPx(35.0F);
            } else {
                width = SdkConfig.getScreenSize().getWidth();
                // height follows a fixed ratio of the width
                height = (int) (width * 1.552941176470588);
                height += DisplayUtils.dpToPx(35.0F);
            }

            UserSession.getInstance().log("Popup :" + width + ", " + height);

            window.setLayout(width, height);
            window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        UserSession.getInstance().log(getClass().getSimpleName() + ": onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created and initialised only once the view exists.
        detailPresenter = PresenterFactory.create(this);
        detailPresenter.init();
    }

    @Override
    public void onResume() {
        // The presenter resumes before the fragment's own resume and pauses after the fragment
        // pauses.
        detailPresenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        detailPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        detailPresenter.onDestroy();
        super.onDestroy();
    }

    public int getDetailCount() {
        // Uses the same lookup as onCreateView, so it fails the same way if the session's popup
        // data no longer has this index.
        return UserSession.getInstance().getPopupResponse().data.get(popupIndex).details.size();
    }
}
