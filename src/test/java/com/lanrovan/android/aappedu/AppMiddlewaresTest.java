/*
 * Checks two of the app's own web-page middlewares under Robolectric. One puts the logged-in
 * account into cookies for the page's host, and after logout the old token is no longer among
 * them. The other catches a page opened with an app link: it routes the link and finishes the page
 * without loading any URL. Pages are opened through AppFixture. Results are read from the web-view
 * SDK's cookie manager and from the shadowed WebView.
 */
package com.lanrovan.android.aappedu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.wacai.webview.WebViewSdk;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.android.aappedu.middleware.AccountStore;
import com.lanrovan.android.neutron.NeutronManage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own web-page middlewares, registered by the real app's start, on pages opened as the
 * app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMiddlewaresTest {

    @After
    public void tearDown() {
        // Every test ends logged out, so an account or its cookies can't carry over into the next
        // test.
        AppFixture.logout();
    }

    private static String cookies() {
        // String.valueOf turns a null result (no cookies for the host) into "null", so the
        // contains() checks never throw.
        return String.valueOf(WebViewSdk.getEngine().getCookieManager().getCookie("course.example"));
    }

    @Test
    public void pagesGetTheAccountAsCookiesEmptiedByLogout() throws Exception {
        AppFixture.login();
        AppFixture.openPage("https://course.example/c101");
        // Polls until the uid cookie is present before checking the token cookie against the token
        // AccountStore holds after login.
        AppFixture.waitFor(() -> cookies().contains("uid=13800000000"));
        String token = AccountStore.getToken();
        assertFalse(token.isEmpty());
        assertTrue(cookies(), cookies().contains("token=" + token));

        AppFixture.logout();
        AppFixture.openPage("https://course.example/c102");
        // The old token's value is searched for, so this passes whether the cookie is removed or
        // emptied.
        assertFalse(cookies(), cookies().contains(token));
        assertEquals("", AccountStore.getUid());
    }

    @Test
    public void aPageOpenedWithAnAppLinkRoutesItAndClosesWithoutLoadingIt() throws Exception {
        WacWebViewActivity page = AppFixture.openPage("nt://a-app-edu/agreement").get();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(AppFixture.webView(page)).getLastLoadedUrl());

        WacWebViewActivity agreement = AppFixture.startPage(shadowOf(page).getNextStartedActivity()).get();
        // The router's target for the link without its scheme must be a web address, and the
        // second page must load exactly that address.
        String target = NeutronManage.getInstance().getTargetCode("a-app-edu/agreement");
        assertTrue(target, target.startsWith("https://"));
        assertEquals(target, shadowOf(AppFixture.webView(agreement)).getLastLoadedUrl());
    }
}
