/*
 * Logs a player in through the Vivo union SDK and then trades the SDK token for the game server's
 * own account. `login` may register an account callback and always starts the SDK login. A
 * successful SDK login sends the token to the user lookup endpoint, takes the returned `openid`
 * and passes it to `authorize`. `authorize` signs in with auto-registration and saves
 * `access_token` and `openid` in `Preferences`, where `VivoPaymentHandler` reads them. Results
 * reach `SDKListener.onComplete` as a JSONObject whose `message` is "success" or "fail";
 * `ItemFilter` separately narrows the `items` list by a text query.
 */
package com.eldevex.jdsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.TextView;

import com.hodo.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.adapter.ChannelAdapter.ChannelItem;
import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.AppMeta;
import com.eldevex.jdsdk.utils.DeviceInfo;
import com.eldevex.jdsdk.utils.ErrorDialog;
import com.eldevex.jdsdk.utils.HttpClient;
import com.eldevex.jdsdk.utils.Preferences;
import com.eldevex.jdsdk.utils.Toaster;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoLoginHandler {
    private String appId;
    private String channelId;
    Activity activity;
    /**
     * Bound to the main looper so toasts raised inside HTTP callbacks are posted to the UI thread,
     * whatever thread the callback itself runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Entries read and replaced by ItemFilter
    private List<ChannelItem> items;

    /**
     * Both metadata values are read once here and later sent by `authorize` as `game_id` and
     * `package_id`.
     */
    public VivoLoginHandler(Activity activity) {
        this.activity = activity;
        this.appId = AppMeta.getMetaData(this.activity, "JDAppId");
        this.channelId = AppMeta.getMetaData(this.activity, "JDChannelId");
    }

    public void login(final SDKListener listener) {
        if (Preferences.getInstance(activity).getBoolean("first", false)) {
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String id, String key, String token) {
                    try {
                        String url = "http://api.gamehub.example/index.php?r=user/getuserforandroid" + "&type=vivo" + "&access_token=" + URLEncoder.encode(token, "utf-8");
                        HttpClient.get(url, new HttpClient.ResponseCallback() {
                            @Override
                            public void onResponse(String response) {
                                LogUtils.logInfo(VivoLoginHandler.class, "result：" + response);
                                try {
                                    JSONObject result = new JSONObject(response);
                                    // A `code` of 1 means the lookup succeeded. Any other code
                                    // only shows the error dialog, and the listener gets no result
                                    // from that branch.
                                    if (result.getInt("code") == 1) {
                                        String channelInfo = VivoUnionSDK.getChannelInfo(activity);
                                        LogUtils.logInfo(VivoLoginHandler.class, "channelInfo：" + channelInfo);
                                        // Reads the nested path `result.data.openid`. A missing
                                        // key throws `JSONException`, which the catch below
                                        // reports as a login failure carrying the exception text.
                                        String openId = result.getJSONObject("result").getJSONObject("data").getString("openid");
                                        authorize(channelInfo, openId, listener);
                                    } else {
                                        ErrorDialog.show(handler, activity, result);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    notifyLoginFailure(e.getMessage(), listener);
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVivoAccountLogout(int i) {
                    // A logout is only logged; no listener is told.
                    LogUtils.logInfo(VivoLoginHandler.class, "i：" + i);
                }

                @Override
                public void onVivoAccountLoginCancel() {
                    Toaster.show(activity, "取消登录");
                    // A cancel is reported to the listener through the same failure shape as a
                    // parse error, with the cancel text as `info`.
                    notifyLoginFailure("取消登录", listener);
                    LogUtils.logInfo(VivoLoginHandler.class, "取消登录");
                }
            });
            Preferences.getInstance(activity).putBoolean("first", false);
        }
        VivoUnionSDK.login(activity);
    }

    /**
     * Builds `{code:-1, message:"fail", info:message}` and hands it to the listener. For example,
     * a JSON parse error "No value for openid" arrives as `info`. The method is static and
     * package-visible, so it can be called without a handler instance.
     */
    static void notifyLoginFailure(String message, SDKListener listener) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", -1);
            jo.put("message", "fail");
            jo.put("info", message);
            listener.onComplete(jo);
            LogUtils.logInfo(VivoLoginHandler.class, "jsonObject：" + jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void authorize(String channelInfo, final String openId, final SDKListener listener) {
        // The password is derived from the openid, e.g. openid "abc123" gives "vivoabc123". With
        // `auto_register=true`, the first authorization for an openid can create the account.
        String password = "vivo" + openId;
        String url = null;
        // `URLEncoder.encode` throws on a null string, so a missing channel is sent as the literal
        // text "null".
        if (channelInfo == null) {
            channelInfo = "null";
        }
        try {
            url = "http://api.gamehub.example/index.php?r=auth/Authorize" +
                    "&username=" + URLEncoder.encode(openId, "utf-8") +
                    "&password=" + URLEncoder.encode(password, "utf-8") +
                    "&game_id=" + URLEncoder.encode(appId, "utf-8") +
                    "&package_id=" + URLEncoder.encode(channelId, "utf-8") +
                    "&auto_register=true" +
                    "&channel_type=vivo" +
                    "&channel=" + URLEncoder.encode(channelInfo, "utf-8") +
                    "&imei=" + URLEncoder.encode(DeviceInfo.getDeviceId(activity), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpClient.get(url, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the server's own JSON is passed through with `message`
                    // overwritten to "success". The token and openid are stored first, so the
                    // payment handler can read them.
                    if (jsonObject.getInt("code") == 1) {
                        String accessToken = jsonObject.getJSONObject("result").getString("access_token");
                        Preferences.getInstance(activity).putString("access_token", accessToken);
                        Preferences.getInstance(activity).putString("openid", openId);
                        jsonObject.put("message", "success");
                        listener.onComplete(jsonObject);
                    } else {
                        // On failure the server's message is shown only in a toast posted to the
                        // main thread. The listener receives the same object with `message`
                        // replaced by "fail".
                        final String message = jsonObject.getString("message");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toaster.show(activity, message);
                            }
                        });
                        jsonObject.put("message", "fail");
                        listener.onComplete(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyLoginFailure(e.getMessage(), listener);
                }
            }
        });
    }

    private void notifyDataSetChanged() {
    }

    private void notifyDataSetInvalidated() {
    }

    public interface ResultCallback {
        void onResult(int code);
    }

    class ItemHolder {
        TextView textView;
    }

    /**
     * Matching is a case-sensitive `String.contains` on name or description. For example, the
     * query "ab" keeps "Tab" but not "AB".
     */
    class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            List<ChannelItem> list;
            // `TextUtils.isEmpty` is true for both null and "". In that case the current list
            // itself is returned, not a copy.
            if (TextUtils.isEmpty(charSequence)) {
                list = items;
            } else {
                list = new ArrayList<ChannelItem>();
                for (ChannelItem channelItem : items) {
                    if (channelItem.getName().contains(charSequence) || channelItem.getDescription().contains(charSequence)) {
                        list.add(channelItem);
                    }
                }
            }
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The filtered list replaces `items`, so a later query searches this narrowed list
            // rather than the entries held before filtering.
            items = (List<ChannelItem>) filterResults.values;
            // A count of zero takes the invalidate path instead of the change path.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
                LogUtils.logInfo(getClass(), "publishResults:notifyDataSetChanged");
            } else {
                notifyDataSetInvalidated();
                LogUtils.logInfo(getClass(), "publishResults:notifyDataSetInvalidated");
            }
        }
    }
}
