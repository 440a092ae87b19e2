/*
 * Reports a retried SMS-code request through the same listener method as the first request, with
 * only the code. The listener cannot tell the two apart.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import cn.jj.combplatlib.client.callback.ResultCallback;

class GetSmsCodeRetryCallback implements ResultCallback {
    final AccountManager accountManager;

    GetSmsCodeRetryCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onResult(int code, Map map) {
        this.accountManager.listener.onGetSmsCodeFinished(code);
    }
}
