/*
 * Tells the page when the device's network type changes. handleView registers a connectivity
 * broadcast receiver on the host activity for each context and keeps it in a map keyed by a weak
 * reference to that context; handle unregisters it and cancels any pending notice. Each broadcast
 * is reduced to wifi, mobile or none. Only a change from the last seen type starts a one-second
 * timer, after which the bridge is tested and, if it is loaded, onNetStatChange is called in
 * JavaScript with the type. lastNetType and the pending subscription are shared by all contexts
 * this instance serves.
 */
package com.android.wacai.webview.h.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.bridge.SimpleSubscriber;
import com.android.wacai.webview.middleware.NextAction;
import com.android.wacai.webview.middleware.SimpleMiddleware;
import com.android.wacai.webview.middleware.StopAction;
import com.android.wacai.webview.middleware.ViewMiddleware;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NetworkStatusHandler implements ViewMiddleware, SimpleMiddleware {

    /**
     * Keys are compared by identity, because WeakReference does not override equals, so handle
     * finds an entry by scanning and comparing referents.
     */
    private Map<WeakReference<WebViewContext>, BroadcastReceiver> receivers = new HashMap<>();
    private String lastNetType;
    private Subscription subscription;

    @Override
    public void handleView(final WebViewContext context, StopAction stop, NextAction next) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                onNetworkChanged(context);
            }
        };

        receivers.put(new WeakReference<>(context), receiver);
        // Registered on the activity, so unregistering in handle goes through that same host's
        // activity.
        context.getHost().getActivity().registerReceiver(receiver, filter);

        next.proceed();
    }

    public void onNetworkChanged(final WebViewContext context) {
        ConnectivityManager manager = (ConnectivityManager) context.getHost().getActivity()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        final String networkType;
        // Wifi wins when both report connected; if neither is connected, or both infos are null,
        // the type is none.
        if (wifiInfo != null && wifiInfo.isConnected()) {
            networkType = "wifi";
        } else if (mobileInfo != null && mobileInfo.isConnected()) {
            networkType = "mobile";
        } else {
            networkType = "none";
        }

        // Example: broadcasts wifi, wifi, mobile give notices for the first wifi and for mobile
        // only; the first broadcast always counts as a change because lastNetType starts null.
        if (!TextUtils.equals(networkType, lastNetType)) {
            lastNetType = networkType;
            // A newer change cancels a notice still waiting, so only the latest type reaches the
            // page.
            if (subscription != null) {
                subscription.unsubscribe();
            }

            // After one second the bridge test is subscribed on the main thread, and its result is
            // observed there too.
            subscription = Observable.timer(1L, TimeUnit.SECONDS)
                    .flatMap(new Func1<Long, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Long tick) {
                            return context.getScriptQueue()
                                    .testBridge(context)
                                    .subscribeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            onResult((Boolean) result);
                        }

                        public void onResult(Boolean loaded) {
                            // If the bridge is absent the notice is dropped; lastNetType is
                            // already updated, so the same type is not sent again.
                            if (loaded) {
                                context.getWebView().getJsBridge()
                                        .callJs("onNetStatChange", networkType);
                            }
                        }
                    });
        }
    }

    @Override
    public void handle(WebViewContext context, StopAction stop) {
        WeakReference<WebViewContext> key = null;
        BroadcastReceiver receiver;
        // Only the first entry whose live referent is this exact context is unregistered and
        // removed.
        for (WeakReference<WebViewContext> ref : receivers.keySet()) {
            if (ref.get() != null && ref.get() == context) {
                key = ref;
                receiver = receivers.get(ref);
                if (receiver != null) {
                    context.getHost().getActivity().unregisterReceiver(receiver);
                }
                break;
            }
        }

        if (key != null) {
            receivers.remove(key);
        }

        // The shared subscription is cancelled whichever context ends, not only the one whose
        // broadcast started it.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
