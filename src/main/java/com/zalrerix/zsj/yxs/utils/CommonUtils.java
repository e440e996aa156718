package com.zalrerix.zsj.yxs.utils;

import android.os.SystemClock;

public class CommonUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    // Starts one delay in the past, so the very first click always counts.
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * Returns false for a click that comes less than a second after the last one that counted.
     */
    public static boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
