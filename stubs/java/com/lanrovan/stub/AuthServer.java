/*
 * Keeps its state in memory, per instance. Authorized pairs are held as "source->target" keys, and
 * bound holds the tip for each pair. bindAuthInfo succeeds only after an authorize of the same
 * pair and only with that pair's tip. Because agreementVersion is fixed at 1, authorize gets 409
 * for any other version. Tests can read the state back through isAuthorized and isBound.
 */
package com.lanrovan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the auth server, serving both EnvConfig hosts "sdk-download-host" (agreements) and
 * "sdk-auth-host" (authorize, bind). All calls are POSTs with a JSON body:
 * - /client/dispatch/api/authorization-agreement and
 *   /client/dispatch/api/authorization-updated-agreement {"local":{"sourceBid","targetBid"}} answer
 *   the agreement at the current version, as Base64 text (ResponseDecoder's form);
 * - /authorize/client/api/authorize {"sourceBid","targetBid","agreementVersion"} authorizes the pair
 *   when the version is the current one and answers {"tip"}, else 409;
 * - /authorize/client/api/bindAuthInfo {"sourceBid","targetBid","tip"} binds an authorized pair
 *   with its tip and answers {"code":0}, else 400.
 * Run: java com.lanrovan.stub.AuthServer PORT (Gson on the class path)
 */
public class AuthServer {
    private final Set<String> authorized = ConcurrentHashMap.newKeySet();
    private final Map<String, String> bound = new ConcurrentHashMap<>();
    private final int agreementVersion = 1;
    private HttpServer server;

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isAuthorized(String sourceBid, String targetBid) {
        return authorized.contains(sourceBid + "->" + targetBid);
    }

    public boolean isBound(String sourceBid, String targetBid) {
        return bound.containsKey(sourceBid + "->" + targetBid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/client/dispatch/api/authorization-agreement":
            case "/client/dispatch/api/authorization-updated-agreement": {
                JsonObject local = body.getAsJsonObject("local");
                reply(exchange, 200, encode(agreement(local.get("sourceBid").getAsString(),
                        local.get("targetBid").getAsString())));
                break;
            }
            case "/authorize/client/api/authorize": {
                String source = body.get("sourceBid").getAsString();
                String target = body.get("targetBid").getAsString();
                if (body.get("agreementVersion").getAsInt() != agreementVersion) {
                    reply(exchange, 409, "agreement version is " + agreementVersion);
                    break;
                }
                authorized.add(source + "->" + target);
                JsonObject result = new JsonObject();
                result.addProperty("tip", tip(source, target));
                reply(exchange, 200, result.toString());
                break;
            }
            case "/authorize/client/api/bindAuthInfo": {
                String source = body.get("sourceBid").getAsString();
                String target = body.get("targetBid").getAsString();
                if (!isAuthorized(source, target) || !tip(source, target).equals(body.get("tip").getAsString())) {
                    reply(exchange, 400, "not authorized");
                    break;
                }
                bound.put(source + "->" + target, body.get("tip").getAsString());
                reply(exchange, 200, "{\"code\":0}");
                break;
            }
            default:
                reply(exchange, 404, "no such api " + path);
        }
    }

    private JsonObject agreement(String sourceBid, String targetBid) {
        JsonObject content = new JsonObject();
        content.addProperty("sourceName", sourceBid);
        content.addProperty("sourceIcon", "");
        content.addProperty("targetName", targetBid);
        content.addProperty("targetIcon", "");
        content.addProperty("cancelBntText", "取消");
        content.addProperty("okBntText", "同意授权");
        JsonArray items = new JsonArray();
        items.add("获取你的账号信息(昵称、头像)");
        items.add("获取你在" + targetBid + "的学习记录");
        content.add("agreementItems", items);
        JsonArray links = new JsonArray();
        JsonObject link = new JsonObject();
        link.addProperty("title", "《授权协议》");
        link.addProperty("link", getUrl() + "/agreement/" + agreementVersion + ".html");
        links.add(link);
        content.add("agreementLinks", links);
        JsonObject info = new JsonObject();
        info.addProperty("sourceBid", sourceBid);
        info.addProperty("targetBid", targetBid);
        info.addProperty("agreementVersion", agreementVersion);
        info.add("agreementContent", content);
        return info;
    }

    private static String tip(String sourceBid, String targetBid) {
        return sourceBid + "已获得" + targetBid + "的授权";
    }

    private static String encode(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("auth server on http://127.0.0.1:" + new AuthServer().start(Integer.parseInt(args[0])));
    }
}
