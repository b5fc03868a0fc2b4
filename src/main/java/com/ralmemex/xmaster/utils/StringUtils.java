/*
 * Null and the zero-length string both count as empty; text made only of spaces does not.
 */
package com.ralmemex.xmaster.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
