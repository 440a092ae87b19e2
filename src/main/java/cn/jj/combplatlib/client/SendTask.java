/*
 * Carries one client request through ServiceTask: the MsgRecord is built once in the constructor,
 * and call hands it to the bound service's sendRequest with this task as the service's callback.
 */
package cn.jj.combplatlib.client;

import android.content.Context;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.combplatlib.service.CombPlatServiceApi;

import java.util.Map;

/**
 * Hands one MsgRecord to the service and its answer to the callback.
 */
class SendTask extends ServiceTask {
    private final ResultCallback callback;
    private final MsgRecord record;

    SendTask(Context context, String sender, ResultCallback callback, int recordVersion, String body, String requestCode, String action, String params) {
        super(context, sender);
        this.callback = callback;
        this.record = new MsgRecord(sender, recordVersion, body, requestCode, action, params);
    }

    @Override
    void call(CombPlatServiceApi service) {
        service.sendRequest(record, this);
    }

    @Override
    void answer(int code, Map params) {
        // Runs after ServiceTask.onResult has unbound the service; the code and fields pass on
        // unchanged.
        callback.onResult(code, params);
    }
}
