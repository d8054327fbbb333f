/*
 * Lets the topmost visible fragment that implements FragmentBackHandler consume a back press, and
 * otherwise pops the support back stack.
 */
package com.soldevel.passport.xdsdk.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 返回键先交给可见的 FragmentBackHandler 处理，否则弹出回退栈
 */
public class BackHandlerHelper {

    /**
     * @return true 表示返回键已被 fragment 或回退栈处理
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Walks from the end of the list, so later-added fragments get the first chance; the first
        // one that returns true ends the search.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment instanceof FragmentBackHandler
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
