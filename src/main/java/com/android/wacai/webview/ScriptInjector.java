package com.android.wacai.webview;

import com.android.wacai.webview.jsbridge.JsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.j;

public class ScriptInjector {
    private List<String> pendingScripts = new ArrayList<>();


    public void addScript(String script) {
        pendingScripts.add(script);
    }

    /**
     * Runs every queued script in insertion order and keeps the list, so a second call runs them
     * all again.
     */
    public void runScripts(WebViewContext context) {
        for (String script : pendingScripts) {
            context.getWebView().evaluateJavascript(script, null);
        }
    }

    /**
     * Emits true and completes once the page answers the testBridge handler; onError and onMessage
     * emit nothing.
     */
    public rx.e_2<Boolean> testBridge(final WebViewContext context) {
        return rx.e_2.a(new rx.e_2.a_2<Boolean>() {
            @Override
            public void call(final j<? super Boolean> subscriber) {
                JsCallback callback = new JsCallback() {
                    @Override
                    public void onSuccess(String data) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int id, String message) {

                    }

                    @Override
                    public void onMessage(String tip) {

                    }
                };
                context.getWebView().getJsBridge().callHandler("testBridge", "", callback);
            }
        })
                .b(1000L, TimeUnit.MILLISECONDS)
                .a(rx.a.b.a_2.a());
    }
}
