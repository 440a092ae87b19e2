package cn.jj.jjgamesdk.pay.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Keeps the one WeChat Open SDK api that pays and that reads WeChat's answer.
 */
public class WXPayManager {
    private static WXPayManager instance = null;
    private IWXAPI api = null;

    public static synchronized WXPayManager getInstance() {
        if (instance == null) {
            instance = new WXPayManager();
        }
        return instance;
    }

    /**
     * Makes the api for appId and registers the app with WeChat; an api without an app id only
     * reads answers.
     */
    public void initApi(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        if (appId != null && !appId.isEmpty()) {
            api.registerApp(appId);
        }
    }

    public IWXAPI getApi() {
        return api;
    }
}
