/*
 * Base fragment whose animation hook ignores transit, enter and nextAnim and returns a
 * zero-duration animation for every transition.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    // Zero-length animation so fragment transitions happen instantly
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An anonymous subclass is needed because Animation is abstract; its default
        // transformation changes nothing.
        Animation animation =new Animation(){};
        animation.setDuration(0);
        return animation;
    }
}
