package cn.jj.common.util;

import cn.jj.common.util.callback.TimerCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one TimerCallback after a delay and then at a fixed period. A new schedule replaces the
 * earlier one.
 */
public class TaskTimer {
    private Timer timer;

    public synchronized void schedule(long delay, long period, final TimerCallback callback) {
        cancel();
        timer = new Timer("TaskTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.onTimer();
            }
        }, delay, period);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
