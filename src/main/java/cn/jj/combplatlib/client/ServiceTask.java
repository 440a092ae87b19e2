package cn.jj.combplatlib.client;

import android.content.Context;

import cn.jj.combplatlib.client.user.TKApiConst;
import cn.jj.combplatlib.service.CombPlatServiceApi;
import cn.jj.combplatlib.service.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One request on its own thread: binds to the service, calls it, and once the service answers,
 * unbinds and hands the answer on. A bind that fails answers TK_RESULT_ATTACH_FAIL.
 */
abstract class ServiceTask implements Runnable, ResultCallback {
    private static final int WAIT_TIME = 5000;
    final Context context;
    final String sender;
    private final Binding binding;

    ServiceTask(Context context, String sender) {
        this.context = context;
        this.sender = sender;
        this.binding = CombPlatServiceHelper.createBinding(context.getPackageName(), sender);
    }

    abstract void call(CombPlatServiceApi service);

    abstract void answer(int code, Map params);

    @Override
    public void run() {
        if (CombPlatServiceHelper.bindAndWait(context, binding, WAIT_TIME) == 0) {
            call(binding.service);
        } else {
            Map<String, Object> result = new HashMap<>();
            result.put("RC", TKApiConst.TK_RESULT_ATTACH_FAIL);
            onResult(TKApiConst.TK_RESULT_ATTACH_FAIL, result);
        }
    }

    @Override
    public void onResult(int code, Map params) {
        synchronized (binding) {
            CombPlatServiceHelper.unbindService(context, binding);
            binding.connection = null;
        }
        answer(code, params);
    }
}
