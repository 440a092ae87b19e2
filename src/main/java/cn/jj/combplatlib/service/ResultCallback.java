package cn.jj.combplatlib.service;

import android.os.RemoteException;

import java.util.Map;

/**
 * The service side's answer to a client: a result code (900 a command's answer, 950 a function's
 * result, 300 an order, 911 no valid user, 920 / 921 token refreshed or not) and its fields.
 */
public interface ResultCallback {
    void onResult(int code, Map params) throws RemoteException;
}
