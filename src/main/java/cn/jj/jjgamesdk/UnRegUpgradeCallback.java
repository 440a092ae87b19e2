/*
 * Finishes upgrading a guest account to a named one. On code 0 the stored password is replaced by
 * the helper's decryptPassword result, and the account becomes type 1 with the name login type. On
 * failure the pending user name and password are set to empty strings. Only the code reaches the
 * listener.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.JsonUtils;

class UnRegUpgradeCallback implements ResultCallback {
    final AccountManager accountManager;

    UnRegUpgradeCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        JSONObject json = new JSONObject(map);
        if (code == 0) {
            this.accountManager.password = this.accountManager.accountHelper.decryptPassword(this.accountManager.password);
            int userId = JsonUtils.getInt(json, "userId", -1000);
            AccountManager.updateAccount(this.accountManager, 1, userId, JsonUtils.getString(json, "nickname", null), AccountManager.LOGIN_TYPE_NAME);
        } else {
            this.accountManager.userName = "";
            this.accountManager.password = "";
        }
        this.accountManager.listener.onUnRegUpgradeFinished(code);
    }
}
