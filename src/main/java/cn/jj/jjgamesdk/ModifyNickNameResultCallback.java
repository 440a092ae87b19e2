/*
 * Second stage of a nickname change. It forwards the final result code to the listener, reached
 * through the parent callback's account manager.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import cn.jj.combplatlib.client.callback.ResultCallback;

class ModifyNickNameResultCallback implements ResultCallback {
    final ModifyNickNameCallback parent;

    ModifyNickNameResultCallback(ModifyNickNameCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int code, Map map) {
        this.parent.accountManager.listener.onModifyNickNameFinished(code);
    }
}
