/*
 * Writes the hot patch SDK's messages to the Android log at info level; configure logs the two
 * switches of a PatchConfig under the tag "hotpatch".
 */
package com.lanrovan.android.hotpatch.log;

import android.util.Log;

import com.lanrovan.android.hotpatch.PatchConfig;

/**
 * The hot patch SDK's log.
 */
public class PatchLogger {

    public static void configure(PatchConfig config) {
        log("hotpatch", "checkPatch " + config.getCheckPatch()
                + ", runResultOnForeground " + config.getRunResultOnForeground());
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
