/*
 * Gives the id of the process this code runs in.
 */
package cn.jj.common.util;

import android.os.Process;

public class SystemUtils {
    public static int getProcessId() {
        return Process.myPid();
    }
}
