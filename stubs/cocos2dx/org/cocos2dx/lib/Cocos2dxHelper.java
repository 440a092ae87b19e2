package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the cocos2d-x engine's helper, which is not rebuilt here. There is no GL thread:
 * its tasks run at once on the calling thread.
 */
public class Cocos2dxHelper {
    static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable task) {
        task.run();
    }

    public static void openURL(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getCocos2dxWritablePath() {
        return activity.getFilesDir().getAbsolutePath();
    }
}
