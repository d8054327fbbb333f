/*
 * A radio button that draws a red dot over its normal rendering while the new flag is on.
 * setNewVisible stores the flag and invalidates, so onDraw runs again with it.
 */
package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A menu choice that can carry a "new" mark: a red dot after its text. */
public class MenuRadioButton extends RadioButton {
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean newVisible;

    public MenuRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot.setColor(Color.RED);
    }

    public void setNewVisible(boolean visible) {
        newVisible = visible;
        invalidate();
    }

    public boolean isNewVisible() {
        return newVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newVisible) {
            // The radius follows the text size, e.g. 36px text gives a 6px dot, placed inside the
            // top-right padding corner.
            float radius = getTextSize() / 6;
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, dot);
        }
    }
}
