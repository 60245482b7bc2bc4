/*
 * Every role report URL has the same order: the route, then the saved token, the two manifest ids,
 * role_id and server_id, then the caller's extra pairs. Each value is URL-encoded, and a null
 * value becomes empty. send returns at once, because the request runs on HttpClient's thread. The
 * answer only produces a log line, prefixed with the route.
 */
package com.eldevex.jdsdk.report;

import android.content.Context;

import com.hodo.reportsdk.utils.LogUtils;
import com.eldevex.jdsdk.utils.AppMeta;
import com.eldevex.jdsdk.utils.HttpClient;
import com.eldevex.jdsdk.utils.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends one role report to the game hub with the saved access_token, the game's ids and the
 * report's own fields, given as name and value pairs, and logs the answer.
 */
final class RoleReport {
    private RoleReport() {
    }

    static void send(Context context, final String route, String roleId, String serverId, String... fields) {
        try {
            StringBuilder url = new StringBuilder("http://api.gamehub.example/index.php?r=").append(route)
                    .append("&access_token=").append(encode(Preferences.getInstance(context).getString("access_token")))
                    .append("&game_id=").append(encode(AppMeta.getMetaData(context, "JDAppId")))
                    .append("&package_id=").append(encode(AppMeta.getMetaData(context, "JDChannelId")))
                    .append("&role_id=").append(encode(roleId))
                    .append("&server_id=").append(encode(serverId));
            // fields must alternate name and value, so its length must be even. Names are appended
            // unencoded. For example, CreateRole's four strings run the loop for i = 0 and 2,
            // which gives &role_name=Ann&balance=100.
            for (int i = 0; i < fields.length; i += 2) {
                url.append('&').append(fields[i]).append('=').append(encode(fields[i + 1]));
            }
            HttpClient.get(url.toString(), new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    LogUtils.logInfo(RoleReport.class, route + "：" + response);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A missing saved token or meta-data value is sent as an empty parameter, such as
        // access_token=, rather than failing.
        return URLEncoder.encode(value == null ? "" : value, "utf-8");
    }
}
