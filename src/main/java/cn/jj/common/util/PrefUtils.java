/*
 * Reads and writes booleans in a named SharedPreferences file private to the app.
 */
package cn.jj.common.util;

import android.content.Context;

public class PrefUtils {
    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // apply saves in the background, so the call returns before the value is on disk.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
