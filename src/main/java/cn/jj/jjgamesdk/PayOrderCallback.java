/*
 * Receives the order-placement result and always hides the loading view first. With rc 300 it
 * stores the JJOrder value from the reply and hands the order to the pay manager's channel
 * dispatch. Any other rc goes to notifyPayError.
 */
package cn.jj.jjgamesdk;

import android.app.Activity;

import cn.jj.combplatlib.client.callback.LaunchCallback;
import cn.jj.common.util.JsonUtils;
import cn.jj.jjgamesdk.ui.UiHelper;

class PayOrderCallback implements LaunchCallback {
    final TKPayManager payManager;
    private final Activity activity;

    PayOrderCallback(TKPayManager payManager, Activity activity) {
        this.payManager = payManager;
        this.activity = activity;
    }

    @Override
    public void onOrderResult(int rc, String orderParam) {
        UiHelper.dismissLoading();
        if (rc == 300) {
            payManager.jjOrder = JsonUtils.getStringFromText(orderParam, "JJOrder", "");
            payManager.handlePayResult(orderParam, activity);
            return;
        }
        payManager.notifyPayError(rc, orderParam);
    }
}
