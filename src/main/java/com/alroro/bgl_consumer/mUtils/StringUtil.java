/*
 * Reports null, empty or whitespace-only text as empty; "  " gives true, " a" false.
 */
package com.alroro.bgl_consumer.mUtils;

public class StringUtil {
    public static Boolean isEmpty(String string) {
        if (string == null) {
            return true;
        }
        return string.trim().isEmpty() || string.length() <= 0;
    }
}
