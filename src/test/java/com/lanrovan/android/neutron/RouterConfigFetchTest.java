/*
 * Checks that the app's start-up fetch replaces the bundled router table. Before any test,
 * ConfigCenterServer serves a one-route table under the key neutronRouterRewrite. The test then
 * waits for the fetch to write the router file and reloads the config. Afterwards edu/fetched
 * routes, while sdk-user/logout, which only the bundled asset has, no longer does.
 */
package com.lanrovan.android.neutron;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrovan.android.aappedu.AppFixture;
import com.lanrovan.android.neutron.storage.ConfigFiles;
import com.lanrovan.stub.ConfigCenterServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The app's start fetches the router config from the config centre (-Dtrinity.host=, here the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class RouterConfigFetchTest {
    private static final ConfigCenterServer server = new ConfigCenterServer();

    @BeforeClass
    public static void startConfigCentre() throws Exception {
        String config = "{\"router\":[{\"source\":\"edu/fetched\",\"targetType\":\"native\","
                + "\"targetCode\":\"sdk-user_login_1610423844324_9\"}],\"rewrite\":[]}";
        // The config centre hands out the value as Base64 of the JSON text, so the client has to
        // decode it before parsing.
        server.put("neutronRouterRewrite", Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8)));
        // start(0) lets the system pick a free port and returns it. The property is set in
        // @BeforeClass, before the app start of any test method reads it.
        System.setProperty("trinity.host", "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopConfigCentre() {
        server.stop();
        System.clearProperty("trinity.host");
    }

    @Test
    public void fetchedConfigIsStoredAndReadBackByTheNextLoad() throws Exception {
        // The fetch runs in the background, so the test waits until the router file has content
        // before reading it.
        AppFixture.waitFor(() -> ConfigFiles.getRouterFile().length() > 0);
        NeutronConfigManager.getInstance().loadConfig(null);

        assertTrue(NeutronManage.getInstance().canHandle("nt://edu/fetched"));
        // This route comes from the bundled asset (see NeutronManageTest), so its absence shows
        // that the fetched table was loaded in place of the asset, not merged with it.
        assertFalse(NeutronManage.getInstance().canHandle("nt://sdk-user/logout"));
    }
}
