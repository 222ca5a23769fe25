package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.wacai.webview.WebViewSdk;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.android.aappedu.middleware.AccountStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own web-page middlewares, registered by the real app's start, on pages opened as the
 * app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMiddlewaresTest {

    @After
    public void tearDown() {
        AppFixture.logout();
    }

    /** Opens the page and lets the token check it starts (on another thread) finish. */
    private static WacWebViewActivity open(String url) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewSdk.open(caller, url);
        WacWebViewActivity page = Robolectric.buildActivity(WacWebViewActivity.class,
            shadowOf(caller).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            AppFixture.idle();
        }
        return page;
    }

    @Test
    public void pagesGetTheAccountAsCookiesEmptiedByLogout() throws Exception {
        AppFixture.login();
        open("https://course.example/c101");
        String cookies = WebViewSdk.getFactory().getCookieManager().getCookie("course.example");
        String token = AccountStore.getToken();
        assertFalse(token.isEmpty());
        assertTrue(cookies, cookies.contains("uid=13800000000") && cookies.contains("token=" + token));

        AppFixture.logout();
        open("https://course.example/c102");
        cookies = WebViewSdk.getFactory().getCookieManager().getCookie("course.example");
        assertFalse(cookies, cookies.contains(token));
        assertEquals("", AccountStore.getUid());
    }

    @Test
    public void aPageOpenedWithAnAppLinkRoutesItAndCloses() throws Exception {
        WacWebViewActivity page = open("nt://sdk-user/login");
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(String.valueOf(next), next.getComponent().getClassName().startsWith("com.lanrovan.android.edu.login.activity."));
    }
}
