/*
 * Declares an empty fragment subclass that holds only its TAG string.
 */
package com.soldevel.passport.xdsdk.fragment;

public class XDRegisterFragmentV4 extends BaseFragment{
    public static final String TAG = "XDRegisterFragmentV4";
}
