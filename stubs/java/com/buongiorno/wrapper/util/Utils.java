package com.buongiorno.wrapper.util;

import android.os.Process;

/**
 * Stand-in for the wrapper library's utilities: only the process kill that the game calls.
 */
public class Utils {
    public static void kill(int pid) {
        Process.killProcess(pid);
    }
}
