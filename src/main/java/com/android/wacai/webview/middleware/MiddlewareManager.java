/*
 * A process-wide registry and runner for web view middlewares. Registration files each marker
 * under a UrlRule. For a URL, getMiddlewares joins the global steps, the app-domain steps and the
 * steps whose rules match. run walks that list synchronously until a step stops. runAsync and
 * dispatch walk it step by step through NextAction and StopAction, and they finish the subscriber
 * with one null item and then completion.
 */
package com.android.wacai.webview.middleware;

import android.os.Looper;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.registry.UrlRule;
import com.android.lanrovan.webview.loading.bridge.JsObjectProvider;
import com.lanrovan.lib.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MiddlewareManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MiddlewareManager instance;
    /**
     * Filled only by registerFirst. It is placed ahead of every rule-based group in
     * getMiddlewares.
     */
    private List<MiddlewareMarker> globalMiddlewares = Collections.synchronizedList(new ArrayList());
    private Map<UrlRule, List<MiddlewareMarker>> middlewareMap = new ConcurrentHashMap();
    /**
     * Keeps the rules in the order they were first registered, without duplicates. getMiddlewares
     * iterates this list instead of the ConcurrentHashMap, whose iteration order is undefined.
     */
    private List<UrlRule> schemes = Collections.synchronizedList(new ArrayList());

    public static MiddlewareManager getInstance() {
        if (instance == null) {
            synchronized (MiddlewareManager.class) {
                if (instance == null) {
                    instance = new MiddlewareManager();
                }
            }
        }
        return instance;
    }

    private MiddlewareManager() {
    }

    /**
     * Keeps the list order. Null entries are skipped by the single-marker overload, and a null
     * list throws NullPointerException.
     */
    public void register(List<MiddlewareMarker> list) {
        for (MiddlewareMarker middleware : list) {
            register(middleware);
        }
    }

    /**
     * A JsObjectProvider is filed under each rule it returns, and under none when getJsObjects
     * returns null. Any other marker goes under the app-domain rule.
     */
    public void register(MiddlewareMarker middlewareMarker) {
        if (middlewareMarker != null) {
            if (middlewareMarker instanceof JsObjectProvider) {
                UrlRule[] jsObjects = ((JsObjectProvider) middlewareMarker).getJsObjects();
                if (jsObjects != null) {
                    for (UrlRule rule : jsObjects) {
                        register(middlewareMarker, rule);
                    }
                }
            } else {
                register(middlewareMarker, UrlRule.getAppDomain());
            }
        }
    }

    /**
     * A null rule is ignored. Every rule stored here also gets a map entry, which getMiddlewares
     * relies on. Registering the same marker twice puts it in the list twice.
     */
    public void register(MiddlewareMarker middlewareMarker, UrlRule urlRule) {
        if (urlRule != null) {
            if (!this.schemes.contains(urlRule)) {
                this.schemes.add(urlRule);
            }
            if (this.middlewareMap.containsKey(urlRule)) {
                this.middlewareMap.get(urlRule).add(middlewareMarker);
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(middlewareMarker);
            this.middlewareMap.put(urlRule, arrayList);
        }
    }

    /**
     * Each call puts the marker at the head, so the marker registered last runs first among the
     * globals.
     */
    @Deprecated
    public void registerFirst(MiddlewareMarker middlewareMarker) {
        if (middlewareMarker != null) {
            this.globalMiddlewares.add(0, middlewareMarker);
        }
    }

    /**
     * Dispatch starts at index 0 of getMiddlewares(url) through MiddlewareDispatchAction.
     */
    public <R> rx.Observable runAsync(String url, WebViewContext webViewContext, rx.functions.Func4<MiddlewareMarker, WebViewContext, StopAction, NextAction, R> handler) {
        // The chain's first step runs on the thread that subscribes. observeOn moves only the
        // final onNext and onCompleted to the main thread.
        return rx.Observable.create(MiddlewareDispatchAction.of(this, url, webViewContext, handler)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes and drops the Subscription. Errors go to SimpleSubscriber's onError and are then
     * logged.
     */
    public <R> void runAsyncCallback(String url, WebViewContext webViewContext, rx.functions.Func4<MiddlewareMarker, WebViewContext, StopAction, NextAction, R> handler) {
        runAsync(url, webViewContext, handler).subscribe(new SimpleSubscriber() {
            @Override
            public void onError(Throwable th) {
                super.onError(th);
                Logger.error("MiddlewareManager", "middleware error", th);
            }
        });
    }

    /**
     * Runs the step at index i. Example with [A,B,C]: A is called; A's proceed at index 0 posts
     * dispatch(1), which calls B. B proceeds on the main thread, so dispatch(2) calls C inline. C
     * proceeds, and dispatch(3) hits isEnd and finishes. If B calls stop instead, finish runs and
     * C is never called.
     */
    final <R> void dispatch(final List<MiddlewareMarker> list, final int i, final rx.Subscriber subscriber, final WebViewContext webViewContext, final rx.functions.Func4<MiddlewareMarker, WebViewContext, StopAction, NextAction, R> handler) {
        if (isEnd(list, i)) {
            finish(subscriber);
            return;
        }
        final NextAction nextAction = new NextAction() {
            // Per-step flag; proceed is synchronized on this NextAction, so two racing calls
            // cannot both pass the check.
            private boolean called;

            @Override
            public synchronized void proceed() {
                if (this.called) {
                    throw new IllegalStateException("you call next() more than once");
                }
                this.called = true;
                // Example: with 45 middlewares, proceed from index 0 or 30 re-posts; every other
                // index continues inline when called on the main thread.
                // Continue inline on the main thread; the first step, every 30th step and
                // off-main-thread calls are re-posted to the main thread instead.
                if (i != 0 && i % 30 != 0 && Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    // Inline calls nest on the stack. Re-posting at multiples of 30 lets the stack
                    // unwind.
                    MiddlewareManager.this.dispatch(list, i + 1, subscriber, webViewContext, handler);
                } else {
                    // An empty Observable observed on the main thread works as a post: onCompleted
                    // runs on the next turn of the main looper.
                    rx.Observable.empty().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
                        @Override
                        public void onCompleted() {
                            MiddlewareManager.this.dispatch(list, i + 1, subscriber, webViewContext, handler);
                        }
                    });
                }
            }
        };
        // The handler's R result is ignored here. The StopAction it gets is a NextCallback that
        // finishes the subscriber directly.
        handler.call(list.get(i), webViewContext, NextCallback.of(this, subscriber), nextAction);
    }

    /**
     * A synchronous walk with a new StopTracker for each step. It returns the result of the step
     * whose tracker reads stopped after func returns. Otherwise it returns the last step's result,
     * or null when there are no steps. Example: if the second of three steps stops, its result
     * comes back and the third never runs.
     */
    public <R> R run(String url, WebViewContext webViewContext, rx.functions.Func2<MiddlewareMarker, StopAction, R> func) {
        R result = null;
        for (MiddlewareMarker middlewareMarker : getMiddlewares(url)) {
            StopTracker stopTracker = new StopTracker();
            result = func.call(middlewareMarker, stopTracker.stop);
            if (stopTracker.stopped) {
                if (Logger.enabled) {
                    Logger.log("MiddlewareManager", "middleware " + middlewareMarker + " call stop.stop()");
                    return result;
                }
                return result;
            }
        }
        return result;
    }

    /**
     * Reached at the end of the list or through NextCallback.stop.
     */
    void finish(rx.Subscriber subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    /**
     * Holds one step's StopAction, built by StopActions.create from this tracker, and the stopped
     * flag that run reads.
     */
    class StopTracker {
        public StopAction stop;
        public boolean stopped;

        private StopTracker() {
            this.stopped = false;
            this.stop = StopActions.create(this);
        }
    }

    /**
     * A negative index, an index past the end or a null entry all end the chain through finish.
     */
    private boolean isEnd(List list, int i) {
        return i < 0 || i >= list.size() || list.get(i) == null;
    }

    /**
     * The returned list is newly built, in this order: globals, app-domain steps, then each
     * non-app-domain rule in schemes order whose rule matches the URL's rule. Example:
     * registerFirst(G), app-domain A, rule R1 with X; for a URL matching R1 the result is [G, A,
     * X].
     */
    public List<MiddlewareMarker> getMiddlewares(String url) {
        UrlRule rule = findScheme(url);
        List<MiddlewareMarker> result = new ArrayList<>();
        List<MiddlewareMarker> list = this.globalMiddlewares;
        if (list != null) {
            result = new ArrayList<>(list);
        }
        Map<UrlRule, List<MiddlewareMarker>> map = this.middlewareMap;
        if (map == null) {
            return result;
        }
        // With no app-domain registration this group is empty.
        if (map.containsKey(UrlRule.getAppDomain())) {
            result.addAll(map.get(UrlRule.getAppDomain()));
        }
        if (rule.isAppDomain()) {
            return result;
        }
        for (UrlRule urlRule : this.schemes) {
            if (!urlRule.isAppDomain() && urlRule.matches(rule)) {
                result.addAll(this.middlewareMap.get(urlRule));
            }
        }
        return result;
    }

    /**
     * A URL that UrlRule.parse cannot handle falls back to the app-domain rule, so only the global
     * and app-domain groups apply.
     */
    private UrlRule findScheme(String url) {
        UrlRule rule = UrlRule.parse(url);
        return rule == null ? UrlRule.getAppDomain() : rule;
    }
}
