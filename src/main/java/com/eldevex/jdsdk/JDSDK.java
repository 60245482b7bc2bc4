/*
 * Static entry point that a game calls for setup, login, payment, role reports and exit; it routes
 * each call to a handler class and feeds results to two analytics trackers. init must run first,
 * because it stores the Activity that every other call uses, starts the trackers from manifest
 * metadata and fetches settings. Login, order and exit wrap the caller's listener, so shared
 * reporting runs on each result before the caller sees it. A successful login stores gameUserId,
 * which later order and payment reports attach. The lifecycle hooks only write a log line.
 */
package com.eldevex.jdsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hodo.reportsdk.sdk.HodoTrack;
import com.hodo.reportsdk.utils.LogUtils;
import com.hodo.reportsdk.utils.SpUtils;
import com.eldevex.jdsdk.core.GameSettings;
import com.eldevex.jdsdk.core.VivoExitHandler;
import com.eldevex.jdsdk.core.VivoLoginHandler;
import com.eldevex.jdsdk.core.VivoPaymentHandler;
import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.report.ChangePlayerName;
import com.eldevex.jdsdk.report.CreateRole;
import com.eldevex.jdsdk.report.LoginReport;
import com.eldevex.jdsdk.report.UpGradeReport;
import com.eldevex.jdsdk.utils.AppMeta;
import com.eldevex.jdsdk.utils.Preferences;
import com.reyun.tracking.sdk.Tracking;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class JDSDK {
    /**
     * Set by init and read only in init's own log line.
     */
    private static String version;
    private static int type;
    /**
     * Null until init runs. Every other static call here reads it, and so do WebPayOrderCallback
     * and TimeoutToastListener.
     */
    public static Activity mActivity;
    /**
     * Null until a login with code 1 supplies result.gameuserid. Order-start and payment reports
     * then send it with each event.
     */
    private static String gameUserId;

    /**
     * mActivity is assigned before initReport and GameSettings run, because both depend on the
     * stored Activity. The "first" preference is written as true on every call.
     */
    public static void init(Activity activity, SDKListener listener) {
        version = "2.0.2";
        LogUtils.logInfo(JDSDK.class,"OPPOJD_Version："+version);
        type = 2;

        mActivity = activity;
        initReport(activity);

        GameSettings gameSettings = new GameSettings(mActivity);
        gameSettings.fetchSettings(listener);

        Preferences.getInstance(activity).putBoolean("first",true);
    }

    public static void Login(final SDKListener listener) {
        new VivoLoginHandler(mActivity).login(new SDKListener() {
            @Override
            public void onComplete(JSONObject retParams) {
                try {
                    // Reporting runs only when code is 1. A missing code, or a success without
                    // result.gameuserid, throws JSONException; the catch then swallows it, so the
                    // caller's listener is never called.
                    if(retParams.getInt("code") == 1){
                        loginAndRegReport(retParams);
                    }
                    Log.i("TAGL", "返回给cp参数："+retParams.toString());
                    listener.onComplete(retParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void LogoutListener(final SDKListener listener) {
        try {
            // Builds a fixed "logout" message and hands it to the listener at once, on the calling
            // thread.
            JSONObject logoutParams = new JSONObject();
            logoutParams.put("message", "logout");
            logoutParams.put("info","请退出到登录页面，打开登录页面");
            listener.onComplete(logoutParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void order(final double amount, String orderId, String productName, String productDesc,
                             String currencyAmount, String ratio,String productId, String callbackurl, final SDKListener onActionListener) {
        // The order-start report goes out before the order is created and carries only the amount.
        // An exception thrown by createOrder itself is caught and printed, so the listener may
        // never be called.
        JDSDK.startReport(amount);
        VivoPaymentHandler paymentHandler = new VivoPaymentHandler(mActivity);
        try {
            paymentHandler.createOrder(amount, orderId,productName,productDesc, currencyAmount,ratio,productId,callbackurl,new SDKListener() {
                @Override
                public void onComplete(JSONObject result) {
                    try {
                        // The payment report runs before the caller's listener. A result without
                        // "message" throws JSONException, which skips the listener.
                        paymentReport(amount,result);
                        onActionListener.onComplete(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SubmitData(String roleId, String serverId, long roleLevel, long roleVip, String roleName, String serverName, String extra) {
        // The level is sent as its decimal string, so 35 becomes "35". Both overloads build the
        // same role info.
        VivoRoleInfo roleInfo = new VivoRoleInfo(roleId,String.valueOf(roleLevel),serverId,roleName,serverName);
        VivoUnionSDK.reportRoleInfo(roleInfo);
        LogUtils.logInfo(JDSDK.class, "成功");
    }

    public static void SubmitData(String roleId, String serverId, long roleLevel, long roleVip, String roleName, String serverName) {
        VivoRoleInfo roleInfo = new VivoRoleInfo(roleId,String.valueOf(roleLevel),serverId,roleName,serverName);
        VivoUnionSDK.reportRoleInfo(roleInfo);
        LogUtils.logInfo(JDSDK.class, "成功");
    }

    /**
     * A confirmed exit ends the tracking SDK before the listener hears of it.
     */
    public static void exit(final SDKListener listener) {
        new VivoExitHandler(mActivity).exit(new SDKListener() {
            @Override
            public void onComplete(JSONObject result) {
                try {
                    // exitRelease reads "message". A result without it throws JSONException, and
                    // the listener is skipped.
                    exitRelease(result);
                    listener.onComplete(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void CreateRoleReport(String roleId, String serverId, String roleName, String roleBalance) {
        // This method and the report methods below it pass the stored Activity to their report
        // helper, so init must have run first.
        CreateRole.report(mActivity, roleId, serverId,  roleName ,roleBalance);
    }

    public static void LoginReport(String roleId, String serverId) {
        LoginReport.report(mActivity, roleId, serverId);
    }

    public static void LoginReport(String roleId, String serverId, String roleName, int roleLevel, String roleBalance, int vipLevel, long partyId, long inscription, int professionId) {
        LoginReport.report(mActivity, roleId, serverId);
    }

    public static void UpGradeReport(String roleId, String serverId, String roleLevel) {
        UpGradeReport.report(mActivity, roleId, serverId, roleLevel);
    }

    public static void ChangePlayerName(String roleId, String serverId, String roleName) {
        ChangePlayerName.report(mActivity, roleId, serverId, roleName);
    }

    public static void Restart() {
        // This hook and the other lifecycle hooks below only log their own name.
        LogUtils.logInfo(JDSDK.class, "Restart");
    }

    public static void Pause() {
        LogUtils.logInfo(JDSDK.class, "Pause");
    }


    public static void Resume() {
        LogUtils.logInfo(JDSDK.class, "Resume");
    }

    public static void Destroy() {
        LogUtils.logInfo(JDSDK.class, "Destroy");
    }


    public static void Stop() {
        LogUtils.logInfo(JDSDK.class, "Stop");
    }

    public static void Start() {
        LogUtils.logInfo(JDSDK.class, "Start");
    }

    public static void NewInstance(Intent intent) {
        LogUtils.logInfo(JDSDK.class, "NewInstance");
    }

    public static void ActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logInfo(JDSDK.class, "ActivityResult");
    }


    /**
     * 初始化上报
     */
    private static void initReport(Activity activity) {
        //热云统计
        String appKey = AppMeta.getMetaData(activity,"RYAppkey");
        //经典统计
        String gameAppKey = AppMeta.getMetaData(activity,"ReportAppKey");
        String jdChannelId =  AppMeta.getMetaData(activity,"JDChannelId");
        // Both trackers start only when ReportAppKey is present and non-empty. The RYAppkey
        // tracker is started inside this branch as well, with a null channel, so without
        // ReportAppKey neither tracker starts.
        if (gameAppKey != null && !gameAppKey.equals("")) {
            //经典统计初始化
            LogUtils.logInfo(JDSDK.class, "经典统计初始化开始");
            HodoTrack.initReport(activity, gameAppKey, jdChannelId);
            LogUtils.logInfo(JDSDK.class, "经典统计初始化结束");

            LogUtils.logInfo(JDSDK.class, "热云初始化开始");
            Tracking.initWithKeyAndChannelId(activity, appKey, null);
            LogUtils.logInfo(JDSDK.class, "热云初始化结束");
        }
    }

    /**
     * 根据是否是注册用户上报注册和登录
     */
    private static void loginAndRegReport(JSONObject jsonObject) throws JSONException {
        //登录成功上报
        gameUserId = jsonObject.getJSONObject("result").getString("gameuserid");
        // gameUserId is stored even when is_new is absent, but in that case no register or login
        // report is sent.
        if (jsonObject.getJSONObject("result").has("is_new")) {
            LogUtils.logInfo(JDSDK.class, "isNew:" + jsonObject.getJSONObject("result").getString("is_new"));
            // Only the string "1" counts as a new account and is reported as a registration to
            // both trackers. Any other value is reported as a login. Both branches save the id
            // under "hdgameUserId".
            if ("1".equals(jsonObject.getJSONObject("result").getString("is_new"))) {
                //新用户
                LogUtils.logInfo(JDSDK.class, "是注册用户，gameUserId是 ： " + gameUserId);
                LogUtils.logInfo(JDSDK.class, "热云上报注册开始");
                Tracking.setRegisterWithAccountID(gameUserId);
                LogUtils.logInfo(JDSDK.class, "热云上报注册结束");

                LogUtils.logInfo(JDSDK.class, "经典统计上报注册开始");
                HodoTrack.resgisterReport(mActivity, gameUserId);
                LogUtils.logInfo(JDSDK.class, "经典统计上报注册结束");
                SpUtils.putString(mActivity, "hdgameUserId", gameUserId);
            } else {
                //已有用户
                LogUtils.logInfo(JDSDK.class, "是登录用户");

                LogUtils.logInfo(JDSDK.class, "热云上报登录开始");
                Tracking.setLoginSuccessBusiness(gameUserId);
                LogUtils.logInfo(JDSDK.class, "热云上报登录结束");

                LogUtils.logInfo(JDSDK.class, "经典统计上报登录开始");
                HodoTrack.loginReport(mActivity, gameUserId);
                LogUtils.logInfo(JDSDK.class, "经典统计上报登录结束");
                SpUtils.putString(mActivity, "hdgameUserId", gameUserId);
            }
        }
    }

    /**
     * 上报下单
     */

    private static void startReport(double money){
        LogUtils.logInfo(JDSDK.class, "热云上报下单开始");
        // The float cast keeps the amount's value for ordinary prices, so 6.0 becomes 6.0f.
        Tracking.setPaymentStart("123456","alipay","CNY",(float) money);
        LogUtils.logInfo(JDSDK.class, "热云上报下单结束");

        LogUtils.logInfo(JDSDK.class, "经典统计上报下单开始");
        // No order number exists yet, so null is sent in its place. String.valueOf turns 6 into
        // "6.0". gameUserId is still null if no login has succeeded.
        HodoTrack.startpayReport(mActivity,String.valueOf(money),null,gameUserId);
        LogUtils.logInfo(JDSDK.class, "经典统计上报下单结束");
    }

    /**
     * The order-start report of a created order, as startReport makes it, with the order's number.
     */
    public static void reportOrder(double amount, String order) {
        LogUtils.logInfo(JDSDK.class, "上报订单：" + order);
        Tracking.setPaymentStart(order, "alipay", "CNY", (float) amount);
        // Unlike startReport, this method passes the real order number to both trackers.
        HodoTrack.startpayReport(mActivity, String.valueOf(amount), order, gameUserId);
    }

    /**
     * Both payment reports run only when message is "success", the only result that holds
     * result.order_no.
     */
    private static void paymentReport(final double money,JSONObject jsonObject) throws JSONException {

        LogUtils.logInfo(JDSDK.class, "paymentReportJson："+money);
        //支付成功上报
        if(jsonObject.getString("message").equals("success")){
            LogUtils.logInfo(JDSDK.class, "经典统计上报payment开始");
            // getJSONObject and getString throw when result or order_no is missing. That stops the
            // report before the second tracker and, through order's callback, keeps the caller's
            // listener from being called.
            HodoTrack.paymentReport(mActivity,String.valueOf(money), jsonObject.getJSONObject("result").getString("order_no"), gameUserId);
            LogUtils.logInfo(JDSDK.class, "经典统计上报payment结束");

            LogUtils.logInfo(JDSDK.class, "热云上报payment开始");
            // The amount goes through its string form, so 6.0 becomes "6.0" and then 6.0f.
            Tracking.setPayment(jsonObject.getJSONObject("result").getString("order_no"), "alipay", "RMB", Float.parseFloat(String.valueOf(money)));
            LogUtils.logInfo(JDSDK.class, "热云上报payment结束");
        }
    }

    private static void exitRelease(JSONObject jsonObject) throws JSONException {
        //退出上报
        if(jsonObject.getString("message").equals("exit")){
            Tracking.exitSdk();
        }
    }

    /**
     * Receives an order number and a session once an order exists. WebPayOrderCallback implements
     * it.
     */
    public interface OrderCallback {
        void onResult(String order, String session);
    }
}
