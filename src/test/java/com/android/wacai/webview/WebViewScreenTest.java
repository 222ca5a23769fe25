/*
 * Opens the web page screen the way the app does and checks its title bar, navigation buttons,
 * loading view, error view, load timeout, JS bridge calls, route opening and resizing for the soft
 * keyboard. open keeps the page's controller, fragment and web view in fields, and openStarted
 * opens the fixed course address. Some tests open a second page, which replaces those fields, so
 * view() and the web view asserts always refer to the newest page. Each WebView event is fired by
 * hand on the client shadows, and the main looper is idled afterwards because the fragment posts
 * its view updates.
 */
package com.android.wacai.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.lanrovan.webview.jsbridge.JsCallback;
import com.android.lanrovan.webview.jsbridge.handlers.JsBridge;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.app.WacWebViewFragment;
import com.lanrovan.android.aappedu.AppFixture;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutronbridge.NeutronBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;


@RunWith(RobolectricTestRunner.class)
public class WebViewScreenTest {
    private static final String URL = "https://page.example/course?id=7";
    private ActivityController<WacWebViewActivity> controller;
    private WacWebViewFragment fragment;
    private WebView webView;

    /**
     * Replaces all three fields together, so that the helpers never mix one page's fragment with
     * another page's web view.
     */
    private void open(ActivityController<WacWebViewActivity> page) {
        controller = page;
        fragment = AppFixture.fragment(page.get());
        webView = AppFixture.webView(page.get());
    }

    private void openStarted() {
        open(AppFixture.openPage(URL));
    }

    /**
     * Searches only the current fragment's view and returns null for an id not in its layout; the
     * timeout test depends on that null.
     */
    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void openStartsThePageWhichLoadsTheUrlAndShowsItsTitle() {
        openStarted();

        // The web view loads the opened address unchanged, query included.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Course 7");
        AppFixture.idle();
        assertEquals("Course 7", ((TextView) view(R.id.wv_titleMain)).getText().toString());
    }

