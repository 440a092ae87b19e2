package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's pay call, which is not served here. No Alipay is reached and no
 * money moves: every order comes back unpaid (resultStatus 4000, "order payment failed").
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay stand-in: order not paid");
        result.put("result", "");
        return result;
    }
}
