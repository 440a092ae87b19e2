package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.Map;

/**
 * Every result goes unchanged to client.handleResult together with the caller's callback.
 */
class RelayCallback implements ResultCallback {
    final CombClient client;
    private final ResultCallback callback;

    RelayCallback(CombClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /**
     * Hands the result to the client, which passes it on to the callback.
     *
     * @param code result code
     * @param params result parameters
     */
    @Override
    public void onResult(int code, Map params) {
        client.handleResult(code, params, callback);
    }
}
