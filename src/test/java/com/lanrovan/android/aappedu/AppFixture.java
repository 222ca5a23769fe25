/*
 * Static helpers shared by the app's tests: an edu API server loaded from a JSON data file,
 * signing a user in and out, driving the main looper, and opening web pages as the app does.
 * startEduApi starts the server on a free port and points the static ApiUrls fields at it, and
 * tearDown stops it and signs out; the eduApi field connects the two calls. idle runs only what is
 * already queued on the main looper, while waitFor and settle also sleep so that answers from
 * other threads can arrive. openPage goes through WebViewSdk.open and startPage builds the
 * WacWebViewActivity from the intent it produced, and fragment and webView then find the page's
 * parts.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.android.wacai.webview.WebViewSdk;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.app.WacWebViewFragment;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.loginregistersdk.LoginNotifier;
import com.lanrovan.android.loginregistersdk.LoginType;
import com.lanrovan.android.loginregistersdk.SessionManager;
import com.lanrovan.android.loginregistersdk.UserInfo;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.stub.EduApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the edu API stand-in, a signed-in user, a web page opened as the app opens
 * it, waiting for the network.
 */
public final class AppFixture {
    /**
     * Set by startEduApi and cleared by tearDown; null means no server is running, so tearDown
     * skips stopping it.
     */
    private static EduApiServer eduApi;

    private AppFixture() {
    }

    public static EduApiServer startEduApi() throws IOException {
        eduApi = new EduApiServer(Paths.get("stubs/data/edu-api.json"));
        eduApi.start(0);
        // Points the app's static API addresses at the local server, so requests made after this
        // reach it.
        ApiUrls.apiBaseUrl = eduApi.baseUrl();
        ApiUrls.activationUrl = eduApi.baseUrl() + "/appActive";
        return eduApi;
    }

    /** After a test: stops the edu API stand-in if one was started and signs the user out. */
    public static void tearDown() {
        if (eduApi != null) {
            eduApi.stop();
            eduApi = null;
        }
        logout();
    }

    /** Signs a user in as the user center does after a code login, which tells the app. */
    static void login() {
        LrAccountResp account = new LrAccountResp();
        account.account = "13800000000";
        account.mobNum = "13800000000";
        account.uuid = "u13800000000";
        account.uid = 13800000000L;
        account.token = "token-1";
        // Expires one week ahead: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms after now.
        account.tokenExpire = System.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000;
        account.refreshToken = "refresh-1";
        SessionManager.getInstance().setUserInfo(new UserInfo(account, LoginType.NORMAL));
        // Notifies the login listeners, then idles so that the work they post on the main thread
        // runs before the caller goes on.
        LoginNotifier.getInstance().notifyLoginStateChanged(LoginNotifier.LOGIN);
        idle();
    }

    static void logout() {
        // Logs out only when someone is logged in, so calling tearDown without a login is
        // harmless.
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().logout();
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until answers from other threads have been delivered and done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, or 10 s, stopping early once done holds; the assert makes a
        // timeout fail the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Counts, from now on, the times the list's adapter announces new data. */
    static AtomicInteger countChanges(RecyclerView list) {
        AtomicInteger changes = new AtomicInteger();
        // Counts only onChanged; range notifications such as item inserts fall on the observer's
        // default methods, which do nothing, and go uncounted.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        return changes;
    }

    /** Idles the main looper for half a second, so that answers still on their way arrive. */
    static void settle() throws InterruptedException {
        // 25 rounds of 20 ms make half a second; there is no condition, so it always waits the
        // full time.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static void showTab(Activity main, int index) {
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        // Clicking the tab view switches tabs only with the real TabHost running, which needs
        // RealTabHost and RealTabSpec in the test's config.
        tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        idle();
    }

    static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call looks at the next
        // started screen; null when none is left.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The address the next started screen opens in the web view, or null when none was. */
    static String openedPage(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent for any other screen gives null but is still consumed.
        return next != null && WacWebViewActivity.class.getName().equals(next.getComponent().getClassName())
                ? next.getStringExtra("from_url") : null;
    }

    /** Opens the url as the app does (WebViewSdk.open from a screen) and starts the page it asks for. */
    public static ActivityController<WacWebViewActivity> openPage(String url) {
        // A plain set-up Activity serves as the caller, so the intent WebViewSdk.open produces can
        // be read from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSdk.open(caller, url);
        return startPage(shadowOf(caller).getNextStartedActivity());
    }

    public static ActivityController<WacWebViewActivity> startPage(Intent intent) {
        // setup takes the activity through create, start and resume; the idle afterwards runs the
        // work it posted, such as loading the page.
        ActivityController<WacWebViewActivity> page = Robolectric.buildActivity(WacWebViewActivity.class, intent).setup();
        idle();
        return page;
    }

    public static WacWebViewFragment fragment(WacWebViewActivity page) {
        return (WacWebViewFragment) page.getSupportFragmentManager().findFragmentByTag("webview");
    }

    public static WebView webView(WacWebViewActivity page) {
        ViewGroup container = fragment(page).getView().findViewById(com.android.wacai.webview.R.id.webview_container);
        // The web view is the container's second child, at index 1.
        return (WebView) container.getChildAt(1);
    }

    /** Robolectric's TabHost shadow keeps the TabWidget empty; these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Like RealTabHost, an empty shadow for TabSpec replaces Robolectric's own, so the real
     * TabSpec methods run.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
