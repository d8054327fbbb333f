package com.soldevel.passport.xdsdk.fragment;

/**
 * 由 BackHandledInterface 选定、自行处理返回键的 Fragment
 */
public abstract class BackHandledFragment extends BaseFragment {
}
