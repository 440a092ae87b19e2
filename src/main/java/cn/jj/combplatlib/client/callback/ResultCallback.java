package cn.jj.combplatlib.client.callback;

import java.util.Map;

/**
 * The client side's answer to one request: a result code and the fields that came with it.
 */
public interface ResultCallback {
    void onResult(int code, Map params);
}
