package com.lanrovan.android.aappedu.activation;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.lanrovan.android.aappedu.model.Result;
import com.lanrovan.android.aappedu.network.ApiClient;
import com.lanrovan.android.aappedu.net.converter.SingleResponseConverter;
import com.lanrovan.lib.common.app.AppContextProvider;

import rx.e_2;
import rx.j;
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
        if (activatePreference.getBoolean(SP_KEY, false)) {
            return;
        }
        ApiClient.reportAppActive(DeviceInfo.getDeviceParams(),
            new SingleResponseConverter(String.class))
            .c((Result result) -> ActivationManager.checkResult(result))
            .b(Schedulers.io())
            .a(Schedulers.io())
            .b(new j<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    markActivated(s);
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

    private static e_2 checkResult(Result result) {
        if (result == null || result.getCode() != 0) {
            return e_2.a(new VolleyError());
        }
        return e_2.a(result.getData());
    }

}
