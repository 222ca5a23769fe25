/*
 * Calls the React Native module's send from Java, as page script would, and prints whether the
 * promise was resolved or rejected. Nothing is asserted. The module is the first one
 * PigeonReactPackage creates for a new ReactApplicationContext. The context is resumed with a
 * started WacReactActivity before the call, so it has a current activity.
 */
package com.lanrovan.android.aappedu;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanrovan.android.reduxpigeon.PigeonReactModule;
import com.lanrovan.android.reduxpigeon.PigeonReactPackage;
import com.lanrovan.android.rn.bridge.ui.WacReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example of the React Native module, doing the host's part only (React Native's JS engine can't run
 * here): loads the module through PigeonReactPackage, brings a React screen to the front, calls
 * send(name, args) as the page's JS would, and prints what the promise was settled with. Run it with
 *   mvn -q test -Dtest=PigeonExample -Dname=neutron-qs -Dargs='{"url":"nt://sdk-user/getPrivacyAgreementVersion"}'
 */
@RunWith(RobolectricTestRunner.class)
public class PigeonExample {

    @Test
    public void run() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // get(0) takes the first module of the package; the cast throws ClassCastException if that
        // one isn't a PigeonReactModule.
        PigeonReactModule module = (PigeonReactModule) new PigeonReactPackage().createNativeModules(reactContext).get(0);
        reactContext.onResume(Robolectric.buildActivity(WacReactActivity.class).setup().get());
        // Name and args come from -Dname and -Dargs; if unset, both are passed on as null.
        module.send(System.getProperty("name"), System.getProperty("args"),
                new PromiseImpl(args -> System.out.println("resolved: " + args[0]), null) {
                    @Override
                    public void reject(String code, String message, Throwable error) {
                        System.out.println("rejected: " + code + " " + message);
                    }
                });
    }
}
