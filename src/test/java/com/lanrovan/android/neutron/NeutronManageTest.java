package com.lanrovan.android.neutron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;
import com.lanrovan.android.neutron.helper.ResultHelper;
import com.lanrovan.android.neutron.router.ErrorInfo;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutron.util.ConfigStorage;
import com.lanrovan.android.neutronbridge.NeutronBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NeutronManageTest {
    /**
     * Results and error codes in the order they arrive; it holds Objects because onDone adds
     * Strings while onError adds whatever getCode returns.
     */
    private final List<Object> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A fresh callback that only records: a success adds its result string and a failure adds its
     * error code, so results and errors can be told apart in the list.
     */
    private INeutronCallBack callback() {
        return new INeutronCallBack() {
            @Override
            public void onDone(String result) {
                answers.add(result);
            }

            @Override
            public void onError(NeutronError error) {
                answers.add(error.getCode());
            }
        };
    }

    @Test
    public void rewrittenUrlReachesItsHandlerWithItsQueryAndTheScreenAnswersTheCallback() {
        // A one-element array lets the lambda below hand back the bundle it was given, since a
        // lambda can only capture effectively final locals.
        final IBundle[] seen = new IBundle[1];
        final Intent page = new Intent(activity, Activity.class);
        // The "h5" handler returns this fixed page intent, and routing then starts that intent for
        // a result.
        NeutronManage.getInstance().registerTargetHandler("h5", bundle -> {
            seen[0] = bundle;
            return page;
        });
        // The bundle's source, asserted below, shows that the loaded rewrite table maps
        // jump_privacy_agreement to a-app-edu/privacy_agreement. The query string from=setting
        // arrives as JSON from getQS.
        NeutronBridge.with(activity).route("nt://a-app-edu/jump_privacy_agreement?from=setting", activity, callback());
        // Runs the work that routing posted to the main looper, so the handler has been called
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("a-app-edu/privacy_agreement", seen[0].getSource());
        assertEquals("{\"from\":\"setting\"}", seen[0].getQS());
        // Taken from the for-result queue: the callback is only answered once this started screen
        // returns a result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(page, started);
        // Closes the loop: the screen sets "read" through ResultHelper, and its code and intent
        // are delivered back to the caller, which turns them into onDone("read").
        Activity screen = Robolectric.buildActivity(Activity.class, started).setup().get();
        ResultHelper.setResult(screen, "read");
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Arrays.asList("read"), answers);
    }

    @Test
    public void unknownTargetAndMalformedUrlsAnswerOnError() {
        NeutronBridge bridge = NeutronBridge.with(activity);
        // These three fail in different ways: a target with no implementation, text that is not a
        // URL, and "%zz", a broken percent escape in the query. The looper is never idled, so all
        // three errors must be answered during route itself.
        bridge.route("nt://sdk-nowhere/open", activity, callback());
        bridge.route("no url", activity, callback());
        bridge.route("nt://sdk-user/login?mobNum=%zz", activity, callback());

        assertEquals(Arrays.asList(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), ErrorInfo.URL_ERROR.getCode(),
                ErrorInfo.URL_PARAMETER_ERROR.getCode()), answers);
    }

    @Test
    public void loginRouteFallsBackToItsServiceInTheTable() {
        // No handler is registered here, so the table's own service serves the login. It starts
        // LoginWithSMSActivity with a plain start, not a start for result.
        NeutronBridge.with(activity).route("nt://sdk-user/login", activity, callback());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginWithSMSActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bundledAssetServesWhenNothingIsStored() {
        // Runs with no stored config file, so both answers below can only come from the asset
        // bundled with the app.
        assertFalse(ConfigStorage.getLocation().exists());
        assertEquals("sdk-user_logout_1487159210160_1", NeutronManage.getInstance().getTargetCode("sdk-user/logout"));
        assertTrue(NeutronManage.getInstance().canHandle("nt://a-app-edu/jump_agreement"));
    }
}
