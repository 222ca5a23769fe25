/*
 * Turns each app lag reported by an ANR watchdog into a monitoring event. init builds and starts
 * the watchdog, and its listener hands every ANRError to postReport. postReport puts a shortened,
 * encoded stack trace into a JSON body and sends it with the trace hash under the "appLag" type.
 */
package com.lanrovan.android.prismmonitorclient.lag;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.lanrovan.android.prismclient.PrismClient;
import com.lanrovan.android.prismmonitorclient.utlis.PrismMonitorUtils;
import com.lanrovan.lib.common.codec.ByteEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrismAppLag {

    public static final String PRISM_APP_LAG_TYPE = "appLag";
    public static final String K_STACK_TRACE = "STACK_TRACE";
    public static final String K_STACK_TRACE_HASH = "STACK_TRACE_HASH";

    public PrismAppLag() {
    }

    /**
     * The threshold goes unchanged to ANRWatchDog; every ANRError it passes back to the callback is reported
     * once through postReport.
     */
    public void init(int threshold) {
        ANRWatchDog watchDog = new ANRWatchDog(threshold).setANRListener(new ANRWatchDog.ANRListener() {

            @Override
            public void onAppNotResponding(ANRError lagError) {
                postReport(lagError);
            }

        });
        watchDog.start();
    }

    /**
     * The hash travels in the key-value data, while the trace itself goes only in the byte body.
     */
    void postReport(ANRError lagError) {
        String stackTrace = PrismMonitorUtils.getStackTrace(null, lagError);
        JSONObject jsonObject = new JSONObject();
        try {
            // The trace is shortened with subStackTrace before encoding.
            jsonObject.put(K_STACK_TRACE, ByteEncoder.encode(PrismMonitorUtils.subStackTrace(stackTrace).getBytes(), 0));
        } catch (JSONException e) {
            // A JSON failure is only printed, so the report is still sent, with "{}" as its body.
            e.printStackTrace();
        }
        Map<String, String> data = new HashMap<>();
        data.put(K_STACK_TRACE_HASH, PrismMonitorUtils.getStackTraceHash(lagError));
        PrismClient.getInstance().send(PRISM_APP_LAG_TYPE, data, jsonObject.toString().getBytes());
    }

}
