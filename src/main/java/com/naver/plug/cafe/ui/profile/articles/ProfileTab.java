package com.naver.plug.cafe.ui.profile.articles;

/** The lists of a member's profile. */
public final class ProfileTab {
    private ProfileTab() {
    }

    /** The member's own articles, the articles they commented on, and those they liked; the server names each list. */
    public enum Type {
        /**
         * These strings are what the server expects for each list. A constant may be renamed, but
         * its string must not change.
         */
        WRITE("write"),
        COMMENT("comment"),
        LIKE("like");

        private final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
