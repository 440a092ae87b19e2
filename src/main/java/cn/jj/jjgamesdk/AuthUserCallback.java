/*
 * Handles the result of an SSO user authorization. On code 0 it makes the returned user the
 * current SSO account and saves the profile and account record. In every case it forwards the code
 * and the JSON reply to the listener.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONObject;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.JsonUtils;

class AuthUserCallback implements ResultCallback {
    final AccountManager accountManager;

    AuthUserCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        JSONObject json = new JSONObject(map);
        if (code == 0) {
            // A missing userId becomes -1000 and a missing nickname becomes null. The account type
            // passed is -1.
            AccountManager.updateAccount(this.accountManager, -1, JsonUtils.getInt(json, "userId", -1000), JsonUtils.getString(json, "nickname", null), AccountManager.LOGIN_TYPE_SSO);
            this.accountManager.saveUserInfo(json, false);
            this.accountManager.saveAccountRecord(json, -1, AccountManager.LOGIN_TYPE_SSO);
        }
        this.accountManager.listener.onAuthUserFinished(code, json.toString());
    }
}
