/*
 * Rx source behind ServerClock.getServerTime: each subscription emits one millisecond timestamp
 * and completes, taken from the cached sync point or from a fresh Volley request.
 */
package com.android.lanrovan.webview.util;

import android.os.SystemClock;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.lanrovan.lib.wacvolley.VolleyTools;

import rx.Observable;
import rx.Subscriber;

class ServerTimeCall implements Observable.OnSubscribe<Long> {
    final ServerClock serverClock;

    ServerTimeCall(ServerClock newServerClock) {
        super();
        serverClock = newServerClock;
    }

    @Override
    public void call(Subscriber<? super Long> subscriber) {
        subscribeTime(subscriber);
    }

    // Uses the last synced server time plus elapsed time, otherwise requests it from the server
    public void subscribeTime(final Subscriber<? super Long> subscriber) {
        // A serverTime above zero marks a completed sync; e.g. synced at 1,000,000 with elapsed
        // time 50,000, a call at elapsed 53,000 emits 1,003,000.
        if (serverClock.serverTime > 0L) {
            subscriber.onNext(Long.valueOf(serverClock.serverTime
                    + (SystemClock.elapsedRealtime() - serverClock.syncElapsedTime)));
            subscriber.onCompleted();
        } else {
            StringRequest subscribeReq = new StringRequest("http://www.server.example/hibrid/now.jsp"
                    , TimeResponseListener.create(this, subscriber), ErrorResponseListener.create(subscriber));
            // 5000 ms initial timeout with up to two retries; whichever listener Volley calls ends
            // the subscription.
            subscribeReq.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
            VolleyTools.getDefaultRequestQueue().add(subscribeReq);
        }
    }
}
