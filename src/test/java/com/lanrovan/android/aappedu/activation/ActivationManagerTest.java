package com.lanrovan.android.aappedu.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lanrovan.android.aappedu.AppFixture;
import com.lanrovan.stub.EduApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivationManagerTest {
    private EduApiServer server;
    private SharedPreferences activated;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AppFixture.startEduApi();
        activated = app.getSharedPreferences("activate", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        AppFixture.tearDown();
    }

    private static void deviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Gives what must not happen (a report, a refusal marking the device) time to show: 300 ms. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            AppFixture.idle();
        }
    }

    @Test
    public void theDeviceIsReportedOnce() throws Exception {
        deviceId("device-1");
        new ActivationManager().activate();
        AppFixture.waitFor(() -> activated.getBoolean("key", false));

        new ActivationManager().activate();
        settle();
        assertEquals(Collections.singletonList("device-1"), server.reports());
    }

    @Test
    public void aRefusedReportIsMadeAgainOnTheNextStart() throws Exception {
        deviceId(null);
        new ActivationManager().activate();
        AppFixture.waitFor(() -> server.reports().size() == 1);
        settle();
        assertFalse(activated.getBoolean("key", false));

        deviceId("device-2");
        new ActivationManager().activate();
        AppFixture.waitFor(() -> activated.getBoolean("key", false));
        assertEquals(Arrays.asList(null, "device-2"), server.reports());
    }
}
