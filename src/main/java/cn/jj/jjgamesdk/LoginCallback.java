package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.JsonUtils;

class LoginCallback implements ResultCallback {
    final AccountManager accountManager;

    LoginCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int i, Map map) {
        JSONObject json = new JSONObject(map);
        if (i == 0) {
            int userId = JsonUtils.getInt(json, "userId", -1000);
            AccountManager.updateAccount(this.accountManager, JsonUtils.getInt(json, "accountType", -1000), userId, JsonUtils.getString(json, "nickname", (String) null), 2);
            this.accountManager.saveLoginInfo(json);
            this.accountManager.saveLoginType(json, 2);
        }
        this.accountManager.listener.onLoginFinished(i, json.toString());
    }
}
