/*
 * Handles the response to an SMS-code request. On a transport code of 900 with an RC of 0, it
 * stores the SCC value and the SAI number on the client, hands SCC back as smsCheckCode and
 * reports 0. Otherwise it reports the RC mapped through mapSmsCode, and the client fills the
 * otherwise empty result map.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SmsCodeCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;

    SmsCodeCallback(CombClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        Map<String, Object> smsResult = new HashMap<>();
        JSONObject json = ResultCodes.toJsonObject(params);
        int rc = ResultCodes.readCode(json, 1);
        if (900 == code && rc == 0) {
            // An absent SCC leaves smsCheckCode null, and an absent SAI gives 0.
            client.smsCheckCode = json.optString("SCC", null);
            client.smsAttemptInfo = json.optInt("SAI", 0);
            smsResult.put("smsCheckCode", client.smsCheckCode);
            code = 0;
        } else {
            code = ResultCodes.mapSmsCode(rc);
            client.applyResult(smsResult, rc);
        }

        callback.onResult(code, smsResult);
    }
}
