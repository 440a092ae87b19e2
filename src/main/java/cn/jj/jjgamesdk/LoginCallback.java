/*
 * Handles a login result. On code 0 the account manager records the signed-in user from the reply
 * JSON. The code and that JSON always go to the listener.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;

class LoginCallback implements ResultCallback {
    final AccountManager accountManager;

    LoginCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        JSONObject json = new JSONObject(map);
        if (code == 0) {
            this.accountManager.signedInWithName(json);
        }
        this.accountManager.listener.onLoginFinished(code, json.toString());
    }
}
