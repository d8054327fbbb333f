/*
 * Lets a BackHandledFragment register itself with its host as the selected fragment.
 */
package com.soldevel.passport.xdsdk.fragment;

public interface BackHandledInterface {
    /**
     * 设置选定的Fragment
     *
     * @param backHandledFragment
     */
    void setSelectedFragment(BackHandledFragment backHandledFragment);
}
