package cn.jj.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jj.common.util.callback.MessageCallback;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that hands each message to its MessageCallback, as long as the
 * callback is still alive.
 */
public class MessageHandler<T extends MessageCallback> extends Handler {
    private final WeakReference<T> callback;

    public MessageHandler(T callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
