package com.naver.plug.moot.api.request.video;

/** The encodings of a video that the player may pick from. */
public final class EncodingOptions {
    private EncodingOptions() {
    }

    /** An encoding (its name, its label, whether it is the default) and the file that plays it. */
    public static class Option {
        final String name;
        final String label;
        final boolean isDefault;
        String source;

        public Option(String name, String label, boolean isDefault) {
            this.name = name;
            this.label = label;
            this.isDefault = isDefault;
        }

        /**
         * source is the only field that changes, and it stays null until set. The name, label and
         * default flag are fixed when the option is made.
         */
        public void setSource(String source) {
            this.source = source;
        }
    }
}
