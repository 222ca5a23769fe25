/*
 * Sets up the JavaScript bridge for a web view and makes sure it is present after page loads.
 * handleView queues three scripts on the context's script queue: the binder's inject script for
 * the name "web", an assignment of the action list JSON to window.web.actionList, and the text of
 * the raw bridge resource. The queued scripts run when load progress first rises above 25, and
 * again when a successful response finds the bridge missing. Prompt messages that parse as JSON
 * with a "method" field go to the binder, and the binder's reply is returned through the listener.
 */
package com.android.wacai.webview.h.handlers;

import com.android.wacai.webview.PageListener;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.response.WebResponse;
import com.android.wacai.webview.jsbridge.JsBridgeBinder;
import com.android.wacai.webview.jsbridge.JsBridgePipe;
import com.android.lanrovan.webview.jsbridge.handlers.JsBridge;
import com.android.wacai.webview.middleware.MiddlewareAdapter;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.ResponseMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeInjectHandler extends MiddlewareAdapter implements ViewMiddleware, ResponseMiddleware {

    /**
     * Set by an error response; the next successful response skips the bridge test once and clears
     * it.
     */
    private boolean hadError;
    /**
     * Whether the queued scripts already ran for the current load; cleared whenever progress is 25
     * or lower.
     */
    private boolean bridgeAttached;
    /**
     * Assigned in handleView; shouldOverrideUrlAndTitle relies on it being set before a bridge
     * message arrives.
     */
    private JsBridgeBinder bridge;

    @Override
    public void handleView(WebViewContext context, StopAction stop, NextAction next) {
        bridge = new JsBridgeBinder("web", JsBridgePipe.class);
        context.getScriptQueue().addScript(bridge.getInjectScript());

        // The raw resource is read whole by readStream, which also closes it.
        InputStream stream = context.getWebView()
                .getContext()
                .getResources()
                .openRawResource(R.raw.bridge);

        context.getScriptQueue().addScript("javascript:window.web.actionList=" + JsBridge.getActionsJson());
        context.getScriptQueue().addScript("javascript:" + readStream(stream));

        next.proceed();
    }

    @Override
    public void handle(final WebViewContext context, WebResponse error, StopAction stop, final NextAction next) {
        // An error response skips the bridge test and marks the load as failed.
        if (error != null) {
            hadError = true;
            next.proceed();
            return;
        }

        // The first successful response after an error only clears the flag; no bridge test or
        // script run happens for it.
        if (hadError) {
            hadError = false;
            next.proceed();
            return;
        }

        // testBridge reports whether the bridge is already loaded; if it is not, or the test
        // fails, the queued scripts run, and next proceeds in both cases.
        context.getScriptQueue().testBridge(context).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object result) {
                onResult((Boolean) result);
            }

            public void onResult(Boolean loaded) {
                if (!loaded) {
                    context.getScriptQueue().runScripts(context);
                }
                next.proceed();
            }

            @Override
            public void onError(Throwable e) {
                context.getScriptQueue().runScripts(context);
                next.proceed();
            }
        });
    }

    @Override
    public void handleStatus(WebViewContext context, int progress, StopAction stop, NextAction next) {
        // Example: progress 10, 30, 60 runs the scripts once, at 30; a new load that drops back to
        // 25 or below makes them run again on its next higher step.
        if (progress <= 25) {
            bridgeAttached = false;
        } else {
            if (!bridgeAttached) {
                context.getScriptQueue().runScripts(context);
                bridgeAttached = true;
            }
        }

        next.proceed();
    }

    @Override
    public boolean shouldOverrideUrlAndTitle(WebViewContext context, String url, String message, String defaultValue,
                            PageListener listener, StopAction stop) {
        try {
            // only messages carrying a "method" field are bridge calls
            new JSONObject(message).getString("method");
            // The binder's reply to the message goes back to the page through onPageFinish, and
            // stop ends the chain.
            listener.onPageFinish(bridge.handleMessage(context.getWebView(), message));
            stop.stop();
            return true;
        } catch (JSONException e) {
            // Non-bridge prompts return false without calling stop.
            return false;
        }
    }

    private String readStream(InputStream inputStream) {
        String bridgeScript = "";
        try {
            // The \A delimiter matches only at the start of input, so one next() returns the whole
            // stream; an empty resource yields no token and bridgeScript stays empty.
            Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                bridgeScript = scanner.next();
            }
            // If close throws, the script already read is still returned.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bridgeScript;
    }
}
