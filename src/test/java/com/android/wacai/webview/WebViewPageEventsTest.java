/*
 * Drives the web page screen's chrome and view clients directly through their Robolectric shadows
 * and checks what the page shows, answers or starts in return: JavaScript alert, confirm and
 * prompt dialogs, the SSL error dialog, the file chooser list and links with a non-http scheme.
 * Before each test, setUp opens a fresh page through AppFixture and keeps its fragment and web
 * view in fields. The click helper presses a button on the newest alert dialog and then idles the
 * main looper so that work posted by the dialog's listeners runs. The ReportedErrors shadow
 * collects what the app's error callback is told into a static list, which setUp empties so that
 * no test sees another test's failures.
 */
package com.android.wacai.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.wacai.webview.app.WacWebViewActivity;
import com.android.wacai.webview.app.WacWebViewFragment;
import com.lanrovan.android.aappedu.AppFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The callback class is named in instrumentedPackages because Robolectric applies shadows only to
 * classes it instruments; without it, ReportedErrors would never receive a call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewPageEventsTest.ReportedErrors.class,
        instrumentedPackages = "com.lanrovan.android.aappedu.SilentErrorCallback")
public class WebViewPageEventsTest {
    private static final String URL = "https://page.example/form";
    private ActivityController<WacWebViewActivity> controller;
    private WacWebViewFragment fragment;
    private WebView webView;
    /**
     * This aliases the shadow's static list, so clearing it in setUp also empties what the shadow
     * appends to.
     */
    private final List<Throwable> reported = ReportedErrors.reported;

    /** Records the failures the app's error callback is told of (the app's own drops them). */
    @Implements(className = "com.lanrovan.android.aappedu.SilentErrorCallback")
    public static class ReportedErrors {
        /**
         * Static because Robolectric creates the shadow instances itself; every shadowed callback
         * object writes into this one list.
         */
        static final List<Throwable> reported = new ArrayList<>();

        /**
         * Replaces the real onFailure body, so each failure is recorded and the app's own handling
         * does not run.
         */
        @Implementation
        protected void onFailure(Throwable throwable) {
            reported.add(throwable);
        }
    }

    @Before
    public void setUp() {
        reported.clear();
        controller = AppFixture.openPage(URL);
        fragment = AppFixture.fragment(controller.get());
        webView = AppFixture.webView(controller.get());
    }

    private static void idle() {
        AppFixture.idle();
    }

    private static void click(int button) {
        // Robolectric tracks only the most recently shown alert dialog, so this presses a button
        // on whichever dialog the last callback opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void alertConfirmAndPromptShowDialogsAndReturnTheAnswers() {
        JsResult alert = new JsResult(r -> { });
        // True means the client handled the alert itself; the result is already confirmed without
        // any button press.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, URL, "Saved", alert));
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(alert.getResult());

        // Each answer uses a fresh JsResult: the negative button must leave getResult false and
        // the positive one must make it true.
        JsResult confirm = new JsResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsConfirm(webView, URL, "Delete?", confirm);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.getResult());
        JsResult confirmed = new JsResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsConfirm(webView, URL, "Delete?", confirmed);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed.getResult());

        JsPromptResult prompt = new JsPromptResult(r -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, URL, "Your name?", "Ann", prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt dialog's custom view is an EditText filled with the default value; the
        // positive button passes on whatever text it holds at that moment.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Ann", input.getText().toString());
        input.setText("Bob");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Bob", prompt.getStringResult());
    }

    @Test
    public void sslErrorDialogCancelsTheLoadOrGoesOnForThatHost() {
        String bad = "https://self-signed.example/";
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), bad);
        SslErrorHandler cancelled = new SslErrorHandler();
        // Starts a load of the bad host first, so the SSL error arrives during a page load, as it
        // does in the browser.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, bad, null);
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, cancelled, error);
        // The dialog message begins with the host taken from the error's URL.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("self-signed.example"));
        // The SSL error is also reported to the app's error callback, as an SSLException.
        assertTrue(reported.get(0) instanceof javax.net.ssl.SSLException);
        // Declining cancels the handler and brings up the load error view in the page.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelCalled());
        assertTrue(fragment.getView().findViewById(R.id.wv_load_error).isShown());

        SslErrorHandler goOn = new SslErrorHandler();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, goOn, error);
        // Accepting calls proceed and not cancel; from then on the host counts as allowed.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(goOn).wasProceedCalled());
        assertFalse(shadowOf(goOn).wasCancelCalled());
        SslErrorHandler again = new SslErrorHandler();
        // A third error for the same host proceeds at once, with no dialog and no click.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, again, error);
        assertTrue(shadowOf(again).wasProceedCalled());
    }

    /**
     * The callback writes the chosen uris into chosen[0]; the array of arrays lets the lambda
     * change a value the test can read afterwards. The list is the first child of the dialog's
     * content view.
     */
    private ListView showFileChooser(final Uri[][] chosen) {
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        idle();
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void fileChooserListLeadsToTheCameraOrTheGallery() {
        // Mounts external storage and grants the camera and storage permissions before the list
        // opens, so that picking an entry leads straight to a started activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // chosen starts as Uri.EMPTY, so a later null can only have come from the callback.
        final Uri[][] chosen = {{Uri.EMPTY}};
        ListView items = showFileChooser(chosen);
        // The list has four entries: item 1 starts image capture and item 3 starts the gallery
        // picker.
        assertEquals(4, items.getCount());
        shadowOf(items).performItemClick(1);
        idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(controller.get()).getNextStartedActivity().getAction());

        shadowOf(showFileChooser(chosen)).performItemClick(3);
        idle();
        Intent gallery = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // Feeds the gallery's result back to the activity; the callback then receives a
        // one-element array holding the returned content uri.
        shadowOf(controller.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        idle();
        assertArrayEquals(new Uri[]{Uri.parse("content://media/7")}, chosen[0]);

        // Dismissing the chooser without picking anything sends null to the callback, which
        // overwrites the earlier answer.
        showFileChooser(chosen);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertNull(chosen[0]);
    }

    @Test
    public void nonHttpUrlIsHandedToAnotherApp() {
        // Registers an app for this VIEW intent with the BROWSABLE category, so that the link
        // resolves to something the client can start.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.tencent.mm";
        app.activityInfo.name = "WeChat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, app);

        // Returning true keeps the link out of the web view; the client has started the other app
        // with the link as its data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("weixin://dl/business", started.getDataString());
        // An https address returns false and loads in the web view as normal.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://page.example/next"));
    }
}
