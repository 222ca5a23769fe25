package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in for the SensorsData SDK, written from its callers: track() queues each event and
 * flush() posts the queued events as one JSON array to the server URL on a background thread.
 * The queue is sent every 15 s, at 100 events, when the app goes to the background ($AppEnd), and
 * at each event in debug mode; a failed POST keeps its events for the next send.
 * -Dsensorsdata.server= points it at another server than the app's, e.g. one on this machine.
 */
public class SensorsDataAPI {
    private static final int FLUSH_BULK_SIZE = 100;
    private static final int FLUSH_INTERVAL_SECONDS = 15;
    private static SensorsDataAPI instance;

    private final String serverUrl;
    private final DebugMode debugMode;
    private final List<JSONObject> queue = new ArrayList<>();
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();
    private volatile String loginId;

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_AND_TRACK
    }

    private SensorsDataAPI(String serverUrl, DebugMode debugMode) {
        this.serverUrl = System.getProperty("sensorsdata.server", serverUrl);
        this.debugMode = debugMode;
        sender.scheduleWithFixedDelay(this::flush, FLUSH_INTERVAL_SECONDS, FLUSH_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * The Context is ignored in this stub, and queued events live only in memory, so unsent ones
     * are lost when the process ends; the SensorsData SDK uses the Context to keep its events in
     * an on-disk database.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
            DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl, debugMode);
        }
        return instance;
    }

    /**
     * Before the three-argument call this stub returns null, whereas the SensorsData SDK hands
     * back an empty implementation whose calls do nothing.
     */
    public static synchronized SensorsDataAPI sharedInstance() {
        return instance;
    }

    /**
     * Each event carries only type, event, time, login_id and the caller's properties; the
     * SensorsData SDK also adds distinct_id and its preset properties such as $os and $lib.
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        int size;
        try {
            event.put("type", "track");
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
            event.put("login_id", loginId);
            event.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (queue) {
            queue.add(event);
            size = queue.size();
        }
        if (debugMode != DebugMode.DEBUG_OFF || size >= FLUSH_BULK_SIZE || "$AppEnd".equals(eventName)) {
            flush();
        }
    }

    public void flush() {
        // Taken from the queue on the sender thread, so a failed send is back in it before the next.
        sender.execute(() -> {
            final List<JSONObject> events;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return;
                }
                events = new ArrayList<>(queue);
                queue.clear();
            }
            if (!post(new JSONArray(events).toString())) {
                synchronized (queue) {
                    queue.addAll(0, events);
                }
            }
        });
    }

    private boolean post(String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public String getLoginId() {
        return loginId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }
}
