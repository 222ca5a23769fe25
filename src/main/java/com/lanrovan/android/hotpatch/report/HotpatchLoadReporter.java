/*
 * Receives Tinker's patch-load callbacks and uses them to keep HotPatchManager's stored patch
 * version in step with what actually loaded. Each override passes the event to DefaultLoadReporter
 * only when its File or Throwable argument is non-null. Most failure callbacks then clear the
 * stored version. onLoadResult acts only while a version is recorded: it either logs a failure and
 * clears the version, or logs success and sets the static patchLoaded flag.
 */
package com.lanrovan.android.hotpatch.report;

import android.app.Application;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.lanrovan.android.hotpatch.HotPatchManager;
import com.lanrovan.android.hotpatch.log.PatchLogger;

import java.io.File;

public class HotpatchLoadReporter extends DefaultLoadReporter {

    /**
     * Set to true by onLoadResult when a recorded patch loads with an accepted code; nothing in
     * this class sets it back to false.
     */
    public static boolean patchLoaded = false;

    public HotpatchLoadReporter(Application application){
        super(application);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        if (patchFile != null) {
            super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        }
        // An errorCode of -1 returns here without logging, but the parent callback above has
        // already run when patchFile was non-null.
        if (errorCode == -1) {
            return;
        }
        PatchLogger.log(HotPatchManager.TAG, "loadPatchFailed, errorCode " + errorCode);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        if (file != null) {
            super.onLoadFileNotFound(file, fileType, isDirectory);
        }
        // Unlike the listener failure above, a missing patch file always clears the stored
        // version, even when file is null and the parent is skipped.
        HotPatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        if (file != null) {
            super.onLoadFileMd5Mismatch(file, fileType);
        }
        HotPatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File file) {
        if (file != null) {
            super.onLoadPatchInfoCorrupted(oldVersion, newVersion, file);
        }
        HotPatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        if (patchDirectory != null) {
            super.onLoadResult(patchDirectory, loadCode, cost);
        }
        // With no recorded patch version, the load result is ignored, so patchLoaded stays
        // unchanged.
        if (HotPatchManager.getInstance().hasPatchVersion()) {
            // Both 0 and -1 take the success branch; any other code, for example 2, logs a failure
            // and clears the stored version.
            if (loadCode != 0
                    && loadCode != -1) {
                PatchLogger.log(HotPatchManager.TAG, "loadPatchFailed, cost:" + cost);
                HotPatchManager.getInstance().clearPatchVersion();
            } else {
                PatchLogger.log(HotPatchManager.TAG, "loadPatchSuccess, cost:" + cost);
                patchLoaded = true;
            }
        }
    }

    @Override
    public void onLoadException(Throwable throwable, int errorCode) {
        if (throwable != null) {
            super.onLoadException(throwable, errorCode);
        }
        HotPatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onLoadPackageCheckFail(File file, int errorCode) {
        if (file != null) {
            super.onLoadPackageCheckFail(file, errorCode);
        }
        HotPatchManager.getInstance().clearPatchVersion();
    }
}
