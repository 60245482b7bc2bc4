/*
 * Runs a purchase through a chain of server and SDK calls, each started from the previous one's
 * response. `createOrder` registers the order with the game server. `requestPayment` fetches a
 * Vivo signature for the returned `order_no`. `startVivoPay` opens the Vivo payment screen, and on
 * SDK success `checkOrder` confirms with the server before acknowledging the order to the SDK.
 * Session values come from `Preferences` keys written by `VivoLoginHandler.authorize`, read once
 * in the constructor. Outcomes reach `SDKListener.onComplete` with `message` "success" or "fail".
 */
package com.eldevex.jdsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hodo.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.AppMeta;
import com.eldevex.jdsdk.utils.ErrorDialog;
import com.eldevex.jdsdk.utils.HttpClient;
import com.eldevex.jdsdk.utils.Preferences;
import com.eldevex.jdsdk.utils.Toaster;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPaymentHandler {
    /**
     * These identifiers are static, so they are shared by every instance; each new constructor
     * call overwrites them for all handlers.
     */
    private static String gameId;
    private static String channelId;
    Activity activity;
    private static String vivoAppId;
    static String accessToken;
    private static String openId;
    private Handler handler = new Handler(Looper.getMainLooper());

    public VivoPaymentHandler(Activity activity) {
        this.activity = activity;
        // Read at construction only. A login that finishes after this handler is built is not seen
        // until a new handler is constructed.
        accessToken = Preferences.getInstance(activity).getString("access_token");
        gameId =AppMeta.getMetaData(this.activity, "JDAppId");
        channelId =AppMeta.getMetaData(this.activity, "JDChannelId");
        vivoAppId = AppMeta.getMetaData(this.activity, "VIVOAPPID");
        openId = Preferences.getInstance(activity).getString("openid");
     }

    /**
     * Only `extra` is defaulted when null; the other strings go straight to `URLEncoder.encode`,
     * whose exception propagates out of this method. `amount` is formatted with `String.valueOf`,
     * e.g. 6.0 becomes "6.0". `subject` is sent as `remark` and `body` as `desc`.
     */
    public void createOrder(double amount, String subject,String body
            , final String exorderno, String notifyurl, String server
            , String player, String extra, final SDKListener listener) throws Exception{
        String url;
        if (extra == null) {
            extra = "";
        }
        url = "http://api.gamehub.example/index.php?r=order/create"
                + "&access_token=" + URLEncoder.encode(accessToken, "utf-8")
                + "&amount=" + URLEncoder.encode(String.valueOf(amount), "utf-8")
                + "&notifyurl=" + URLEncoder.encode(notifyurl, "utf-8")
                + "&exorderno=" + URLEncoder.encode(exorderno, "utf-8")
                + "&player=" + URLEncoder.encode(player, "utf-8")
                + "&server=" + URLEncoder.encode(server, "utf-8")
                + "&remark=" + URLEncoder.encode(subject, "utf-8")
                + "&desc=" + URLEncoder.encode(body, "utf-8")
                +"&EXT="+URLEncoder.encode(extra,"utf-8");
        HttpClient.get(url, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 1) {
                        // JSON or encoding exceptions from `requestPayment` land in the catches
                        // below, which only print them; the listener is not called in that case.
                        requestPayment(jsonObject, subject, body, listener);
                    } else {
                        ErrorDialog.show(handler, activity, jsonObject);
                        jsonObject.put("message", "fail");
                        listener.onComplete(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestPayment(JSONObject orderResult, String subject, String body, final SDKListener listener) throws JSONException, UnsupportedEncodingException {
        // `order_no` is placed into the URL as returned, while the access token is URL-encoded.
        final String orderNum = orderResult.getJSONObject("result").getString("order_no");
        String url = "http://api.gamehub.example/index.php?r=order/paynewvivo"
                + "&order_no=" + orderNum
                + "&access_token=" + URLEncoder.encode(accessToken, "utf-8");
        HttpClient.get(url, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.getInt("code") == 1) {
                        startVivoPay(resultJson, subject, body, orderNum, listener);
                    } else {
                       ErrorDialog.show(handler,activity,resultJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               LogUtils.logInfo(VivoPaymentHandler.class, "vivoResult：" + result);
            }
        });
    }

    private void startVivoPay(JSONObject resultJson, String subject, String body, final String orderNum, final SDKListener listener) throws JSONException {
        // All three values come from the server's `result` object. The amount given to the SDK is
        // this integer `orderAmount`, not the double passed to `createOrder`; e.g. 600 is sent as
        // "600".
        String signature = resultJson.getJSONObject("result").getString("vivoSignature");
        String notifyUrl = resultJson.getJSONObject("result").getString("notify_url");
        int amount = resultJson.getJSONObject("result").getInt("orderAmount");
        // The server's `order_no` becomes the CP order number, and `openId` from login is passed
        // as the external user id.
        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setAppId(vivoAppId)
                .setCpOrderNo(orderNum)
                .setNotifyUrl(notifyUrl)
                .setOrderAmount(String.valueOf(amount))
                .setProductDesc(body)
                .setProductName(subject)
                .setVivoSignature(signature)
                .setExtUid(openId)
                .build();
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, final OrderResultInfo orderResultInfo) {
                // Code 0 hands off to `checkOrder`, and the listed negative codes toast a message
                // and report failure. Any other code falls to `default` and the listener hears
                // nothing.
                switch (code){
                    case 0:
                        checkOrder(orderNum, orderResultInfo, listener);
                        break;
                    case -1:
                        Toaster.show(activity,"取消支付");
                        notifyPayFailure("取消支付", listener);
                        break;
                    case -2:
                        Toaster.show(activity, "其他错误，请联系客服");
                        notifyPayFailure("其他错误", listener);
                        break;
                    case -3:
                        Toaster.show(activity, "参数错误，请联系客服");
                        notifyPayFailure("参数错误", listener);
                        break;
                    case -4:
                        Toaster.show(activity, "支付结果请求超时，请联系客服");
                        notifyPayFailure("支付结果请求超时", listener);
                        break;
                    case -5:
                        Toaster.show(activity, "非足额支付（充值成功，未完成支付），请联系客服");
                        notifyPayFailure("非足额支付", listener);
                        break;
                    case -6:
                        Toaster.show(activity, "初始化失败，请联系客服");
                        notifyPayFailure("非足额支付", listener);
                        break;
                    case -100:
                        Toaster.show(activity, "未知状态，请联系客服");
                        notifyPayFailure("非足额支付", listener);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * Unlike the earlier requests, these parameters are appended without URL encoding.
     */
    private void checkOrder(String orderNum, final OrderResultInfo orderResultInfo, final SDKListener listener) {
        String url = "http://api.gamehub.example/index.php?r=order/check"
                + "&order_no=" + orderNum
                + "&access_token=" + accessToken
                + "&game_id=" + gameId
                + "&package_id=" + channelId;
        HttpClient.get(url, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // `getString` coerces a numeric code to text, so both 1 and "1" match.
                    if (json.getString("code").equals("1")) {
                        json.put("message", "success");
                        // The SDK is told the order is complete only after the server confirms it,
                        // and before the listener receives the success result.
                        VivoUnionSDK.sendCompleteOrderNotification(orderResultInfo);
                        listener.onComplete(json);
                    } else {
                        final String info = json.getString("message");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toaster.show(activity, info);
                            }
                        });
                        json.put("message","fail");
                        listener.onComplete(json);
                    }
                } catch (JSONException e) {
                    // An unparsable response is replaced by a new object carrying `fail` and an
                    // order-check error text as `info`.
                    e.printStackTrace();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("message","fail");
                        json.put("info","检查订单异常");
                        listener.onComplete(json);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Produces `{message:"fail", info:message}`. Unlike `VivoLoginHandler.notifyLoginFailure`, it
     * adds no `code` key.
     */
    private void notifyPayFailure(String message, SDKListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", "fail");
            json.put("info", message);
            listener.onComplete(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
