/*
 * Fluent builder for one JSON POST. Setters only store values; send snapshots them, runs the
 * exchange on a new thread and posts the outcome to the main looper. The success listener gets the
 * reply text for a 2xx status; any other status or an I/O failure goes to the error listener as a
 * TrinityException whose message is the reply or the exception text.
 */
package com.lanrovan.android.trinitymanage.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrovan.android.trinityinterface.RequestListener;
import com.lanrovan.android.trinityinterface.TrinityException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs the JSON body to the url on a background thread; the reply body (2xx) or the status and
 * reply body (otherwise) reach the listeners on the main thread.
 */
public class RequestBuilder {
    /**
     * Replaced, not copied, by setHeaders; send copies whichever map is set at that moment.
     */
    private Map<String, String> headers = new HashMap<>();
    private String url;
    /**
     * Defaults to an empty object, so a request without setBody sends "{}".
     */
    private JSONObject body = new JSONObject();
    private RequestListener.OnError errorListener;
    private RequestListener.OnSuccess successListener;

    /**
     * The request needs no context (HttpURLConnection); the call is taken and changes nothing.
     */
    public RequestBuilder setContext(Context context) {
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        // Keeps the caller's map itself, so changes made to it before send still reach the
        // request.
        this.headers = headers;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public RequestBuilder setErrorListener(RequestListener.OnError errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public RequestBuilder setSuccessListener(RequestListener.OnSuccess successListener) {
        this.successListener = successListener;
        return this;
    }

    public void send() {
        final String url = this.url;
        // Everything is snapshotted here, so setter calls or header changes after send cannot
        // affect the request in flight, and the body is encoded as UTF-8 once.
        final Map<String, String> headers = new HashMap<>(this.headers);
        final byte[] body = this.body.toString().getBytes(StandardCharsets.UTF_8);
        final RequestListener.OnSuccess successListener = this.successListener;
        final RequestListener.OnError errorListener = this.errorListener;
        // Each send starts its own thread; nothing pools or limits them.
        new Thread(() -> {
            // Results are posted to the main looper, so listeners may touch views.
            Handler main = new Handler(Looper.getMainLooper());
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set before the caller's headers, so a "Content-Type" entry in the map overrides
                // it.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // getResponseCode sends the request and waits for the status line.
                int status = connection.getResponseCode();
                // Below 400 the body comes from the normal stream, otherwise from the error
                // stream, which may be null and then reads as "".
                String reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                connection.disconnect();
                // Only 2xx succeeds; for example a 404 whose body is "no key" reaches onError as a
                // TrinityException with message "no key".
                if (status >= 200 && status < 300) {
                    main.post(() -> successListener.onSuccess(reply));
                } else {
                    main.post(() -> errorListener.onError(new TrinityException(status, reply)));
                }
            } catch (IOException e) {
                // Any I/O failure, including a malformed URL or a refused connection, gives a
                // TrinityException whose message is the exception's toString.
                main.post(() -> errorListener.onError(new TrinityException(-1, e.toString())));
            }
        }).start();
    }

    /**
     * Reads to the end in 4096-byte chunks and decodes the bytes as UTF-8; a null stream gives "".
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // try-with-resources closes the stream even when a read throws; the IOException still
        // reaches send's catch.
        try (InputStream input = in) {
            while ((n = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
