package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the phone maker's union SDK (sign-in and billing), which is not served here. It
 * shows no screens: it answers on the main thread with what a test's own call set. Sign-in cancels
 * unless an account was given, payment answers unpaid (-1) unless a result code was set, and exit
 * confirms unless told to cancel.
 */
public final class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static VivoAccountCallback accountCallback;
    private static String[] account;
    private static int payResult = -1;
    private static boolean exitConfirm = true;
    private static String channelInfo;

    private VivoUnionSDK() {
    }

    /** For tests: the account that sign-in answers with; null cancels sign-in. */
    public static void setAccount(String userName, String openId, String authToken) {
        account = openId == null ? null : new String[] {userName, openId, authToken};
    }

    /** For tests: the result code that payment answers with. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    /** For tests: whether exit is confirmed. */
    public static void setExitConfirm(boolean confirm) {
        exitConfirm = confirm;
    }

    /** For tests: what getChannelInfo gives. */
    public static void setChannelInfo(String info) {
        channelInfo = info;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        final String[] given = account;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (given == null) {
                    callback.onVivoAccountLoginCancel();
                } else {
                    callback.onVivoAccountLogin(given[0], given[1], given[2]);
                }
            }
        });
    }

    public static String getChannelInfo(Context context) {
        return channelInfo;
    }

    public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + payInfo);
        final int code = payResult;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, new OrderResultInfo(payInfo.cpOrderNo));
            }
        });
    }

    public static void sendCompleteOrderNotification(OrderResultInfo info) {
        Log.i(TAG, "sendCompleteOrderNotification " + info.getCpOrderNumber());
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        final boolean confirm = exitConfirm;
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (confirm) {
                    callback.onExitConfirm();
                } else {
                    callback.onExitCancel();
                }
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
