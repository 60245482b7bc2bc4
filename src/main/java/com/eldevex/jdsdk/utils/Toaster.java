/*
 * Shows a short toast; like any Toast, it must be called on a thread with a Looper.
 */
package com.eldevex.jdsdk.utils;

import android.content.Context;
import android.widget.Toast;

public final class Toaster {
    private Toaster() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
