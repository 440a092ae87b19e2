package cn.jj.combplatlib.client;

import android.app.Activity;

import cn.jj.combplatlib.client.callback.LaunchCallback;
import cn.jj.combplatlib.service.CombPlatServiceApi;
import cn.jj.common.util.JsonUtils;

import java.util.Map;

/**
 * Places an order (action: the order request) with the server through the service, and answers
 * the callback with 300 and the order as JSON, or an error code with the error's fields.
 */
class LaunchTask extends ServiceTask {
    /** The server's function that places an order. */
    static final int ORDER_FUNCTION = 6488066;
    private final String action;
    private final LaunchCallback callback;
    private final String params;

    LaunchTask(Activity activity, String sender, String action, LaunchCallback callback, String params) {
        super(activity, sender);
        this.action = action;
        this.callback = callback;
        this.params = params;
    }

    @Override
    void call(CombPlatServiceApi service) {
        String header = params == null ? ClientLauncher.buildRequestParams(context, 0) : params;
        service.placeOrder(new MsgRecord(sender, 8, action, String.valueOf(ORDER_FUNCTION), "", header), this);
    }

    @Override
    void answer(int code, Map params) {
        callback.onOrderResult(code, JsonUtils.fromMap(params));
    }
}
