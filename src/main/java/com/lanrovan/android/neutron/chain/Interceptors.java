/*
 * Runs the interceptor step of a route stage; intercept emits the stage's name as a single item
 * and then completes.
 */
package com.lanrovan.android.neutron.chain;

import rx.Observable;

/**
 * The interceptor chain run between the route stages. No interceptor is registered in this app,
 * so each stage passes on once, emitting its name.
 */
public class Interceptors {

    private Interceptors() {
    }

    public static Observable<String> intercept(RouteContext context) {
        return Observable.just(context.stage.name());
    }
}
