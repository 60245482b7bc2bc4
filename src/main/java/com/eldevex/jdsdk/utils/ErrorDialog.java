package com.eldevex.jdsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import org.json.JSONObject;

public final class ErrorDialog {
    private ErrorDialog() {
    }

    /**
     * Shows the server's message through the handler. The message is read now, since callers change
     * it right after.
     */
    public static void show(Handler handler, final Activity activity, JSONObject result) {
        final String message = result.optString("message");
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
            }
        });
    }
}
