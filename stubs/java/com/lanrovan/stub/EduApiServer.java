package com.lanrovan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the edu API server (and its activation report), serving the catalogue of a data
 * file (stubs/data/edu-api.json: courses, the ids the user joined, the Monday lesson, the WeChat
 * profile). Every answer is {"code": 0, "data": ...}; a refused one {"code": 1, "error": ...}.
 *   GET /home/monday-course-lesson  the lesson, its start time as text and "已报名" or "立即报名"
 *   GET /home/popular-courses       the courses, each with enrollStatus = joined
 *   GET /learn/my-courses           the joined courses as cards {productName, url}
 *   GET /wechat/get-userinfo        the WeChat profile
 *   POST /appActive                 records the report; accepts it (answering the id) when it has a deviceId
 * Run: java com.lanrovan.stub.EduApiServer PORT [DATA_FILE]
 */
public class EduApiServer {
    private static final DateTimeFormatter START_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter START_OUT = DateTimeFormatter.ofPattern("M月d日 HH:mm");

    private final JsonObject data;
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public EduApiServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The device ids of the activation reports received, in order (null: a report without one). */
    public List<String> reports() {
        return reports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement answer;
        switch (path) {
            case "/home/monday-course-lesson":
                answer = mondayLesson();
                break;
            case "/home/popular-courses":
                answer = popularCourses();
                break;
            case "/learn/my-courses":
                answer = myCourses();
                break;
            case "/wechat/get-userinfo":
                answer = data.get("wechatUser");
                break;
            case "/appActive":
                answer = activate(exchange);
                break;
            default:
                reply(exchange, 404, "no such API: " + path);
                return;
        }
        JsonObject body = new JsonObject();
        if (answer instanceof JsonObject && ((JsonObject) answer).has("error")) {
            body.addProperty("code", 1);
            body.add("error", ((JsonObject) answer).get("error"));
        } else {
            body.addProperty("code", 0);
            body.add("data", answer);
        }
        reply(exchange, 200, body.toString());
    }

    private Set<String> joined() {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : data.getAsJsonArray("joined")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    private JsonElement mondayLesson() {
        JsonObject lesson = data.getAsJsonObject("mondayLesson").deepCopy();
        LocalDateTime start = LocalDateTime.parse(lesson.remove("startTime").getAsString(), START_IN);
        lesson.addProperty("startTimeStr", start.format(START_OUT));
        lesson.addProperty("statusText", joined().contains(lesson.get("courseId").getAsString()) ? "已报名" : "立即报名");
        return lesson;
    }

    private JsonElement popularCourses() {
        Set<String> joined = joined();
        JsonArray courses = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject().deepCopy();
            course.addProperty("enrollStatus", joined.contains(course.get("id").getAsString()));
            courses.add(course);
        }
        return courses;
    }

    private JsonElement myCourses() {
        Set<String> joined = joined();
        JsonArray cards = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("courses")) {
            JsonObject course = c.getAsJsonObject();
            if (joined.contains(course.get("id").getAsString())) {
                JsonObject card = new JsonObject();
                card.add("productName", course.get("name"));
                card.add("url", course.get("url"));
                cards.add(card);
            }
        }
        return cards;
    }

    private JsonElement activate(HttpExchange exchange) throws IOException {
        JsonElement params;
        try (InputStream in = exchange.getRequestBody()) {
            params = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        JsonElement deviceId = params.isJsonObject() ? params.getAsJsonObject().get("deviceId") : null;
        boolean known = deviceId != null && !deviceId.isJsonNull();
        reports.add(known ? deviceId.getAsString() : null);
        if (!known) {
            JsonObject answer = new JsonObject();
            answer.addProperty("error", "deviceId missing");
            return answer;
        }
        return deviceId;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        EduApiServer server = new EduApiServer(Paths.get(args.length > 1 ? args[1] : "stubs/data/edu-api.json"));
        server.start(Integer.parseInt(args[0]));
        System.out.println("edu API on " + server.baseUrl());
    }
}
