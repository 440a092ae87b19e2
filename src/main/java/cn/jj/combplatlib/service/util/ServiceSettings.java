/*
 * Keeps the app, channel and promote ids in static fields that every caller shares, and builds the
 * log paths under the app's files folder.
 */
package cn.jj.combplatlib.service.util;

import android.content.Context;

import java.io.File;

/**
 * The app's ids as the service runs with them, and where it keeps its log.
 */
public class ServiceSettings {
    /**
     * Each id reads 0 until its setter runs.
     */
    private static int appId;
    private static int channelId;
    private static int promoteId;

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }

    public static void setChannelId(int id) {
        channelId = id;
    }

    public static void setPromoteId(int id) {
        promoteId = id;
    }

    public static int getPromoteId() {
        return promoteId;
    }

    /**
     * The path ends with a separator, as in <filesDir>/combplat/, so getLogFile can append the
     * file name directly and FileUtils.ensureExists treats it as a folder.
     */
    public static String getLogDirectory(Context context) {
        return new File(context.getFilesDir(), "combplat").getPath() + File.separator;
    }

    public static String getLogFile(Context context) {
        return getLogDirectory(context) + "combplat.log";
    }

    public static String getLogTag(Context context) {
        return "CombPlat";
    }
}
