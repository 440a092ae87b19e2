package cn.jj.combplatlib.model;

/**
 * Message 1001: the server's answer (userInfo, its JSON text) to a request.
 */
public class CallbackEvent {
    public final Request request;
    public final String userInfo;
    public final PendingCallback pendingCallback;

    public CallbackEvent(Request request, String userInfo, PendingCallback pendingCallback) {
        this.request = request;
        this.userInfo = userInfo;
        this.pendingCallback = pendingCallback;
    }
}
