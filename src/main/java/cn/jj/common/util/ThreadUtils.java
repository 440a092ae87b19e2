/*
 * Sleeps without throwing; an interrupt ends the sleep early and sets the interrupt flag again.
 */
package cn.jj.common.util;

public class ThreadUtils {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
