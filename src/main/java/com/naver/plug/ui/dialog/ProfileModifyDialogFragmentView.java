/*
 * Builds the profile edit screen from its layout in create, which wires Cancel and Save. Cancel
 * goes back and reports no change. Save posts the trimmed nickname with the access token; on
 * success it goes back and reports a change, and on failure it shows an alert and stays open.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.base.PlugFragmentView;

/** The member's picture and nickname (cafe or lounge); Save changes the nickname on the server and closes, Cancel closes. */
public class ProfileModifyDialogFragmentView extends PlugFragmentView {

    public interface OnProfileModifyListener {
        void onModified(boolean isUpdated);
    }

    /**
     * Private: views are built through create, which inflates the layout into them.
     */
    private ProfileModifyDialogFragmentView(Context context) {
        super(context);
    }

    public static ProfileModifyDialogFragmentView create(final Context context, String nickname, String imageUrl,
                                                         final OnProfileModifyListener listener) {
        final ProfileModifyDialogFragmentView view = new ProfileModifyDialogFragmentView(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_profile_modify, view, true);
        // With no image URL, the image view keeps whatever the layout gives it.
        if (imageUrl != null) ImageLoader.load((ImageView) view.findViewById(R.id.profile_image), imageUrl);
        final EditText name = view.findViewById(R.id.nickname);
        name.setText(nickname);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            TabNavigator.goBack();
            // The listener is called unconditionally on both paths, so create needs a non-null
            // one.
            listener.onModified(false);
        });
        // Example: in the plug SDK with lounge 7 the request goes to /lounges/7/users/me/nickname,
        // otherwise to /cafes/<cafe id>/members/me/nickname. The name is trimmed first, so
        // surrounding spaces are not sent.
        view.findViewById(R.id.save).setOnClickListener(v -> new Request<>(Method.POST, (SdkConfig.isPlugSdk()
                ? "/lounges/" + SdkConfig.lounge().getLoungeId() + "/users/me" : "/cafes/" + SdkConfig.getCafeId() + "/members/me") + "/nickname", Response.class)
                .param("nickname", name.getText().toString().trim()).param("token", LoginHelper.getInstance().getAccessToken())
                .showProgress(true).execute(context, new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        TabNavigator.goBack();
                        listener.onModified(true);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        AlertDialogFragmentView.alert(context, error.errorMessage).show();
                    }
                }));
        return view;
    }
}
