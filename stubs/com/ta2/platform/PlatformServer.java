/*
 * Stand-in for the ta2 platform servers and the translation service, which cannot be reached here:
 * one small HTTP server on 127.0.0.1, on every port that TUrl and Translate name, each serving every
 * route. Host names reach it through the hosts file beside this folder (-Djdk.net.hosts.file).
 */
package com.ta2.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
    public static final int[] PORTS = {80, 9601, 9602, 9801, 9802};
    private static boolean started = false;

    /** product id: name, desc, money in fen, store product id, switch (true: the platform's own pay center) */
    private static final Object[][] PRODUCTS = {
            {"gem60", "60 gems", "A pouch of 60 gems", 600, "spartans.gem60", false},
            {"gem300", "300 gems", "A chest of 300 gems", 3000, "spartans.gem300", true},
    };

    /** text, target language, translation */
    private static final String[][] PHRASES = {
            {"你好", "en", "Hello"},
            {"勇士", "en", "Warrior"},
            {"Hello", "zh-TW", "你好"},
    };

    private static final List<String> LANGUAGES = List.of("auto", "en", "zh-TW");

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        try {
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", PlatformServer::handle);
                server.start();
            }
        } catch (BindException e) {
            // already served, by a copy of this class that another class loader started
        }
        started = true;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        // a posted form is read after the query, so its values win
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String answer;
        int status = 200;
        try {
            if (path.equals("/login")) {
                answer = login(params).toString();
            } else if (path.equals("/index/init")) {
                answer = init(params).toString();
            } else if (path.equals("/NewOrder/create")) {
                answer = createOrder(params).toString();
            } else if (path.equals("/translate_a/single") && LANGUAGES.contains(params.get("sl")) && LANGUAGES.contains(params.get("tl"))) {
                answer = translate(params).toString();
            } else {
                status = 400;
                answer = "unknown route or language";
            }
        } catch (JSONException e) {
            status = 500;
            answer = e.toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JSONObject login(Map<String, String> params) throws JSONException {
        String channelUser = params.get("channel_user");
        String channelToken = params.get("channel_token");
        if (channelUser == null || channelUser.isEmpty() || channelToken == null || channelToken.isEmpty()) {
            return new JSONObject().put("code", 1001).put("data", "channel_user or channel_token missing");
        }
        JSONObject data = new JSONObject()
                .put("token", derive(channelUser + ":" + channelToken))
                .put("user_id", "u" + derive(channelUser).substring(0, 12))
                .put("channel_token", channelToken)
                .put("channel_userid", channelUser);
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static JSONObject init(Map<String, String> params) throws JSONException {
        String gameId = params.get("game_id");
        return new JSONObject().put("app_id", "ali" + gameId).put("wxappid", "wx" + gameId).put("op_id", "op" + gameId);
    }

    private static JSONObject createOrder(Map<String, String> params) throws JSONException {
        String productId = params.get("product_id");
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(productId)) {
                String packageName = params.get("bundle_id");
                JSONObject data = new JSONObject()
                        .put("order", "TS" + params.get("game_id") + "-" + params.get("cp_order"))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("notify", "http://sdkpay.platform.example:9802/notify")
                        .put("money", product[3])
                        .put("name", product[1])
                        .put("desc", product[2])
                        .put("channel_order", "")
                        .put("ch_pid", new JSONObject().put(packageName, product[4]).toString())
                        .put("switch", product[5]);
                return new JSONObject().put("code", 0).put("data", data);
            }
        }
        return new JSONObject().put("code", 2001).put("msg", "unknown product " + productId);
    }

    private static JSONArray translate(Map<String, String> params) throws JSONException {
        String text = params.get("q");
        // Text not found in PHRASES comes back unchanged, where the real service translates any
        // text.
        String translation = text;
        for (String[] phrase : PHRASES) {
            if (phrase[0].equals(text) && phrase[1].equals(params.get("tl"))) {
                translation = phrase[2];
            }
        }
        JSONArray segment = new JSONArray().put(translation).put(text).put(JSONObject.NULL).put(JSONObject.NULL).put(1);
        return new JSONArray().put(new JSONArray().put(segment)).put(JSONObject.NULL).put(params.get("sl"));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String derive(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
