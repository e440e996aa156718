package com.zalrerix.zsj.yxs.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        // Log refuses a null message, and an upload that failed logs a null body.
        Log.e(tag, "" + msg);
    }
}
