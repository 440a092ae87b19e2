/*
 * Takes the intents that WeChat sends back to the app and hands them to the shared WeChat api. A
 * pay response goes to TKPayManager.handlePayMessage as message 1001, with errCode in arg2 and
 * errStr as obj, and the activity then finishes.
 */
package cn.jj.xxdzz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.jj.jjgamesdk.TKPayManager;
import cn.jj.jjgamesdk.pay.wxpay.WXPayManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat sends its answer to a pay request: the answer's errCode goes to TKPayManager as
 * message 1001 (arg2).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When no api was made yet in this process, one without an app id is made, which only
        // reads answers.
        if (WXPayManager.getInstance().getApi() == null) {
            WXPayManager.getInstance().initApi(this, null);
        }
        // Intents the api cannot handle end the activity at once.
        if (!WXPayManager.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            TKPayManager.getInstance(getApplicationContext()).handlePayMessage(Message.obtain(null, 1001, 0, resp.errCode, resp.errStr));
        }
        // Finishes for every response type, not only pay responses.
        finish();
    }
}
