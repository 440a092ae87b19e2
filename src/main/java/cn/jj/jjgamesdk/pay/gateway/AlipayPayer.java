package cn.jj.jjgamesdk.pay.gateway;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * Pays an order through Alipay's pay call, off the main thread as Alipay asks, and hands its
 * resultStatus to the handler as message 1001 (arg2) with the whole answer as JSON.
 */
public class AlipayPayer {
    private final Activity activity;
    private final Handler handler;

    public AlipayPayer(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void startPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                int status;
                try {
                    status = Integer.parseInt(result.get("resultStatus"));
                } catch (NumberFormatException e) {
                    status = -1;
                }
                handler.obtainMessage(1001, 0, status, new JSONObject(result).toString()).sendToTarget();
            }
        }).start();
    }
}
