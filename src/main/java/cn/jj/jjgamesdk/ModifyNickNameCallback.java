/*
 * First stage of a nickname change. When the check returns 0, it submits the pending name and type
 * held on the account manager, and ModifyNickNameResultCallback reports the final outcome. Any
 * other code is reported at once.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import cn.jj.combplatlib.client.callback.ResultCallback;

class ModifyNickNameCallback implements ResultCallback {
    final AccountManager accountManager;

    ModifyNickNameCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        if (code == 0) {
            this.accountManager.accountHelper.modifyNickName(this.accountManager.newNickName, this.accountManager.newNickNameType, new ModifyNickNameResultCallback(this));
        } else {
            this.accountManager.listener.onModifyNickNameFinished(code);
        }
        // The arguments were already read for the call above, so resetting the pending name to
        // null and the type to -1 does not affect that submission.
        this.accountManager.newNickName = null;
        this.accountManager.newNickNameType = -1;
    }
}
