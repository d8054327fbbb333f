package com.naver.plug.moot.ui.write.model;

/** A text part of a post, shown as written or in its translation. */
public class MootText {
    private final CharSequence text;
    private CharSequence translation;

    public MootText(CharSequence text) {
        this.text = text;
    }

    /** The translation to show (null: the text as written). */
    public void setTranslation(CharSequence translation) {
        this.translation = translation;
    }

    public CharSequence getStyledCharSequence() {
        // With no translation the text is shown as written; the original text itself never
        // changes.
        return translation != null ? translation : text;
    }
}
