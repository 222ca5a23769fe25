/*
 * Empty sink for stats reports; calls to it have no effect.
 */
package com.android.lanrovan.webview.util;

public class StatsReporter {

    public static void report(String callbackId, String json) {
    }
}
