package cn.jj.combplatlib.client;

import android.content.Context;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.combplatlib.service.CombPlatServiceApi;

import java.util.Map;

/**
 * Asks the service for the signed-in user's broadcast messages with the request and the
 * client info, or "" for the one that the service builds from the user.
 */
class ForwardTask extends ServiceTask {
    private final String request;
    private final ResultCallback callback;
    private final String clientInfo;

    ForwardTask(Context context, String sender, String request, ResultCallback callback, String clientInfo) {
        super(context, sender);
        this.request = request;
        this.callback = callback;
        this.clientInfo = clientInfo;
    }

    @Override
    void call(CombPlatServiceApi service) {
        service.acquireBatchBroadMsg(request, ClientLauncher.buildRequestParams(context, 0), clientInfo, this);
    }

    @Override
    void answer(int code, Map params) {
        callback.onResult(code, params);
    }
}
