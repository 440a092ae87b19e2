package cn.jj.common.util.callback;

import android.os.Message;

/**
 * Receives the messages that a MessageHandler gets.
 */
public interface MessageCallback {
    void handleMessage(Message message);
}
