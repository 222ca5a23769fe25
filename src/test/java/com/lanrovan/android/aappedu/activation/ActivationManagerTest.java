package com.lanrovan.android.aappedu.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.lanrovan.android.aappedu.UserInfoProvider;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.stub.EduApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivationManagerTest {
    private EduApiServer server;
    private SharedPreferences activated;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.getInstance().init(app, new UserInfoProvider(), null);
        server = new EduApiServer(Paths.get("stubs/data/edu-api.json"));
        server.start(0);
        ApiUrls.activationUrl = server.baseUrl() + "/appActive";
        activated = app.getSharedPreferences("activate", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the server to have the reports, then lets its answers be handled. */
    private void waitFor(int reports) throws InterruptedException {
        for (int i = 0; i < 300 && server.reports().size() < reports; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theDeviceIsReportedOnce() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        new ActivationManager().activate();
        waitFor(1);
        assertTrue(activated.getBoolean("key", false));

        new ActivationManager().activate();
        waitFor(1);
        assertEquals(Collections.singletonList("device-1"), server.reports());
    }

    @Test
    public void aRefusedReportIsMadeAgainOnTheNextStart() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        new ActivationManager().activate();
        waitFor(1);
        assertFalse(activated.getBoolean("key", false));

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        new ActivationManager().activate();
        waitFor(2);
        assertTrue(activated.getBoolean("key", false));
        assertEquals(Arrays.asList(null, "device-2"), server.reports());
    }
}
