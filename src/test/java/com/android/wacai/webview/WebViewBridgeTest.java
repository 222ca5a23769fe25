/*
 * Robolectric tests of the web page's JavaScript bridge. setUp fixes the app version and device
 * id, then opens the page through AppFixture. call() feeds a bridge invocation to the
 * WebChromeClient's onJsPrompt, just as the page's prompt would, and returns the last JavaScript
 * the app evaluated in reply; the tests compare that with answer() strings.
 */
package com.android.wacai.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.lanrovan.android.aappedu.AppFixture;
import com.lanrovan.android.edu.login.activity.LoginWithSMSActivity;
import com.lanrovan.android.loginregistersdk.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    /**
     * Loaded by setUp and passed as the prompt's url; the cookie checks look up its host.
     */
    private static final String URL = "https://app.example/course?id=7";
    private ActivityController<WacWebViewActivity> controller;
    private WebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the page opens, because the first test expects these values back as the
        // X-APPVER and X-DEVICEID headers of that load.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.2.1";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        controller = AppFixture.openPage(URL);
        webView = AppFixture.webView(controller.get());
    }

    /** The page's web.call(name, params, cb): bridge.js sends it through prompt(). */
    private String call(String name, String params) {
        // The result's callback does nothing here; the test reads the reply as evaluated
        // JavaScript instead.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The name goes in unquoted, so it must contain no quotes, while params travel as a JSON
        // string. For example, call("isLogin","{}") sends
        // {"method":"invoke","args":["isLogin","{}","cb1"]}.
        String message = "{\"method\":\"invoke\",\"args\":[\"" + name + "\"," + JSONObject.quote(params) + ",\"cb1\"]}";
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, URL, message, "", result));
        AppFixture.idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static String answer(String data) {
        // A success reply passes null as the error, then the data quoted as a JSON string, so
        // answer("false") ends with onCallback("cb1",null,"false"). Errors put an object second
        // instead.
        return "window.web&&window.web.onCallback(\"cb1\",null," + JSONObject.quote(data) + ")";
    }

    @Test
    public void pageLoadsWithTheAppHeadersAndGetsTheSessionCookiesOnceLoggedInFromIt() {
        // Starts logged out, so isLogin answers false and the login flow below runs.
        SessionManager.getInstance().logout();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("3.2.1", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-APPVER"));
        assertEquals("226", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-PLATFORM"));
        assertEquals("default", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-MC"));
        assertEquals("device-9", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-DEVICEID"));
        assertEquals(answer("false"), call("isLogin", "{}"));

        // The login call starts the SMS login screen, which the test builds from that intent and
        // fills in.
        call("login", "{}");
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        LoginWithSMSActivity screen = Robolectric.buildActivity(LoginWithSMSActivity.class, next).setup().get();
        ((EditText) screen.findViewById(com.sdkeduloginregister.R.id.phone_number)).setText("13800000000");
        // Sending the code shows it in a toast; the next step keeps only the toast's digits as the
        // verify code.
        screen.findViewById(com.sdkeduloginregister.R.id.send_code).performClick();
        ((EditText) screen.findViewById(com.sdkeduloginregister.R.id.verify_code))
                .setText(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        ((CheckBox) screen.findViewById(com.sdkeduloginregister.R.id.agreement_box)).setChecked(true);
        screen.findViewById(com.sdkeduloginregister.R.id.btn_login_confirm).performClick();
        AppFixture.idle();

        String token = SessionManager.getInstance().getToken();
        // Cookies are read with http urls. The token must appear under both names for the page's
        // host, under access_token for the cdn host, and not at all for an unrelated host.
        String cookies = CookieManager.getInstance().getCookie("http://app.example/course");
        assertTrue(cookies, cookies.contains("wctk=" + token) && cookies.contains("X-ACCESS-TOKEN=" + token));
        assertTrue(CookieManager.getInstance().getCookie("http://cdn.example/").contains("access_token=" + token));
        assertNull(CookieManager.getInstance().getCookie("http://other.example/"));
        assertEquals(answer("true"), call("isLogin", "{}"));
    }

    @Test
    public void bridgeCallsAreAnsweredToThePageAndAnUnknownNameWithAnError() {
        String info = call("getClientInfo", "{}");
        // Only the success prefix and a platform field are checked.
        assertTrue(info, info.startsWith("window.web&&window.web.onCallback(\"cb1\",null,") && info.contains("platform"));
        // An unknown name gets an error object with code -1 that names it, and no data.
        assertEquals("window.web&&window.web.onCallback(\"cb1\",{code:-1,message:\"no handler nope\"})",
                call("nope", "{}"));

        assertEquals(answer(""), call("setNavBar", "{\"title\":\"Notes\"}"));
        // The nt call takes a link in data; its JSON reply comes back quoted as a string.
        assertEquals(answer("{\"version\":1}"), call("nt", "{\"data\":\"nt://sdk-user/getPrivacyAgreementVersion\"}"));

        call("close", "{}");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void interceptedBackPressGoesToThePage() {
        call("interceptBackPress", "{}");
        // With interception on, back goes to the page's onBackPress function, if it defines one,
        // and the activity stays open.
        controller.get().onBackPressed();
        AppFixture.idle();
        assertEquals("typeof window[\"onBackPress\"]==='function'&&window[\"onBackPress\"](\"\")",
                shadowOf(webView).getLastEvaluatedJavascript());
        assertFalse(controller.get().isFinishing());

        call("clearBackPress", "{}");
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aColorTheParserDoesNotKnowAndAScreenshotShareInASmallWindowAreStillAnswered() {
        // A color name the parser cannot read still lets the call answer and the title be set.
        assertEquals(answer(""), call("setNavBar", "{\"title\":\"Notes\",\"backgroundColor\":\"orange\"}"));
        assertEquals("Notes", ((TextView) controller.get().findViewById(R.id.wv_titleMain)).getText().toString());

        controller.get().getWindow().setLayout(320, 400); // a window shorter than the display, as in split screen
        AppFixture.idle();
        assertEquals(answer("{\"status\":true,\"channel\":0}"),
                call("share", "{\"title\":\"Course\",\"url\":\"" + URL + "\",\"type\":1}"));
    }
}
