package com.naver.plug.cafe.ui.write.model;

/** A text part of an article. */
public class Text {
    /**
     * Held as given, not turned into a String.
     */
    private final CharSequence text;

    public Text(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
