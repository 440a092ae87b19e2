package cn.jj.combplatlib.model;

/**
 * Message 1002: a request that the server did not answer.
 */
public class RequestEvent {
    public final Request request;
    public final PendingCallback pendingCallback;

    public RequestEvent(Request request, PendingCallback pendingCallback) {
        this.request = request;
        this.pendingCallback = pendingCallback;
    }
}
