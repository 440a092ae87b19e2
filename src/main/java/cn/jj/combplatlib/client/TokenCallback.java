/*
 * Runs the two steps of a token request. A first response with code 920 carries a UserID, which is
 * sent back through the client as a new request {"UserID": id} with the stored request type and
 * code. The answer to that request goes to TokenRelayCallback, which reduces it to 0 or 1 for the
 * caller. Any other code ends the flow: the response is logged, the client fills the result map
 * from its RC, and the caller gets the converted code.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;
    private final int requestType;
    private final int requestCode;

    TokenCallback(CombClient client, int requestType, int requestCode, ResultCallback callback) {
        this.client = client;
        this.requestType = requestType;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        HashMap<String, Object> responseMap = new HashMap<>();
        if (920 == code) {
            // String.valueOf followed by Integer.valueOf accepts UserID as a number or as text:
            // 12345 and "12345" both give 12345.
            String userIdStr = String.valueOf(params.get("UserID"));
            int userId = Integer.valueOf(userIdStr);
            JSONObject json = new JSONObject();

            // put with an int value throws only for a null key, which cannot happen with this
            // literal key.
            try {
                json.put("UserID", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            client.sendRequest(json.toString(), requestType, requestCode, 1, new TokenRelayCallback(this, callback));
        } else {
            LogUtils.log(LogUtils.makeTag("CommonCltUsr"), "TokenLog---onActionFinish--retCode:" + code + ", result:" + params.toString());
            // An answer without RC counts under its code.
            int rcInt = ResultCodes.readCode(ResultCodes.toJsonObject(params), code);
            client.applyResult(responseMap, rcInt);
            code = ResultCodes.convertCode(rcInt, 1);
            callback.onResult(code, responseMap);
        }
    }
}
