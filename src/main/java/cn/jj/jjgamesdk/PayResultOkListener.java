/*
 * Click handler for the OK button of the pay-result dialog. It reports success (rc 0) with the
 * stored goods ID and order number, then closes the dialog. A click on any other view does
 * nothing.
 */
package cn.jj.jjgamesdk;

import android.view.View;

import cn.jj.common.cstmui.CustomDialog;
import cn.jj.common.util.ResourceUtil;

class PayResultOkListener implements View.OnClickListener {
    final TKPayManager payManager;
    private final CustomDialog dialog;

    PayResultOkListener(TKPayManager payManager, CustomDialog dialog) {
        this.payManager = payManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(payManager.context, "jjgm_pay_result_ok")) {
            payManager.notifyPayOrderFinished(0, "", payManager.goodsId, payManager.jjOrder);
            dialog.dismiss();
        }
    }
}
