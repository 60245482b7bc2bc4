package com.hodo.reportsdk.utils;

import android.content.Context;

/** Stand-in for the classic analytics SDK's preference helper: writes the "hodo_report" SharedPreferences. */
public final class SpUtils {
    private SpUtils() {
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("hodo_report", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
