package com.hodo.reportsdk.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the classic analytics SDK, which is not served here: each call logs its event and
 * arguments.
 */
public final class HodoTrack {
    private HodoTrack() {
    }

    public static void initReport(Context context, String appKey, String channelId) {
        log("initReport", appKey, channelId);
    }

    public static void resgisterReport(Context context, String gameUserId) {
        log("resgisterReport", gameUserId);
    }

    public static void loginReport(Context context, String gameUserId) {
        log("loginReport", gameUserId);
    }

    public static void startpayReport(Context context, String money, String orderNo, String gameUserId) {
        log("startpayReport", money, orderNo, gameUserId);
    }

    public static void paymentReport(Context context, String money, String orderNo, String gameUserId) {
        log("paymentReport", money, orderNo, gameUserId);
    }

    private static void log(String event, Object... args) {
        Log.i("HodoTrack", event + " " + Arrays.toString(args));
    }
}
