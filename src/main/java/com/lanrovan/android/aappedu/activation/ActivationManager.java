/*
 * Reports device activation to the server until one report succeeds. activate checks a private
 * preference flag and, if it is unset, sends DeviceInfo's parameters through ApiClient.
 * checkResult turns a missing result or a non-zero code into an error, and a success stores the
 * flag so later calls return at once. An error leaves the flag unset, so the next activate call
 * sends the request again.
 */
package com.lanrovan.android.aappedu.activation;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.lanrovan.android.aappedu.model.Result;
import com.lanrovan.android.aappedu.network.ApiClient;
import com.lanrovan.android.aappedu.net.converter.SingleResponseConverter;
import com.lanrovan.lib.common.app.AppContextProvider;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 设备激活
 */
public class ActivationManager {

    private static final String SP_KEY = "key";
    private static final String SP_NAME = "activate";

    public void activate() {
        SharedPreferences activatePreference = AppContextProvider.getInstance().getContext().getSharedPreferences(
            SP_NAME, Context.MODE_PRIVATE);
        // The flag defaults to false, so the first run after install always sends the request.
        if (activatePreference.getBoolean(SP_KEY, false)) {
            return;
        }
        // Subscribing and delivery both run on the io scheduler, so markActivated writes the
        // preferences off the main thread. Each response passes through checkResult before it
        // reaches onNext.
        ApiClient.reportAppActive(DeviceInfo.getDeviceParams(),
            new SingleResponseConverter(String.class))
            .flatMap((Result result) -> ActivationManager.checkResult(result))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String activateDeviceId) {
                    // The device id from the response is passed in, but only the boolean flag is
                    // stored.
                    markActivated(activateDeviceId);
                }

                public void markActivated(String activateDeviceId) {
                    SharedPreferences sp = AppContextProvider.getInstance().getContext().getSharedPreferences(
                        SP_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(SP_KEY, true);
                    editor.apply();
                }
            });

    }

    private static Observable checkResult(Result result) {
        // Example: a code of 0 emits the data once and then completes. A code of 1 or a null
        // result emits a VolleyError, which goes to onError.
        if (result == null || result.getCode() != 0) {
            return Observable.error(new VolleyError());
        }
        return Observable.just(result.getData());
    }

}
