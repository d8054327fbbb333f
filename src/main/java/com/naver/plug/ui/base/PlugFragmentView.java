package com.naver.plug.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.plug.core.common.BaseEvent;

/** A screen of the plug: a view that carries its arguments, shown and hidden by PlugFragmentManager. */
public class PlugFragmentView extends FrameLayout {
    /**
     * Null until setArguments is called; readers such as ProfileMainFragmentView check for null.
     */
    private Bundle arguments;

    public PlugFragmentView(Context context) {
        super(context);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /** Tells the plug's lists (and whoever listens on the bus) what happened on this screen. */
    public void postEvent(BaseEvent event) {
        // Events go out on the shared bus, so any registered subscriber receives them, not only
        // this screen's lists.
        EventBus.post(event);
    }

    /** The screen comes to the top of the stack. */
    public void onShow() {
    }

    /** Another screen covers it, or it is closed. */
    public void onHide() {
    }
}
