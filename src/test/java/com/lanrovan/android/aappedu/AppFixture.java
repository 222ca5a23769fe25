package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.android.aappedu.constants.ApiUrls;
import com.lanrovan.android.loginregistersdk.LoginNotifier;
import com.lanrovan.android.loginregistersdk.LoginType;
import com.lanrovan.android.loginregistersdk.SessionManager;
import com.lanrovan.android.loginregistersdk.UserInfo;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.stub.EduApiServer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the app's screen tests share: the edu API stand-in, a signed-in user, waiting for the network. */
final class AppFixture {
    private AppFixture() {
    }

    static EduApiServer startEduApi() throws IOException {
        EduApiServer server = new EduApiServer(Paths.get("stubs/data/edu-api.json"));
        server.start(0);
        ApiUrls.apiBaseUrl = server.baseUrl();
        ApiUrls.activationUrl = server.baseUrl() + "/appActive";
        return server;
    }

    /** Signs a user in as the user center does after a code login, which tells the app. */
    static void login() {
        LrAccountResp account = new LrAccountResp();
        account.account = "13800000000";
        account.mobNum = "13800000000";
        account.uuid = "u13800000000";
        account.uid = 13800000000L;
        account.token = "token-1";
        account.refreshToken = "refresh-1";
        SessionManager.getInstance().setUserInfo(new UserInfo(account, LoginType.NORMAL));
        LoginNotifier.getInstance().notifyLoginStateChanged(LoginNotifier.LOGIN);
        idle();
    }

    static void logout() {
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().logout();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the network answers have been delivered and done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void showTab(Activity main, int index) {
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        idle();
    }

    static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The address the next started screen opens in the web view, or null when none was. */
    static String openedPage(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && WacWebViewActivity.class.getName().equals(next.getComponent().getClassName())
                ? next.getStringExtra("from_url") : null;
    }

    /** Robolectric's TabHost shadow keeps the TabWidget empty; these let the real TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
