package com.lanrovan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the config centre: serves stored configs by key over HTTP.
 * POST /config/{key} (body: the client's params as JSON) answers 200 with the config stored under
 * key, or 404 when none is stored. Configs are stored with put(key, value).
 * Run: java com.lanrovan.stub.ConfigCenterServer PORT [DATA_FILE of key=value lines]
 */
public class ConfigCenterServer {
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private HttpServer server;

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            while (in.read() != -1) {
                // the params select nothing here
            }
        }
        String key = exchange.getRequestURI().getPath().substring("/config/".length());
        String value = configs.get(key);
        int status = value != null ? 200 : 404;
        byte[] reply = (value != null ? value : "no config stored under " + key).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        ConfigCenterServer server = new ConfigCenterServer();
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) {
                    server.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        System.out.println("config centre on http://127.0.0.1:" + server.start(Integer.parseInt(args[0])));
    }
}
