/*
 * Converts the user-info response. A transport code of 600 counts as success on its own, without
 * checking RC: the JSON is parsed into the info map and reported with 0. Any other code reads RC,
 * with 1 passed as the second argument, converts it, and lets the client fill the result map using
 * the converted code before the caller receives it.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UserInfoCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;

    UserInfoCallback(CombClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        Map<String, Object> responseMap = new HashMap<>();
        JSONObject json = ResultCodes.toJsonObject(params);
        int resultCode;
        int rc;
        if (600 == code) {
            resultCode = 0;
            responseMap = ResultCodes.parseUserInfo(json);
        } else {
            rc = ResultCodes.readCode(json, 1);
            resultCode = ResultCodes.convertCode(rc, 1);
            client.applyResult(responseMap, resultCode);
        }

        callback.onResult(resultCode, responseMap);
    }
}
