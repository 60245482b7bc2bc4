/*
 * Continues a web payment once an order number and session exist. It reports the order start
 * through JDSDK, records a purchase event, and then opens WebViewDialog with the order and session
 * as extras. It relies on JDSDK.init having stored the Activity.
 */
package com.eldevex.jdsdk;

import android.content.Intent;

import com.bytedance.applog.PurchaseEventReporter;
import com.eldevex.jdsdk.activity.WebViewDialog;

final class WebPayOrderCallback implements JDSDK.OrderCallback {
    final double amount;
    final String productName;
    final String productDesc;

    WebPayOrderCallback(double amount, String productName, String productDesc) {
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    @Override
    public void onResult(String order, String session) {
        JDSDK.reportOrder(this.amount, order);
        // The amount is cast to int, so 6.5 is reported as 6.
        PurchaseEventReporter.reportPurchase("元宝", this.productName, this.productDesc, 0, true, "wechat", "¥", true, (int)this.amount);
        Intent intent = new Intent(JDSDK.mActivity.getApplicationContext(), WebViewDialog.class);
        intent.putExtra("order", order);
        intent.putExtra("session", session);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JDSDK.mActivity.getApplicationContext().startActivity(intent);
    }
}
