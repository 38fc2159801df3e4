/*
 * Stand-in for the pay server's trade endpoint (the real one is not reachable here): a JDK
 * HttpServer on 127.0.0.1 that takes the pre-order form POST, checks the required fields and the
 * signature with the app key it is given, places the order (unpaid) and answers respCode 200,
 * or 400 when a field is missing or the signature is wrong.
 */
package vivo.pay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.pay.util.SignUtil;

public class TradeServer {

    private static final String[] REQUIRED = {"version", "signMethod", "signature", "cpId", "appId",
            "cpOrderNumber", "notifyUrl", "orderTime", "orderAmount", "orderTitle", "orderDesc"};

    private final HttpServer server;
    private final String appKey;
    /** the orders placed, unpaid */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    public TradeServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/vcoin/trade", this::trade);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vcoin/trade";
    }

    public void stop() {
        server.stop(0);
    }

    private void trade(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        boolean valid = "POST".equals(exchange.getRequestMethod());
        for (String name : REQUIRED) {
            valid &= params.get(name) != null && !params.get(name).isEmpty();
        }
        valid = valid && SignUtil.sign(params, appKey).equals(params.get("signature"));
        String answer;
        if (valid) {
            orders.add(params);
            answer = "{\"respCode\":\"200\",\"respMsg\":\"success\",\"orderNumber\":\"" + orders.size() + "\"}";
        } else {
            answer = "{\"respCode\":\"400\",\"respMsg\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
