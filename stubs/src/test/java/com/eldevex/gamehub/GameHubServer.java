/*
 * Each request's query is URL-decoded into a map, answered by the synchronized answer method from
 * in-memory users, tokens and orders, and only then added to requests, where last finds the newest
 * call to a route. Authorize accepts a password equal to "vivo" plus the username and issues a
 * fresh token on each call. Order and role routes need an issued token, and paynewvivo and check
 * also need the order to have been created with that same token.
 */
package com.eldevex.gamehub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game hub server (http://api.gamehub.example/index.php?r=…), for the tests. It
 * listens on a loopback port, and the JVM's proxy setting points the SDK's unchanged URLs at it.
 * It keeps users, tokens and orders in memory and computes each answer from the request.
 */
public final class GameHubServer implements HttpHandler {
    /** Every request's parameters, in the order they came. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final HttpServer server;
    private final Map<String, String> openIds = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();

    public GameHubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** The parameters of the last request to the route, or null. */
    public Map<String, String> last(String route) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (route.equals(requests.get(i).get("r"))) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            request.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        byte[] body;
        try {
            body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        requests.add(request);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(Map<String, String> q) throws JSONException {
        String route = String.valueOf(q.get("r"));
        String user = tokens.get(q.get("access_token"));
        Map<String, String> order = orders.get(q.get("order_no"));
        boolean ownOrder = order != null && order.get("access_token").equals(q.get("access_token"));
        JSONObject result = new JSONObject();
        switch (route) {
            case "game/setting":
                if (!given(q.get("game_id")) || !given(q.get("package_id"))) {
                    return refuse("缺少游戏参数");
                }
                result.put("game_id", q.get("game_id")).put("package_id", q.get("package_id"));
                break;
            case "user/getuserforandroid":
                if (!given(q.get("access_token"))) {
                    return refuse("token为空");
                }
                if (!openIds.containsKey(q.get("access_token"))) {
                    openIds.put(q.get("access_token"), "openid" + (openIds.size() + 1));
                }
                result.put("data", new JSONObject().put("openid", openIds.get(q.get("access_token"))));
                break;
            case "auth/Authorize":
                String username = q.get("username");
                if (!given(username) || !("vivo" + username).equals(q.get("password"))) {
                    return refuse("密码错误");
                }
                boolean isNew = !userIds.containsKey(username);
                if (isNew) {
                    userIds.put(username, String.valueOf(10000 + userIds.size() + 1));
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, username);
                result.put("access_token", token).put("gameuserid", userIds.get(username)).put("is_new", isNew ? "1" : "0");
                break;
            case "order/create":
                if (user == null) {
                    return refuse("登录已失效");
                }
                String orderNo = "JD" + (orders.size() + 100001);
                orders.put(orderNo, new HashMap<>(q));
                result.put("order_no", orderNo);
                break;
            case "order/paynewvivo":
                if (!ownOrder) {
                    return refuse("订单不存在");
                }
                // The amount is scaled to hundredths and rounded, so an order created with amount
                // 6.5 answers orderAmount 650; the signature is the SHA-256 hex of the stored
                // order's parameters in key order.
                result.put("vivoSignature", sha256(new java.util.TreeMap<>(order).toString()))
                        .put("notify_url", order.get("notifyurl"))
                        .put("orderAmount", (int) Math.round(Double.parseDouble(order.get("amount")) * 100));
                break;
            case "order/check":
                if (!ownOrder) {
                    return refuse("订单不存在");
                }
                result.put("order_no", q.get("order_no")).put("amount", order.get("amount"));
                break;
            case "role/create":
            case "role/login":
            case "role/upgrade":
            case "role/rename":
                if (user == null) {
                    return refuse("登录已失效");
                }
                break;
            default:
                return refuse("未知接口");
        }
        return new JSONObject().put("code", 1).put("message", "ok").put("result", result);
    }

    /** The SDK sends a missing meta-data value as the text "null". */
    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("message", message);
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
