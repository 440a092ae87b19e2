/*
 * Turns the platform's reply map for the commend-nickname request into JSON text. It passes that
 * text and the result code to the listener, on success and on failure alike.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;

class CommendNickNameCallback implements ResultCallback {
    final AccountManager accountManager;

    CommendNickNameCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        JSONObject json = new JSONObject(map);
        this.accountManager.listener.onCommendNickNameFinished(code, json.toString());
    }
}
