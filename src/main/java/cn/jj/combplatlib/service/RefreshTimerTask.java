package cn.jj.combplatlib.service;

import cn.jj.common.util.callback.TimerCallback;

/**
 * Refreshes the tokens of the signed-in users each time the service's refresh timer fires.
 */
class RefreshTimerTask implements TimerCallback {
    private final JJCombPlatService service;

    RefreshTimerTask(JJCombPlatService service) {
        this.service = service;
    }

    @Override
    public void onTimer() {
        service.directRefreshAccessToken("", null);
    }
}
