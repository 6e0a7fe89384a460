package com.belbetia.cxrz.util;

/**
 * Drops a second tap that arrives within 1000 ms of the previous one.
 */
public class ButtonUtils {

    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
