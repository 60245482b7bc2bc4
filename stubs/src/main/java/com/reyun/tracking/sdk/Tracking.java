/*
 * Each public method passes its name and arguments to log, which writes one info line under tag
 * "Tracking", such as "exitSdk []".
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the tracking SDK, which is not served here: each call logs its event and arguments.
 */
public final class Tracking {
    private Tracking() {
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        log("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("setLoginSuccessBusiness", accountId);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currency, float amount) {
        log("setPaymentStart", transactionId, paymentType, currency, amount);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        log("setPayment", transactionId, paymentType, currency, amount);
    }

    public static void exitSdk() {
        log("exitSdk");
    }

    private static void log(String event, Object... args) {
        Log.i("Tracking", event + " " + Arrays.toString(args));
    }
}
