/*
 * A ProgressBar subclass that adds nothing; its only constructor takes attributes, for inflation
 * from layout XML.
 */
package com.naver.plug.cafe.ui.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The plug's loading spinner. */
public class PlugProgressbar extends ProgressBar {
    public PlugProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
