/*
 * Dispatches main-looper messages for the pay manager. What 1001 carries a pay-channel result to
 * handlePayMessage, and 20001 resumes the pending payment. Any other code is ignored but still
 * returned as handled.
 */
package cn.jj.jjgamesdk;

import android.os.Handler;
import android.os.Message;

class PayHandlerCallback implements Handler.Callback {
    final TKPayManager payManager;

    PayHandlerCallback(TKPayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                this.payManager.handlePayMessage(msg);
                break;
            case 20001:
                this.payManager.resumePendingPay();
                break;
            default:
                break;
        }
        return true;
    }
}
