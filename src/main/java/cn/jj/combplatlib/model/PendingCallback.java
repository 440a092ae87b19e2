package cn.jj.combplatlib.model;

import cn.jj.combplatlib.service.RequestType;
import cn.jj.combplatlib.service.ResultCallback;

/**
 * The client's callback that waits for the answer to a request, and the kind of that request.
 */
public class PendingCallback {
    public final ResultCallback callback;
    public final RequestType requestType;

    public PendingCallback(ResultCallback callback, RequestType requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }
}
