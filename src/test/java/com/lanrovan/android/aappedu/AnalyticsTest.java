/*
 * Runs one local HTTP server for the whole class on a free port and sets the system property to
 * point the app's event sends at its /sa path. The handler parses each request body as a JSON
 * array of events and records it, unless the refusals counter says to answer 500; a body that is
 * not JSON gets 400. setUp clears the recorded sends and the counter, and tearDown signs out
 * through AppFixture. The tests start MainActivity and poll until enough sends have arrived.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrovan.android.aappedu.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracked events reach the analytics server as the app sends them in normal use (no debug mode):
 * -Dsensorsdata.server= points the app at a local server that records each send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppFixture.RealTabHost.class, AppFixture.RealTabSpec.class})
public class AnalyticsTest {
    private static final List<JSONArray> sends = new CopyOnWriteArrayList<>();
    private static final AtomicInteger refusals = new AtomicInteger();
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 makes the system pick a free port; the real port is read back when the property
        // is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sa", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // With refusals set to 1, the first request sees 1, is refused, and leaves 0;
                // every later request sees 0 or less and is accepted, even though the counter
                // keeps falling below zero.
                boolean refused = refusals.getAndDecrement() > 0;
                if (!refused) {
                    sends.add(new JSONArray(body));
                }
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(refused ? 500 : 200, -1);
            } catch (org.json.JSONException e) {
                exchange.sendResponseHeaders(400, -1);
            }
            exchange.close();
        });
        server.start();
        // The property is set once, before any activity is built, so every send in the class
        // reaches this server.
        System.setProperty("sensorsdata.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/sa");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("sensorsdata.server");
    }

    @Before
    public void setUp() {
        sends.clear();
        refusals.set(0);
    }

    @After
    public void tearDown() {
        AppFixture.tearDown();
    }

    private static List<String> events(JSONArray send) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < send.length(); i++) {
            names.add(send.optJSONObject(i).optString("event"));
        }
        return names;
    }

    private static void waitForSends(int count, long millis) throws InterruptedException {
        // Polls every 100 ms until count sends arrive or millis has passed, then fails if there
        // are still too few.
        for (long waited = 0; waited < millis && sends.size() < count; waited += 100) {
            Thread.sleep(100);
        }
        assertTrue(sends.size() >= count);
    }

    @Test
    public void theHomeTabsEventReachesTheServerOnTheFlushInterval() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        // Allows 20 s because here nothing forces a send; the event goes out only on the next
        // flush interval.
        waitForSends(1, 20000);
        assertTrue(events(sends.get(0)).contains("cfxy_app_homepage"));
    }

    @Test
    public void goingToTheBackgroundSendsTheQueueAndARefusedSendIsKeptForTheNext() throws Exception {
        // The first send is refused; both events from each activity still arrive, twice each, in
        // the one accepted send, so the refused batch was kept and sent again along with the next.
        refusals.set(1);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        waitForSends(1, 5000);
        List<String> sent = events(sends.get(0));
        assertEquals(2, Collections.frequency(sent, "$AppEnd"));
        assertEquals(2, Collections.frequency(sent, "cfxy_app_homepage"));
    }
}
