/*
 * Tests PigeonReactModule.send, which the JS side calls with a name, a JSON argument or null, and
 * a promise. The ReactApplicationContext is given a current activity by resume(). The recording
 * promise appends "resolve …" or "reject …" to settled, so each test compares the whole sequence
 * of outcomes. The last test calls ConvertingPromise directly.
 */
package com.lanrovan.android.reduxpigeon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanrovan.android.auth.view.ContainerFragment;
import com.lanrovan.android.rn.bridge.ui.WacReactActivity;
import com.lanrovan.android.rn.bridge.ui.WacReactFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PigeonReactModuleTest {
    /**
     * One entry per settle, in order; a send that never settles leaves the list short and fails
     * the assertEquals.
     */
    private final List<String> settled = new ArrayList<>();
    private ReactApplicationContext reactContext;
    private PigeonReactModule module;

    /** The JS side's promise: records what it is settled with. */
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            settled.add("resolve " + value);
        }

        @Override
        public void reject(String code, String message) {
            settled.add("reject " + code + " " + message);
        }

        @Override
        public void reject(String code, Throwable error) {
            settled.add("reject " + code + " " + error);
        }

        @Override
        public void reject(String code, String message, Throwable error) {
            // Records only the code and the message; the Throwable is dropped.
            settled.add("reject " + code + " " + message);
        }

        @Override
        public void reject(String message) {
            settled.add("reject " + message);
        }

        @Override
        public void reject(Throwable reason) {
            settled.add("reject " + reason);
        }
    };

    @Before
    public void setUp() {
        // A new context and module for each test, so the current activity of one test is never
        // seen by the next.
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = new PigeonReactModule(reactContext);
    }

    /** What the React Native host does when a screen of the app comes to the front. */
    private <T extends Activity> T resume(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Makes the activity the context's current one, which is where send looks for a container.
        reactContext.onResume(activity);
        return activity;
    }

    @Test
    public void reactActivityGetsItsContainerIdAndRoutesAnNtUrl() {
        WacReactActivity activity = resume(WacReactActivity.class);

        // The {"version":1} answer comes from
        // LoginRegisterNeutronService.getPrivacyAgreementVersion, whose PRIVACY_AGREEMENT_VERSION
        // is 1, reached by routing the nt URL.
        module.send("getContainerId", null, promise);
        module.send("neutron-qs", "{\"url\":\"nt://sdk-user/getPrivacyAgreementVersion\"}", promise);

        assertEquals(Arrays.asList("resolve " + activity.getContainerId(), "resolve {\"version\":1}"), settled);
    }

    @Test
    public void isAuthFollowsTheAuthorizationContainerAroundTheReactFragment() {
        FragmentActivity activity = resume(FragmentActivity.class);
        WacReactFragment page = new WacReactFragment();
        ContainerFragment container = new ContainerFragment();
        // Puts the React fragment inside the container. commitNow attaches both fragments
        // synchronously, so send can find them at once.
        container.setChild(page, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();

        module.send("isAuth", null, promise);
        // Entering auth changes the next isAuth answer from false to true. The container id still
        // comes from the nested React fragment.
        container.onEnterAuth();
        module.send("isAuth", null, promise);
        module.send("getContainerId", null, promise);

        assertEquals(Arrays.asList("resolve false", "resolve true", "resolve " + page.getContainerId()), settled);
    }

    @Test
    public void unknownNameMissingContainerAndBadArgumentsReject() {
        // A plain FragmentActivity with no React fragment, so getContainerId has no container to
        // find. An unknown name is rejected with 404, and an empty argument string for neutron-qs
        // is rejected as invalid parameters.
        resume(FragmentActivity.class);

        module.send("openCamera", null, promise);
        module.send("getContainerId", null, promise);
        module.send("neutron-qs", "", promise);

        assertEquals(Arrays.asList("reject 404 没有Native实现", "reject get containerId failed",
                "reject invalid parameters"), settled);
    }

    @Test
    public void anIntentWithoutExtrasAndAValueGsonRefusesStillSettle() {
        ConvertingPromise converting = new ConvertingPromise(promise);
        // An Intent with no extras settles as "{}". Gson refuses NaN by default, and that
        // IllegalArgumentException becomes a reject instead of leaving the promise unsettled.
        converting.resolve(new Intent());
        converting.resolve(Double.NaN);

        assertEquals("resolve {}", settled.get(0));
        assertTrue(settled.get(1), settled.get(1).startsWith("reject java.lang.IllegalArgumentException: NaN"));
    }
}
