/*
 * Completes a pay-method selection that had to wait for the pay configuration. On success it
 * caches the configuration and posts message 20001, so the payment activity starts from the
 * handler. On failure it hides the loading view and reports the code and map.
 */
package cn.jj.jjgamesdk;

import cn.jj.jjgamesdk.ui.UiHelper;

import java.util.Map;

import cn.jj.combplatlib.client.callback.ResultCallback;

class PayMethodCallback implements ResultCallback {
    final TKPayManager payManager;
    private final ITKAPICallback callback;

    PayMethodCallback(TKPayManager payManager, ITKAPICallback callback) {
        this.payManager = payManager;
        this.callback = callback;
    }

    @Override
    public void onResult(int rc, Map map) {
        if (rc == 0) {
            payManager.appPayConfig = (String) map.get("AppPayConf");
            payManager.handler.sendEmptyMessage(20001);
            return;
        }
        UiHelper.dismissLoading();
        callback.onSelectPayMethodFinished(rc, map.toString());
    }
}
