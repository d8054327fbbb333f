/*
 * Declares a single back-press callback, onBackPressed, that returns a boolean.
 */
package com.soldevel.passport.xdsdk.fragment;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
