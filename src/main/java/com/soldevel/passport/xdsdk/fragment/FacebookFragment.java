/*
 * Supplies the fragment's view by inflating the txwy_facebook_fragment layout, which it finds by
 * name in the app package's resources at run time. The view is created without being attached to
 * the container.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FacebookFragment extends BaseFragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int ViewInt = inflater.getContext().getApplicationContext().getResources().getIdentifier("txwy_facebook_fragment", "layout", inflater.getContext().getPackageName());
        View view = inflater.inflate(ViewInt, container, false);
        return view;
    }
}
