/*
 * Static helpers that open links, place phone calls, report storage sizes as JSON, resolve app
 * directories, write text files and start crash reporting, using the activity held by
 * Cocos2dxHelper where one is needed. The four size getters share one StatFs pattern: they
 * multiply block size by block count in long arithmetic and divide by 1024, so every figure is in
 * KiB. The two external getters return 0 unless external storage is mounted. getStorageSize
 * gathers all four figures into one JSON string. initBugly reuses writeString so that a crash
 * leaves a flag file in the Cocos2d-x writable path.
 */
package cn.jj.xxdzz.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeProxy {
    /**
     * Surrounding spaces are stripped before the helper sees the URL; a null url throws
     * NullPointerException from trim and is not caught here.
     */
    public static void openURL(String url){
        Cocos2dxHelper.openURL(url.trim());
    }

    public static void callPhone(String phoneNumber){
        // ACTION_CALL dials straight away rather than opening the dialer. Any failure, such as a
        // missing call permission, a null number or no activity, is swallowed, so the method then
        // silently does nothing.
        try{
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phoneNumber.trim()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Cocos2dxHelper.getActivity().startActivity(intent);
        } catch (Exception e){

        }
    }

    /*
     * 检测外部内存是否可用
     */
    public static boolean isExternalStorageAvailable() {
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount gives false, so the
        // external size getters then report 0.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /*
     * 获取内部内存(手机)大小
     */
    public static long getInternalMemorySize() {
        File file = Environment.getDataDirectory();
        // The block values are held in long so the product cannot overflow int: 4096-byte blocks
        // times 2,000,000 blocks is 8,192,000,000 bytes, returned as 8,000,000 KiB.
        StatFs statFs = new StatFs(file.getPath());
        // 获取block的SIZE
        long bSize = statFs.getBlockSize();
        // 获取BLOCK数量
        long bCount = statFs.getBlockCount();
        // 返回内部总大小
        return bSize * bCount / 1024;
    }

    /*
     * 获取内部内存可用内存大小
     */
    public static long getAvailableInternalMemorySize() {
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        // Counts only the blocks available to the app, not those reserved for the system; for
        // example, 500,000 free 4096-byte blocks give 2,000,000 KiB.
        long bAvailable = statFs.getAvailableBlocks();
        long bSize = statFs.getBlockSize();
        return bAvailable * bSize / 1024;
    }

    /*
     * 获取SDCard 大小
     */
    public static long getExternalMemorySize() {
        long bSize = 0;
        // When external storage is not mounted the result is 0, which a caller cannot tell apart
        // from an empty card.
        if (isExternalStorageAvailable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            // 获取block的SIZE
            bSize = statFs.getBlockSize();
            // 获取BLOCK数量
            long bCount = statFs.getBlockCount();
            // 返回SDCard总大小
            return bSize * bCount / 1024;
        } else {
            return 0;
        }
    }

    /*
     * 获取SDCARD 可用大小
     */
    public static long getAvailableExternalMemorySize() {
        long bAvailable = 0;
        long bSize = 0;
        if (isExternalStorageAvailable()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            // Uses the same KiB scaling as getExternalMemorySize, but over app-available blocks
            // only.
            bAvailable = statFs.getAvailableBlocks();
            bSize = statFs.getBlockSize();
            return bAvailable * bSize / 1024;
        } else {
            return 0;
        }
    }

    public static String getStorageSize(){
        // All four keys hold KiB values. If a put threw, the object would keep only the keys added
        // so far, and a string is still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("originalSDsize",getExternalMemorySize());
            object.put("availableSDsize",getAvailableExternalMemorySize());
            object.put("originalsize",getInternalMemorySize());
            object.put("availablesize",getAvailableInternalMemorySize());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String getInternalDir(){
        // The result is the app's private internal files directory; Cocos2dxHelper must already
        // hold an activity.
        return Cocos2dxHelper.getActivity().getFilesDir().getAbsolutePath();
    }

    public static String getExternalDir(){
        // The path is built only by string concatenation, so the directory is neither created nor
        // checked, and the path is returned even when storage is unmounted.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/"
                + Cocos2dxHelper.getActivity().getPackageName() + "/files";
    }

    /**
     * Writes info to fileName under the Cocos2d-x writable path, replacing the file unless
     * isAppend is true. It returns true only once both write and flush succeed. Close runs in
     * finally, so the handle is released on failure, and an error on close after a good flush
     * still leaves the result true.
     */
    public static boolean writeString(String info, String fileName, boolean isAppend) {
        boolean ret = false;
        File path = new File(Cocos2dxHelper.getCocos2dxWritablePath());
        if (!path.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, FileWriter throws
            // and the method returns false.
            path.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            File file = new File(path, fileName);
            bw = new BufferedWriter(
                    new FileWriter(file, isAppend)
            );
            bw.write(info);
            bw.flush();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static void initBugly(String appId){
        // The strategy and its callback must be set up before initCrashReport, which takes the
        // strategy as its last argument.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(Cocos2dxHelper.getActivity());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Java crashes, caught Java exceptions, native crashes and ANRs all write
                // buglyFlag.json with isCrash 1 and the current time in milliseconds, replacing
                // any older flag because isAppend is false.
                if (crashType == CRASHTYPE_JAVA_CRASH
                        || crashType == CRASHTYPE_JAVA_CATCH
                        || crashType == CRASHTYPE_NATIVE
                        || crashType == CRASHTYPE_ANR) {
                    //崩溃类型判断
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isCrash", 1);
                        jsonObject.put("time", System.currentTimeMillis());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeProxy.writeString(jsonObject.toString(), "buglyFlag.json", false);
                }

                // Returning null attaches no extra key-value data to the crash report.
                return null;
            }
        });
        CrashReport.initCrashReport(Cocos2dxHelper.getActivity(), appId, false, strategy);
    }
}
