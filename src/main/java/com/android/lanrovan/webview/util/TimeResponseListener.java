/*
 * Volley success listener for the server-time request that records the parsed time in ServerClock
 * and passes it to the Rx subscriber.
 */
package com.android.lanrovan.webview.util;

import android.os.SystemClock;

import com.android.volley.Response;

import rx.Subscriber;

final class TimeResponseListener implements com.android.volley.Response.Listener<String> {
    private final ServerTimeCall fetcher;
    private final Subscriber<? super Long> subscriber;

    private TimeResponseListener(ServerTimeCall newFetcher, Subscriber<? super Long> newSubscriber) {
        super();
        fetcher = newFetcher;
        subscriber = newSubscriber;
    }

    public static Response.Listener<String> create(ServerTimeCall newFetcher, Subscriber<? super Long> newSubscriber) {
        return new TimeResponseListener(newFetcher, newSubscriber);
    }

    // Falls back to the local time when the response is not a number
    public void onResponse(String response) {
        try {
            // trim drops surrounding whitespace, such as a trailing newline, before parsing.
            fetcher.serverClock.serverTime = Long.parseLong(response.trim());
            // Storing the elapsed-realtime stamp together with the server time lets ServerTimeCall
            // extrapolate later calls without the network.
            fetcher.serverClock.syncElapsedTime = SystemClock.elapsedRealtime();
            subscriber.onNext(Long.valueOf(fetcher.serverClock.serverTime));
            subscriber.onCompleted();
        } catch (Exception e) {
            // The fallback stores nothing, so the next subscription asks the server again.
            subscriber.onNext(Long.valueOf(System.currentTimeMillis()));
            subscriber.onCompleted();
        }
    }
}
