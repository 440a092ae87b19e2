package cn.jj.combplatlib.client.callback;

/**
 * The answer to ClientLauncher.launch: 300 with the placed order as JSON, or an error code.
 */
public interface LaunchCallback {
    void onOrderResult(int rc, String orderParam);
}
