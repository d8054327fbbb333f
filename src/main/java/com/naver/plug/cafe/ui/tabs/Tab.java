package com.naver.plug.cafe.ui.tabs;

/** The plug's tabs. */
public final class Tab {
    private Tab() {
    }

    /**
     * start() opens HOME. showTab compares these to tell a tap on the tab already shown.
     */
    public enum Type { HOME, SEARCH, PROFILE }
}
