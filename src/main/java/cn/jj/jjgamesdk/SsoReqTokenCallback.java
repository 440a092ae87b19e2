/*
 * Converts the SSO request-token reply map into JSON text. It passes that text and the code to the
 * listener, on success or failure.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;

class SsoReqTokenCallback implements ResultCallback {
    final AccountManager accountManager;

    SsoReqTokenCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        JSONObject json = new JSONObject(map);
        this.accountManager.listener.onGetSSOReqTokenFinished(code, json.toString());
    }
}
