/*
 * Shows the vivo exit prompt through VivoUnionSDK.exit. On confirmation the listener gets
 * {"message":"exit","bounced":"false"}. On cancellation the event is only logged, and the listener
 * is not called.
 */
package com.eldevex.jdsdk.core;

import android.app.Activity;

import com.hodo.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.listener.SDKListener;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoExitHandler {
    Activity activity;

    public VivoExitHandler(Activity activity) {
        this.activity = activity;
    }

    public  void exit(final SDKListener listener){
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("message", "exit");
                    // bounced is stored as the string "false", not a JSON boolean.
                    jsonObject.put("bounced", "false");
                    listener.onComplete(jsonObject);
                } catch (JSONException e) {
                    // If building the reply fails, the listener is never called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onExitCancel() {
                LogUtils.logInfo(VivoExitHandler.class, "取消退出");
            }
        });
    }
}
