/*
 * Checks the app's two entry activities under Robolectric. With a logged-in session,
 * LaunchActivity starts MainActivity, finishes itself, stays logged in and holds a token other
 * than "token-1". DeepLinkActivity starts LaunchActivity and finishes.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanrovan.android.aappedu.activity.DeepLinkActivity;
import com.lanrovan.android.aappedu.activity.LaunchActivity;
import com.lanrovan.android.aappedu.activity.MainActivity;
import com.lanrovan.android.loginregistersdk.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        // Logs out after each test so a session from one test isn't seen by the next.
        AppFixture.logout();
    }

    @Test
    public void launchRefreshesTheTokenWhenLoggedInAndOpensMain() {
        AppFixture.login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Lets pending work run before the checks, so the token refresh and the start of
        // MainActivity are done by then.
        AppFixture.idle();

        assertEquals(MainActivity.class.getName(), AppFixture.startedClass(launch));
        assertTrue(launch.isFinishing());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // Only proves that the token changed, not what its new value is.
        assertNotEquals("token-1", SessionManager.getInstance().getToken());
    }

    @Test
    public void deepLinkOpensTheLauncher() {
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class).setup().get();

        // The deep link is checked by the class it starts and by finishing itself; no login is set
        // up for it.
        assertEquals(LaunchActivity.class.getName(), AppFixture.startedClass(link));
        assertTrue(link.isFinishing());
    }
}
