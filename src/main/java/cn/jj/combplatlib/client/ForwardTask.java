package cn.jj.combplatlib.client;

import android.content.Context;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.combplatlib.service.CombPlatServiceApi;

import java.util.Map;

/**
 * Asks the service for the signed-in user's broadcast messages (intro: the request, receiver: the
 * client info, or "" for the one the service builds from the user).
 */
class ForwardTask extends ServiceTask {
    private final String intro;
    private final ResultCallback callback;
    private final String receiver;

    ForwardTask(Context context, String sender, String intro, ResultCallback callback, String receiver) {
        super(context, sender);
        this.intro = intro;
        this.callback = callback;
        this.receiver = receiver;
    }

    @Override
    void call(CombPlatServiceApi service) {
        service.acquireBatchBroadMsg(intro, ClientLauncher.buildRequestParams(context, 0), receiver, this);
    }

    @Override
    void answer(int code, Map params) {
        callback.onResult(code, params);
    }
}
