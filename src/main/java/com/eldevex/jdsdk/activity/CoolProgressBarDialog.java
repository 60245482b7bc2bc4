/*
 * Shows a spinner that the back key cannot close, and each time it starts, it posts a check on the
 * main looper to run after timeoutMillis. If the dialog is still showing when the check runs, the
 * check dismisses it and then passes it to the listener. onStop removes the pending check, so a
 * dialog closed in time never times out, and a dialog shown again gets a fresh full timeout.
 */
package com.eldevex.jdsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * A progress dialog that dismisses itself and tells its listener when it is still showing after
 * its timeout.
 */
public class CoolProgressBarDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMillis;
    private final OnTimeOutListener listener;
    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            // The guard is needed because the check can run after the dialog has been hidden by
            // other means.
            if (isShowing()) {
                dismiss();
                listener.onTimeOut(CoolProgressBarDialog.this);
            }
        }
    };

    public CoolProgressBarDialog(Context context, long timeoutMillis, OnTimeOutListener listener) {
        super(context);
        this.timeoutMillis = timeoutMillis;
        this.listener = listener;
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.postDelayed(timeoutCheck, timeoutMillis);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(timeoutCheck);
        super.onStop();
    }

    public interface OnTimeOutListener {
        void onTimeOut(CoolProgressBarDialog dialog);
    }
}
