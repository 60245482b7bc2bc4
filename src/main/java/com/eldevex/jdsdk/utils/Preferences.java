/*
 * Wraps the jdsdk SharedPreferences file of the application context. getInstance builds a new
 * wrapper on each call, but every wrapper reads and writes that same file. Writes use apply, so
 * they reach memory at once and disk later. getString returns null for a key that was never
 * stored.
 */
package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own values (access_token, openid, first), in one SharedPreferences file.
 */
public class Preferences {
    private final SharedPreferences sp;

    private Preferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("jdsdk", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }
}
