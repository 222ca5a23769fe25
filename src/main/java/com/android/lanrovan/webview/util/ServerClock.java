/*
 * Holds one process-wide server-time sync point, filled in by TimeResponseListener, and exposes it
 * as an Observable that ServerTimeCall serves.
 */
package com.android.lanrovan.webview.util;

import rx.Observable;

public class ServerClock {
    private static ServerClock instance = new ServerClock();

    long serverTime;
    long syncElapsedTime;

    private ServerClock() {

    }

    public static ServerClock getInstance() {
        return instance;
    }

    public Observable<Long> getServerTime() {
        return Observable.create(new ServerTimeCall(ServerClock.this));
    }


}
