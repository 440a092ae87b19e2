/*
 * Turns the raw login response into the caller's result. The params map is read as JSON, and only
 * a transport code of 900 together with an RC of 0 counts as success: the login data is parsed,
 * its userId is stored on the client, and the caller gets 0 with that data. In every other case
 * the caller gets the RC mapped through mapLoginCode, and the client fills the otherwise empty
 * result map.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;

    LoginCallback(CombClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        Map<String, Object> loginResult = new HashMap<>();
        JSONObject json = ResultCodes.toJsonObject(params);
        int rc = ResultCodes.readCode(json, 1);

        if (900 == code && rc == 0) {
            loginResult = ResultCodes.parseLoginData(json, 1);
            client.userId = (Integer) loginResult.get("userId");
            code = 0;
        } else {
            code = ResultCodes.mapLoginCode(rc);
            client.applyResult(loginResult, rc);
        }

        callback.onResult(code, loginResult);
    }
}
