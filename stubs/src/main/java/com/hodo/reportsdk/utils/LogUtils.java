package com.hodo.reportsdk.utils;

import android.util.Log;

/** Stand-in for the classic analytics SDK's log helper: logs under the class's simple name. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void logInfo(Class<?> source, String message) {
        Log.i(source.getSimpleName(), message);
    }
}
