package com.zalrerix.zsj.yxs.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own at hand. MyApplication sets
 * it in onCreate, before any screen starts.
 */
public class Config {

    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }
}
