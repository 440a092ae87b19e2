package cn.jj.common.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    /**
     * Starts the activity className of packageName with one string extra and the given flags.
     */
    public static void startActivity(Context context, String packageName, String className, String key, String value, int flags) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtra(key, value);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
