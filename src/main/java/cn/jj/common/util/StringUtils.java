/*
 * Null counts as empty, and formatting uses Locale.US so output does not change with the device
 * locale.
 */
package cn.jj.common.util;

import java.util.Locale;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
