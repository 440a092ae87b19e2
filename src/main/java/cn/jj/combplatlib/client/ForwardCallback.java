/*
 * Passes each result unchanged to the client's handleResult, together with the caller's callback,
 * so the client decides what the caller finally receives.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.Map;

class ForwardCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;

    ForwardCallback(CombClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        client.handleResult(code, params, callback);
    }
}
