/*
 * Shows a short toast by passing straight through to Toaster.show.
 */
package com.eldevex.jdsdk.ui;

import android.content.Context;

import com.eldevex.jdsdk.utils.Toaster;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        Toaster.show(context, message);
    }
}
