/*
 * Handles the registration response the same way as a login. A transport code of 900 with an RC of
 * 0 parses the login data, records its userId on the client and reports 0 with that data.
 * Otherwise the RC is mapped through mapRegisterCode, and the client fills the otherwise empty
 * result map.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RegisterCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;

    RegisterCallback(CombClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        Map<String, Object> registerResult = new HashMap<>();
        JSONObject json = ResultCodes.toJsonObject(params);
        int rc = ResultCodes.readCode(json, 1);

        if (900 == code && rc == 0) {
            registerResult = ResultCodes.parseLoginData(json, 1);
            client.userId = (Integer) registerResult.get("userId");
            code = 0;
        } else {
            code = ResultCodes.mapRegisterCode(rc);
            client.applyResult(registerResult, rc);
        }
        callback.onResult(code, registerResult);
    }
}
