/*
 * Tracks a single static ProgressDialog. Showing one first dismisses the one tracked before, so at
 * most one is held, and dismissLoading drops the reference.
 */
package cn.jj.jjgamesdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.jj.common.util.ResourceUtil;

/**
 * The SDK's one loading dialog, shown over an activity while a request runs.
 */
public class UiHelper {
    private static ProgressDialog loading = null;

    public static void showLoading(Activity activity) {
        showLoadingMessage(activity, null);
    }

    public static void showLoadingMessage(Activity activity, String message) {
        // The old dialog is dismissed even when the new activity is finishing, so none is left
        // behind.
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loading = new ProgressDialog(activity);
        loading.setMessage(message);
        // Not cancelable, so only dismissLoading closes it.
        loading.setCancelable(false);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static String getString(Context context, String name) {
        return context.getString(ResourceUtil.getStringId(context, name));
    }
}
