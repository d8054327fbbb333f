package com.naver.plug.cafe.ui.parent.plugfragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.base.PlugFragmentView;

import java.util.ArrayList;
import java.util.List;

/** The plug's screens, stacked in one root view: the top one shows; back closes it. */
public class PlugFragmentManager extends FrameLayout {
    /**
     * Bottom screen first. The last element is the shown screen; every screen under it is GONE.
     */
    private final List<PlugFragmentView> stack = new ArrayList<>();
    private final ProgressBar progress;

    public PlugFragmentManager(Context context) {
        super(context);
        // Needed so requestFocus() in push can take focus and the back key reaches
        // dispatchKeyEvent.
        setFocusableInTouchMode(true);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        // The spinner is the first child. Screens are inserted before it, so it stays the last
        // child and draws over every screen.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void push(PlugFragmentView view) {
        if (!stack.isEmpty()) {
            // The screen beneath is told and hidden before the new one is added, so only the top
            // screen is ever visible.
            top().onHide();
            top().setVisibility(GONE);
        }
        stack.add(view);
        // Inserting at the spinner's index moves the spinner one place up, keeping it last.
        addView(view, indexOfChild(progress), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        view.onShow();
    }

    /** Closes the top screen and shows the one under it; false when only the first is left. */
    public boolean pop() {
        // The first screen is never closed here; only clear() removes it.
        if (stack.size() < 2) return false;
        PlugFragmentView closed = stack.remove(stack.size() - 1);
        closed.onHide();
        removeView(closed);
        top().setVisibility(VISIBLE);
        top().onShow();
        return true;
    }

    /** Closes every screen above the first. */
    public void popToFirst() {
        // Each pop closes one screen. The loop stops once one screen, or none, is left.
        while (pop()) {
            // back to the first screen
        }
    }

    /** Closes every screen. */
    public void clear() {
        // Every screen is told onHide, not only the top one. The list is cleared after the loop so
        // the iteration is not disturbed.
        for (PlugFragmentView view : stack) {
            view.onHide();
            removeView(view);
        }
        stack.clear();
    }

    /** The plug's root on the host activity. */
    public static PlugFragmentManager getInstance() {
        return TabNavigator.getManager();
    }

    /** The open screen added under that tag, if any. */
    public PlugFragmentView findByTag(String tag) {
        for (PlugFragmentView view : stack) {
            // tag must not be null. Screens without a tag never match.
            if (tag.equals(view.getTag())) return view;
        }
        return null;
    }

    /** Opens a screen the way a fragment transaction adds one: on top, under a tag, closed by back. */
    public Transaction beginTransaction() {
        return new Transaction();
    }

    public class Transaction {
        private PlugFragmentView added;

        public Transaction add(PlugFragmentView view, String tag) {
            view.setTag(tag);
            added = view;
            return this;
        }

        /** Every screen goes on the back stack. */
        public Transaction addToBackStack(String name) {
            // The name is ignored, since back can already close every pushed screen.
            return this;
        }

        public void commit() {
            push(added);
        }
    }

    public PlugFragmentView top() {
        // null when no screen is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only on key up and only when a screen was closed. On the first screen
        // it passes on to the host.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && pop()) return true;
        return super.dispatchKeyEvent(event);
    }
}
