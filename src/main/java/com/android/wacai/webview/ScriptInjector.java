/*
 * Holds scripts to evaluate in a page and checks whether the page's JS bridge answers. runScripts
 * evaluates the stored scripts through the context's web view. testBridge wraps a bridge call in
 * an Observable.
 */
package com.android.wacai.webview;

import com.android.lanrovan.webview.jsbridge.JsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class ScriptInjector {
    private List<String> pendingScripts = new ArrayList<>();


    public void addScript(String script) {
        pendingScripts.add(script);
    }

    public void runScripts(WebViewContext context) {
        // Evaluated in insertion order with no result callback; the list is not emptied here.
        for (String script : pendingScripts) {
            context.getWebView().evaluateJavascript(script, null);
        }
    }

    public rx.Observable<Boolean> testBridge(final WebViewContext context) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                JsCallback callback = new JsCallback() {
                    @Override
                    public void success(String data) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void fail(int id, String message) {

                    }

                    @Override
                    public void error(String tip) {

                    }
                };
                // Only success emits, and it sends true and then completes. fail and error do
                // nothing, so without a success within 1000 ms, timeout ends the stream with a
                // TimeoutException. Both outcomes are delivered on the main thread.
                context.getWebView().getJsBridge().callHandler("testBridge", "", callback);
            }
        })
                .timeout(1000L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
