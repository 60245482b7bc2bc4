package com.bytedance.applog;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the app-log SDK's purchase event, which is not served here: logs the event. */
public final class PurchaseEventReporter {
    private PurchaseEventReporter() {
    }

    public static void reportPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                      boolean isVirtualCurrency, String paymentChannel, String currency,
                                      boolean isSuccess, int currencyAmount) {
        Log.i("PurchaseEventReporter", "reportPurchase " + Arrays.toString(new Object[] {contentType, contentName,
                contentId, contentNumber, isVirtualCurrency, paymentChannel, currency, isSuccess, currencyAmount}));
    }
}
