package com.eldevex.jdsdk;

import com.eldevex.jdsdk.activity.CoolProgressBarDialog;
import com.eldevex.jdsdk.ui.ToastUtils;

/**
 * Shows a network-timeout toast on JDSDK's stored Activity when a CoolProgressBarDialog reports a
 * timeout; the dialog itself is left untouched.
 */
final class TimeoutToastListener implements CoolProgressBarDialog.OnTimeOutListener {
    TimeoutToastListener() {
    }

    @Override
    public void onTimeOut(CoolProgressBarDialog dialog) {
        ToastUtils.showToast(JDSDK.mActivity, "连接超时,请检查下网络!");
    }
}
