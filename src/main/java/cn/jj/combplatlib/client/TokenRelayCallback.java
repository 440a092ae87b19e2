/*
 * Last step of the token flow: it passes the second response on with code 0 when that code is 0,
 * and replaces any other code with 1. The params are kept either way, so the caller sees only
 * success or failure, never the raw code.
 */
package cn.jj.combplatlib.client;

import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.Map;

class TokenRelayCallback implements ResultCallback {
    private final ResultCallback callback;
    final TokenCallback tokenHandler;

    TokenRelayCallback(TokenCallback tokenHandler, ResultCallback callback) {
        this.tokenHandler = tokenHandler;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Map params) {
        if (code == 0) {
            callback.onResult(code, params);
        } else {
            callback.onResult(1, params);
        }
    }
}
