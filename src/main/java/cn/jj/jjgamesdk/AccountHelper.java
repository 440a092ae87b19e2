package cn.jj.jjgamesdk;

import android.content.Context;

import cn.jj.combplatlib.client.CombClient;
import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.pair.KeyValuePair;

/**
 * What AccountManager's callbacks do on their own: the nickname change after its check, and the
 * password that an upgrade keeps encrypted (SecretUtil) until it is through.
 */
class AccountHelper {
    private final CombClient client;

    AccountHelper(Context context) {
        this.client = CombClient.getInstance(context);
        SecretUtil.initEncryptKey(context);
    }

    String decryptPassword(String encrypted) {
        return SecretUtil.decrypt(encrypted);
    }

    void modifyNickName(String nickName, int type, ResultCallback callback) {
        String params = JsonUtils.fromPairs(KeyValuePair.of("NickName", nickName), KeyValuePair.of("Type", String.valueOf(type)));
        client.sendCommand("UsrModNick", params, callback);
    }
}
