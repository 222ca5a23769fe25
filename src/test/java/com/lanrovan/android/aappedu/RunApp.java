/*
 * Acts as a runner rather than a test. run() picks the start intent. show() starts each activity
 * under Robolectric, prints its screen through dump and returns the next intent that activity
 * started. This repeats until none is left or MAX_SCREENS screens were shown. Each activity is
 * taken down before the next is built, so only one is alive at a time. dump is also used by the
 * examples to print a view tree.
 */
package com.lanrovan.android.aappedu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.android.aappedu.constants.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app under Robolectric, its host. Starts the manifest's launcher activity (or
 * -Dactivity=CLASS), follows each activity the app starts, and prints each screen's view tree.
 * Not picked up by a plain `mvn test` (the name doesn't end in Test); run it with
 *   mvn -q test -Dtest=RunApp [-Dactivity=com.lanrovan.android.aappedu.activity.MainActivity]
 * -Dedu.api=http://HOST:PORT points the app's edu API (ApiUrls) at a server, e.g. the EduApiServer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppFixture.RealTabHost.class, AppFixture.RealTabSpec.class})
public class RunApp {
    // Stops a chain of activities that keep starting one another after ten screens.
    private static final int MAX_SCREENS = 10;

    @Test
    public void run() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A non-empty edu.api replaces the API base and sets the activation URL to that base plus
        // /appActive; unset or empty leaves both alone.
        String api = System.getProperty("edu.api");
        if (api != null && !api.isEmpty()) {
            ApiUrls.apiBaseUrl = api;
            ApiUrls.activationUrl = api + "/appActive";
        }
        Intent intent;
        String name = System.getProperty("activity");
        if (name == null || name.isEmpty()) {
            // Null if the app has no launcher activity, in which case the loop below shows
            // nothing.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        // For example, if launch starts main and main starts nothing, two screens are shown and
        // the loop ends on a null intent.
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            intent = show(intent);
        }
    }

    /** Starts the activity the intent names, prints its screen and returns the intent it started, if any. */
    private static Intent show(Intent intent) throws Exception {
        // Needs an explicit component; show() only returns intents that have one.
        String name = intent.getComponent().getClassName();
        // Throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Thirty rounds of 50 ms give replies about 1.5 s to reach the screen.
        for (int i = 0; i < 30; i++) { // lets answers from servers (delivered on the main looper) reach the screen
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Activity activity = controller.get();
        System.out.println("Started " + activity.getApplication().getClass().getName() + " / " + name
                + (activity.isFinishing() ? " (finishing)" : ""));
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        // Only the first activity the screen started is followed; any later ones are ignored.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component, such as one meant for another app, can't be built here,
        // so it is printed and the chain ends.
        if (next != null && next.getComponent() == null) {
            System.out.println("Started outside the app: " + next);
            next = null;
        }
        // Runs the activity's pause, stop and destroy before the next screen is built.
        controller.pause().stop().destroy();
        return next;
    }

    // Prints one line per view, depth first, with each level indented two more spaces. Ids are
    // shown by resource name, or in hex when no name exists, such as for ids made at run time.
    static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
