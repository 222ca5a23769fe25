/*
 * Runs an Action0 on the Android main thread, directly if already there, else through RxJava's
 * main-thread scheduler.
 */
package com.android.wacai.webview.bridge;

import android.os.Looper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class MainThreadRunner {
    public static void runOnMainThread(final Action0 action) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            action.call();
        } else {
            // The empty Observable completes at once; observeOn moves that completion, and so the
            // action, onto the main looper.
            Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber() {
                @Override
                public void onCompleted() {
                    action.call();
                }
            });
        }
    }
}
