/*
 * Handles a guest login result. On code 0 it sets the current account from the reply's
 * accountType, userId and nickname with the guest login type, then saves the user info and the
 * login type. The code and JSON reply always go to the listener.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.JsonUtils;

class UnRegLoginCallback implements ResultCallback {
    final AccountManager accountManager;

    UnRegLoginCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        JSONObject json = new JSONObject(map);
        if (code == 0) {
            int userId = JsonUtils.getInt(json, "userId", -1000);
            // A missing accountType or userId becomes -1000, and a missing nickname becomes null.
            AccountManager.updateAccount(this.accountManager, JsonUtils.getInt(json, "accountType", -1000), userId, JsonUtils.getString(json, "nickname", null), AccountManager.LOGIN_TYPE_GUEST);
            this.accountManager.saveUserInfo(json, false);
            this.accountManager.saveLoginType(json, AccountManager.LOGIN_TYPE_GUEST);
        }
        this.accountManager.listener.onUnRegLoginFinished(code, json.toString());
    }
}
