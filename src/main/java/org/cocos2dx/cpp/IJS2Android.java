/*
 * Object exposed to page JavaScript; its annotated methods turn page requests into calls on the
 * Callback given at construction. Integer keys and JSON fields choose which Callback method runs,
 * and unmatched values do nothing. WebView invokes these methods off the UI thread, so only the
 * two-argument and_gotopage switches to the UI thread itself; the others leave any thread switch
 * to the Callback.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class IJS2Android {
    public interface Callback {
        void needOpenPage(String url);
        void needBindMobile(String url, String backUrl);
        void needUpgradeUser(String url);
        void needClosePage();
        void onLoginFailed();
    }


    private Activity activity;
    private Callback callback;
    private WebView webView;

    public IJS2Android(Activity act, WebView view, Callback callBack) {
        callback = callBack;
        webView = view;
        activity = act;
    }

    @JavascriptInterface
    public void and_gotopage(int key) {
        // Key 1 closes the page, and the callback runs on the calling JavaScript thread.
        switch (key) {
        case 1:
            callback.needClosePage();
            break;
        default:
            break;
        }
    }

    @JavascriptInterface
    public void and_gotopage(final int key, final String src) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Key 2 opens src. Because the switch sits inside the posted Runnable, any other
                // key still costs one UI-thread post.
                switch (key) {
                case 2:
                    callback.needOpenPage(src);
                    break;
                default:
                    break;
                }

            }

        });
    }

    @JavascriptInterface
    public void startWebNew(String src, String title, boolean isHideBack) {
        // title is ignored, and src opens only when isHideBack is true.
        if (isHideBack) {
            callback.needOpenPage(src);
        }
    }

    @JavascriptInterface
    public void startweb(String src, String title) {
        callback.needOpenPage(src);
    }

    @JavascriptInterface
    public void onLoginFail() {
        callback.onLoginFailed();
    }


    @JavascriptInterface
    public void gotoLobby(String jobj){
        int cbtype = 0;
        int type = 0;
        String url = "";
        String backUrl = "";
        // Fields are read in order, and a missing or mistyped field stops parsing and leaves the
        // remaining fields at their defaults. For example, with {"cbtype":1,"type":1,"url":"u"}
        // the missing back_url is logged, yet needUpgradeUser("u") still runs.
        try {
            JSONObject data = new JSONObject(jobj);
            cbtype = data.getInt("cbtype");
            type = data.getInt("type");
            url = data.getString("url");
            backUrl = data.getString("back_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only cbtype 1 acts: type 1 means upgrade and type 4 means bind mobile, so
        // {"cbtype":1,"type":4,"url":"u","back_url":"b"} calls needBindMobile("u","b").
        if (cbtype == 1) {
            if (type == 1) {
                callback.needUpgradeUser(url);
            } else if (type == 4) {
                callback.needBindMobile(url, backUrl);
            }
        }

    }
}
