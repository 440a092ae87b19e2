/*
 * Entry points that run client requests off the calling thread. launch, send and forward each
 * check that a context and a callback are present, then start a new thread running a LaunchTask,
 * SendTask or ForwardTask with their arguments, and return at once; results reach the caller
 * through the callback. buildRequestParams separately builds the small JSON parameter object
 * naming the app package, the configured SDK version and the request type.
 */
package cn.jj.combplatlib.client;

import android.app.Activity;
import android.content.Context;

import cn.jj.combplatlib.client.callback.LaunchCallback;
import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.combplatlib.service.JJCombPlatService;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.LogUtils;
import cn.jj.common.util.pair.KeyValuePair;

public class ClientLauncher {
    public static void launch(Activity activity, String action, String params, LaunchCallback callback) {
        // With no activity or callback there is nowhere to report a result, so the call is dropped
        // silently and no thread starts.
        if (activity == null || callback == null) {
            return;
        }
        String sender = LogUtils.makeTag("CommonClient");
        Thread task = new Thread(new LaunchTask(activity, sender, action, callback, params));
        task.start();
    }

    /**
     * Short form that fills in a sender tag made for "CommonClient" and a record version of 8.
     */
    public static void send(Context context, String body, int requestCode, String action, String params, ResultCallback callback) {
        // The request code is sent as its decimal text, e.g. 3 becomes "3".
        send(context, LogUtils.makeTag("CommonClient"), 8, body, String.valueOf(requestCode), action, params, callback);
    }

    /**
     * Full form; like the others it returns before any work is done, and the request code travels
     * as text.
     */
    public static void send(Context context, String sender, int recordVersion, String body, String requestCode, String action, String params, ResultCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        Thread task = new Thread(new SendTask(context, sender, callback, recordVersion, body, requestCode, action, params));
        task.start();
    }

    public static void forward(Context context, String request, String clientInfo, ResultCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        String sender = LogUtils.makeTag("CommonClient");
        Thread task = new Thread(new ForwardTask(context, sender, request, callback, clientInfo));
        task.start();
    }

    /**
     * Gives, for request type 3, the pairs AppPackage = the app's package, SdkVersion = the
     * configured version as text, and ReqType = "3". Every value is a string because each number
     * goes through String.valueOf. context must not be null, and the config must be readable from
     * JJCombPlatService.
     */
    public static String buildRequestParams(Context context, int requestType) {
        int sdkVersion = JJCombPlatService.getConfig().getSdkVersion();
        KeyValuePair pkg = KeyValuePair.of("AppPackage", context.getPackageName());
        KeyValuePair sdk = KeyValuePair.of("SdkVersion", String.valueOf(sdkVersion));
        KeyValuePair type = KeyValuePair.of("ReqType", String.valueOf(requestType));
        return JsonUtils.fromPairs(pkg, sdk, type);
    }
}
