package cn.jj.combplatlib.service;

import android.os.RemoteException;

import cn.jj.combplatlib.client.MsgRecord;
import cn.jj.combplatlib.service.util.ResultFactory;
import cn.jj.common.util.LogUtils;

/**
 * JJCombPlatService's binder: hands each client call to the service and its RequestProcessor.
 */
class BinderStub extends ServiceBinder {
    private final JJCombPlatService service;

    BinderStub(JJCombPlatService service) {
        this.service = service;
    }

    @Override
    public void sendRequest(MsgRecord record, ResultCallback callback) {
        send(record, callback, 950);
    }

    @Override
    public void placeOrder(MsgRecord record, ResultCallback callback) {
        send(record, callback, 300);
    }

    @Override
    public void acquireBatchBroadMsg(String params, String userInfo, String clientInfo, ResultCallback callback) {
        service.acquireBatchBroadMsg(params, userInfo, clientInfo, callback);
    }

    /**
     * The RefToken codes refresh the token; an account command other than a login without a
     * valid user answers 911;
     * anything else goes to the server for the package's user, when it has a valid one.
     */
    private void send(MsgRecord record, ResultCallback callback, int functionOkCode) {
        int code = Integer.parseInt(record.requestCode);
        if (code == 225283 || code == 225347) {
            service.refreshAccessToken(record.body, callback);
            return;
        }
        UserInfo user = service.userManager.getUser(service.getPackageName());
        if (user != null && !user.isValid()) {
            user = null;
        }
        if (user == null && service.isAccountCommand(record.action) && !service.isLoginCommand(record.action)) {
            try {
                callback.onResult(911, ResultFactory.createResult(record.body));
            } catch (RemoteException e) {
                LogUtils.error(LogUtils.makeTag("BinderStub"), e.toString());
            }
            return;
        }
        service.requestProcessor.sendRequest(code, record, user, functionOkCode, callback);
    }
}
