/*
 * Reads the JDAppId and JDChannelId manifest values into static fields when constructed, then
 * fetchSettings puts them and two device identifiers into a settings query sent with
 * HttpClient.get. The parsed JSON reply goes back to the listener with "message" set to "success"
 * when code is 1, or set to "fail" with the server's own message kept under "info" otherwise. A
 * reply that cannot be parsed is reported through VivoLoginHandler.notifyLoginFailure. Construct
 * first: fetchSettings reads only the static values the constructor sets.
 */
package com.eldevex.jdsdk.core;

import android.app.Activity;
import android.widget.TextView;

import com.hodo.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.listener.SDKListener;
import com.eldevex.jdsdk.utils.AppMeta;
import com.eldevex.jdsdk.utils.DeviceInfo;
import com.eldevex.jdsdk.utils.HttpClient;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSettings {
    private static GameSettings instance = null;
    /**
     * Static, so every GameSettings shares the activity from the most recent constructor call.
     */
    private static Activity activity = null;
    private static String packageId;
    private static String gameId;

    public GameSettings(Activity activity) {
        GameSettings.activity = activity;

        gameId = AppMeta.getMetaData(GameSettings.activity, "JDAppId");
        packageId = AppMeta.getMetaData(GameSettings.activity, "JDChannelId");
        LogUtils.logInfo(GameSettings.class, "game_id：" + gameId);

    }

    public void fetchSettings(final SDKListener listener) {

        // Values are joined in as they are, so a missing id shows up in the query as the text
        // "null".
        String url = "http://api.gamehub.example/index.php?r=game/setting" +
                "&game_id=" + gameId +
                "&package_id=" + packageId +
                "&idfa=" + DeviceInfo.getDeviceId(activity) +
                "&identif=" + DeviceInfo.getIdentifier();
        String channelInfo = VivoUnionSDK.getChannelInfo(activity);
        // The channel info is only logged here and is not sent.
        LogUtils.logInfo(GameSettings.class, "channelInfo：" + channelInfo);

        HttpClient.get(url, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when code is missing or not numeric, which sends
                    // control to the catch below.
                    if (jsonObject.getInt("code") == 1) {
                        jsonObject.put("message", "success");
                        listener.onComplete(jsonObject);
                    } else {
                        LogUtils.logInfo(GameSettings.class, "初始化失败，请检查参数");
                        // Copies the server text before the next line replaces "message";
                        // optString yields an empty string when there is none.
                        jsonObject.put("info", jsonObject.optString("message"));
                        jsonObject.put("message", "fail");
                        listener.onComplete(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The listener still gets a reply, with code -1 and the exception text as
                    // info.
                    VivoLoginHandler.notifyLoginFailure(e.getMessage(), listener);
                }
            }
        });
    }

    class LabelHolder {
        TextView textView;
    }
}
