/*
 * A single static tag and level are shared by all callers, and write drops any message below that
 * level. It joins the message parts with single spaces. init sets both tag and level, setLevel
 * changes the level only for the current tag, and shutdown restores "JJ" and INFO.
 */
package cn.jj.common.util;

import android.util.Log;

/**
 * Writes to the Android log at or above the level that init or setLevel chose (the priorities
 * of android.util.Log). Tags are made from a name with makeTag.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "JJ";
    private static String logTag = DEFAULT_TAG;
    private static int level = Log.INFO;

    public static void init(String tag, int minLevel) {
        logTag = StringUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        level = minLevel;
    }

    public static void setLevel(String tag, int minLevel) {
        // Any tag other than the one init set is ignored.
        if (logTag.equals(tag)) {
            level = minLevel;
        }
    }

    public static void shutdown() {
        logTag = DEFAULT_TAG;
        level = Log.INFO;
    }

    public static String makeTag(String name) {
        // After init("CombPlat", ...), makeTag("Pay") gives "CombPlat_Pay"; before init it gives
        // "JJ_Pay".
        return logTag + "_" + name;
    }

    private static void write(int priority, String tag, String... messages) {
        // Android priorities rise from VERBOSE (2) to ERROR (6), so at level INFO (4) verbose and
        // debug print nothing.
        if (priority >= level) {
            Log.println(priority, tag, String.join(" ", messages));
        }
    }

    public static void log(String tag, String... messages) {
        // Behaves the same as info.
        write(Log.INFO, tag, messages);
    }

    public static void verbose(String tag, String... messages) {
        write(Log.VERBOSE, tag, messages);
    }

    public static void debug(String tag, String... messages) {
        write(Log.DEBUG, tag, messages);
    }

    public static void info(String tag, String... messages) {
        write(Log.INFO, tag, messages);
    }

    public static void warn(String tag, String... messages) {
        write(Log.WARN, tag, messages);
    }

    public static void error(String tag, String... messages) {
        write(Log.ERROR, tag, messages);
    }
}
