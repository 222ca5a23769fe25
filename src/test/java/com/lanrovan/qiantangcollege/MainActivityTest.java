/*
 * Builds MainActivity under the MyApplication named in @Config and checks that it starts without
 * finishing itself.
 */
package com.lanrovan.qiantangcollege;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MainActivityTest {

    @Test
    public void flutterShellStartsUnderItsApplication() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertFalse(activity.isFinishing());
    }
}