    @Test
    public void setNavBarOptionsReachTheBarsViews() throws Exception {
        openStarted();
        final String[] answer = new String[1];
        // Sets the title, the color #ff0000 (which parses to Color.RED), a visible close button,
        // no divider and one custom button labelled Share.
        JSONObject options = new JSONObject("{\"title\":\"Notes\",\"titleColor\":\"#ff0000\","
                + "\"closeButton\":{\"visible\":true},\"divider\":false,"
                + "\"customButtonList\":[{\"text\":\"Share\",\"message\":\"onShare()\"}]}");
        // Calls the setNavBar handler straight from the JsBridge registry with the page's context;
        // the callback stores "ok" on success, or the error message otherwise, so a failing assert
        // shows why.
        JsBridge.getHandler("setNavBar").handle(fragment.getWebViewContext(), options, new JsCallback() {
            @Override
            public void success(String data) {
                answer[0] = "ok";
            }

            @Override
            public void error(String message) {
                answer[0] = message;
            }

            @Override
            public void fail(int code, String message) {
                answer[0] = message;
            }
        });
        AppFixture.idle();

        assertEquals("ok", answer[0]);
        TextView title = (TextView) view(R.id.wv_titleMain);
        assertEquals("Notes", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(View.VISIBLE, view(R.id.close_container).getVisibility());
        assertEquals(View.GONE, view(R.id.action_divider).getVisibility());
        ViewGroup buttons = (ViewGroup) view(R.id.wv_web_btn_container);
        // Each custom button becomes a TextView in the button container, in list order.
        assertEquals("Share", ((TextView) buttons.getChildAt(0)).getText().toString());
    }

    @Test
    public void backAndCloseFinishThePage() {
        openStarted();
        view(R.id.back_container).performClick();
        assertTrue(controller.get().isFinishing());

        // A second page is needed because the first one is already finishing; finishPage ends the
        // page just as the back button does.
        openStarted();
        fragment.finishPage();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loadingViewShowsOnPageStartAndHidesPastProgress25() throws Exception {
        openStarted();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        View loading = view(R.id.webv_tvCircleValue);
        // Waits rather than idling once, because the loading view may only show after work on
        // other threads finishes.
        AppFixture.waitFor(loading::isShown);

        // Progress 25 keeps the loading view and 26 hides it, so it hides only above 25.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 25);
        AppFixture.idle();
        assertTrue(loading.isShown());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 26);
        AppFixture.idle();
        assertTrue(!loading.isShown());
    }

    @Test
    public void loadErrorShowsTheErrorViewAndItsTitleAndATapReloads() {
        openStarted();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        // A failed load shows the error view in place of the web view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        AppFixture.idle();
        View error = view(R.id.wv_load_error);
        assertTrue(error.isShown());
        assertTrue(!webView.isShown());
        // After the failed page finishes, the title shows the network error string rather than a
        // page title.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        AppFixture.idle();
        TextView title = (TextView) view(R.id.wv_titleMain);
        assertEquals(controller.get().getString(R.string.webv_txtNetworkError), title.getText().toString());

        int reloads = shadowOf(webView).getReloadInvocations();
        // A tap on the error view reloads exactly once and brings the web view back; a later
        // successful load then restores the page's own title.
        error.performClick();
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
        assertTrue(webView.isShown());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Form");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        AppFixture.idle();
        assertEquals("Form", title.getText().toString());
    }

    @Test
    public void aPageStillBelowMaxProgressAtTheTimeoutShowsTheErrorViewAndOneAboveItDoesNot() {
        // The timeout runs on the Rx computation scheduler, so swapping in a TestScheduler lets
        // advanceTimeBy fire it at once; the reset in finally puts back the real scheduler for
        // other tests.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            openStarted();
            shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
            AppFixture.idle();
            // At progress 79 the 10 s timeout shows the error view with the refresh text and sets
            // the network error title.
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 79);
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            AppFixture.idle();
            View error = view(R.id.wv_load_error);
            assertTrue(error.isShown());
            assertEquals(controller.get().getString(R.string.webv_txtNetworkErrorRefresh), ((TextView) error).getText().toString());
            assertEquals(controller.get().getString(R.string.webv_txtNetworkError), ((TextView) view(R.id.wv_titleMain)).getText().toString());

            openStarted();
            shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
            AppFixture.idle();
            // At progress 80 the same timeout never adds an error view, so view() finds nothing
            // and the web view stays shown.
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 80);
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            AppFixture.idle();
            assertNull(view(R.id.wv_load_error));
            assertTrue(webView.isShown());
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void h5RouteOpensThePageWithTheRoutesQuery() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NeutronBridge.with(caller).route("nt://a-app-edu/jump_agreement?from=setting", caller, null);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WacWebViewActivity.class.getName(), started.getComponent().getClassName());
        String target = NeutronManage.getInstance().getTargetCode("a-app-edu/agreement");
        open(AppFixture.startPage(started));
        // The loaded address is the route's target code with the route's query appended after an
        // ampersand.
        assertEquals(target + "&from=setting", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aTitleThePagePinsKeepsItsLineAndSizeWhenThePageReportsItsOwn() {
        openStarted();
        // Sends setNavBar through the prompt bridge: the message is a JSON object with method
        // invoke and args holding the handler name, the params quoted as a JSON string, and a
        // callback id.
        String params = JSONObject.quote("{\"title\":\"Maths-Grade 2\",\"titleFontSize\":20}");
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, URL,
                "{\"method\":\"invoke\",\"args\":[\"setNavBar\"," + params + ",\"cb1\"]}", "", new JsPromptResult(r -> { }));
        AppFixture.idle();
        TextView title = (TextView) view(R.id.wv_titleMain);
        // Records the text size that titleFontSize 20 produced, to compare against after the page
        // reports its own title.
        float size = title.getTextSize();

        // The page's own title neither replaces the pinned title nor changes its size, and the
        // subtitle stays hidden.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Maths");
        AppFixture.idle();
        assertEquals("Maths-Grade 2", title.getText().toString());
        assertEquals(size, title.getTextSize(), 0f);
        assertEquals(View.GONE, view(R.id.wv_titleSub).getVisibility());
    }

    @Test
    public void theSoftKeyboardShrinksThePageToTheFrameLeftVisible() {
        openStarted();
        // Halving the display height and firing a global layout makes the page shrink to the
        // visible frame: with a root view 800 px tall, the display is set to 400 and the page's
        // layout height becomes 400.
        View page = fragment.getView();
        int height = page.getRootView().getHeight();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height / 2);
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(height / 2, page.getLayoutParams().height);
    }
}
