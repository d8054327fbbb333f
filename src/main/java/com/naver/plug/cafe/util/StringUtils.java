/*
 * True only for a non-null string of length above zero.
 */
package com.naver.plug.cafe.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
