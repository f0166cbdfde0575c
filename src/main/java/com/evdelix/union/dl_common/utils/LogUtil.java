package com.evdelix.union.dl_common.utils;

import android.util.Log;

/**
 * Debug lines of the library in the Android log.
 */
public class LogUtil {

    private static final String TAG = "dl_common";

    /**
     * Writes a debug line.
     * @param msg
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
