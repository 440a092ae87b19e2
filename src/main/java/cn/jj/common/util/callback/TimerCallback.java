package cn.jj.common.util.callback;

/**
 * Runs each time a TaskTimer fires.
 */
public interface TimerCallback {
    void onTimer();
}
