/*
 * Runs a local HttpServer that receives the monitor's uploads. Bodies posted to /prism/meta are
 * parsed into metas, and bodies posted to /prism/payload are stored by their id. The path
 * /api/fail answers 500, and every other path answers 200 with "{}". The tests fire Volley
 * requests, or simply wait, and then take the records they expect out of metas. setUp empties both
 * collections before each test, and nextRecord throws away records that do not match.
 */
package com.lanrovan.android.prismmonitorclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.volley.toolbox.StringRequest;
import com.lanrovan.android.httpclient.DnsStates;
import com.lanrovan.android.httpclient.HttpDnsResolver;
import com.lanrovan.httpdns.HttpDnsManager;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrismMonitorTest {
    /**
     * A blocking queue, so tests can wait with a timeout for records that the server's own threads
     * add.
     */
    private static final BlockingQueue<JSONObject> metas = new LinkedBlockingQueue<>();
    /**
     * Written from server threads and read by the test thread, hence the concurrent map. Keys are
     * the payload ids.
     */
    private static final Map<String, String> payloads = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String host;

    /** The app's start sends the monitor's records to -Dprism.host=, here this local server. */
    @BeforeClass
    public static void startPrismServer() throws Exception {
        // Port 0 lets the system choose an ephemeral port on loopback; backlog 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                if (path.equals("/prism/meta")) {
                    metas.add(new JSONObject(body));
                } else if (path.equals("/prism/payload")) {
                    // Drops the leading "id=" from the query, so the id must be the only query
                    // parameter.
                    payloads.put(exchange.getRequestURI().getQuery().substring("id=".length()), body);
                }
                // Makes every exchange last at least 5 ms, which keeps the COST_TIME reported for
                // /api/courses above zero.
                Thread.sleep(5);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            // A 500 makes Volley deliver a ServerError, which the netError test then finds in
            // RESPONSE_INFO.
            exchange.sendResponseHeaders(path.equals("/api/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The host is written as "localhost" rather than the literal address, so requests to it
        // need a name lookup. The OkQueue test asserts that this lookup resolves to 127.0.0.1.
        host = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("prism.host", host);
    }

    @Before
    public void setUp() {
        metas.clear();
        payloads.clear();
    }

    @AfterClass
    public static void stopPrismServer() {
        System.clearProperty("prism.host");
        server.stop(0);
    }

    /**
     * Waits up to 5 s for each record and drops every one whose type or data.URL does not match,
     * so a dropped record cannot be found by a later call. It throws AssertionError once 5 s pass
     * with no record at all.
     */
    private JSONObject nextRecord(String type, String url) throws Exception {
        JSONObject meta;
        while ((meta = metas.poll(5, TimeUnit.SECONDS)) != null) {
            if (meta.getString("type").equals(type) && meta.getJSONObject("data").optString("URL").equals(url)) {
                return meta;
            }
        }
        throw new AssertionError("no " + type + " record for " + url);
    }

    @Test
    public void volleyRequestsAreReportedButPrismsOwnPostsAreNot() throws Exception {
        VolleyTools.getDefaultRequestQueue().add(new StringRequest(host + "/api/courses", r -> { }, e -> { }));

        JSONObject meta = nextRecord("net", host + "/api/courses");
        JSONObject data = meta.getJSONObject("data");
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), meta.getString("namespace"));
        assertEquals("200", data.getString("RES_CODE"));
        assertTrue(Long.parseLong(data.getString("COST_TIME")) > 0);
        // Requests on the default queue carry no DNS_STATE, unlike the OkQueue request in the DNS
        // test.
        assertFalse(data.has("DNS_STATE"));
        JSONObject later;
        // Drains the queue until 500 ms pass with nothing new. Every later record must be about
        // some other URL than the monitor's own /prism/ uploads.
        while ((later = metas.poll(500, TimeUnit.MILLISECONDS)) != null) {
            assertFalse(later.toString(), later.getJSONObject("data").optString("URL").contains("/prism/"));
        }
    }

    @Test
    public void failedRequestIsReportedAsNetErrorWithItsTrace() throws Exception {
        VolleyTools.getDefaultRequestQueue().add(new StringRequest(host + "/api/fail", r -> { }, e -> { }));

        JSONObject data = nextRecord("netError", host + "/api/fail").getJSONObject("data");
        // RESPONSE_INFO begins with the name of the exception Volley raised for the 500 answer.
        assertTrue(data.getString("RESPONSE_INFO").startsWith("com.android.volley.ServerError"));
        assertFalse(data.getString("RESPONSE_INFO_HASH").isEmpty());
    }

    @Test
    public void dnsLookupReachesTheListenerAndTheOkQueueRecord() throws Exception {
        // Runs a lookup through HttpDnsResolver first. The OkQueue record that follows then
        // carries DnsStates.turnOffState and an IP that contains 127.0.0.1.
        new HttpDnsResolver(new HttpDnsManager()).lookup("localhost");
        VolleyTools.getOkQueue().add(new StringRequest(host + "/api/courses", r -> { }, e -> { }));

        JSONObject data = nextRecord("net", host + "/api/courses").getJSONObject("data");
        assertEquals(DnsStates.turnOffState, data.getString("DNS_STATE"));
        assertTrue(data.getString("IP"), data.getString("IP").contains("127.0.0.1"));
    }

    @Test
    public void blockedMainThreadIsReportedAsAppLagWithItsTrace() throws Exception {
        JSONObject meta;
        do {
            // Under Robolectric the test runs on the main thread, so this wait itself blocks it.
            // Each poll allows LAG_THRESHOLD plus 5 s, and the appLag trace is expected to name
            // this very method.
            meta = metas.poll(PrismMonitor.LAG_THRESHOLD + 5000, TimeUnit.MILLISECONDS);
            assertNotNull("no appLag record", meta);
        } while (!meta.getString("type").equals("appLag"));
        assertFalse(meta.getJSONObject("data").getString("STACK_TRACE_HASH").isEmpty());
        String id = meta.getString("id");
        // The payload can arrive after its meta, so the loop waits up to 50 × 100 ms = 5 s for it.
        for (int i = 0; i < 50 && !payloads.containsKey(id); i++) {
            Thread.sleep(100);
        }
        // STACK_TRACE is Base64; flag 0 is Base64.DEFAULT.
        String trace = new String(Base64.decode(new JSONObject(payloads.get(id)).getString("STACK_TRACE"), 0));
        assertTrue(trace.contains("blockedMainThreadIsReportedAsAppLagWithItsTrace"));
    }
}
