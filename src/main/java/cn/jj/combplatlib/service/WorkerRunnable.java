package cn.jj.combplatlib.service;

/**
 * The service's start thread: it starts the refresh timer.
 */
class WorkerRunnable implements Runnable {
    private final JJCombPlatService service;

    WorkerRunnable(JJCombPlatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startRefreshTimer();
    }
}
