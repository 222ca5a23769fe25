/*
 * Receives Tinker's patch-merge callbacks, forwarding each one to DefaultPatchReporter; all
 * overrides except onPatchServiceStart do so only for a non-null file. Only service start and the
 * final merge result are logged. Of all these callbacks, only corrupted patch info clears
 * HotPatchManager's stored patch version; the other failures just delegate and leave it in place.
 */
package com.lanrovan.android.hotpatch.report;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.lanrovan.android.hotpatch.HotPatchManager;
import com.lanrovan.android.hotpatch.log.PatchLogger;

import java.io.File;
import java.util.List;

public class HotpatchPatchReporter extends DefaultPatchReporter {

    public HotpatchPatchReporter(Application application){
        super(application);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        PatchLogger.log(HotPatchManager.TAG, "onPatchServiceStart");
    }

    @Override
    public void onPatchPackageCheckFail(File file, int error) {
        if (file != null) {
            super.onPatchPackageCheckFail(file, error);
        }
    }

    @Override
    public void onPatchTypeExtractFail(File file, File extractTo, String filename, int fileType) {
        if (file != null) {
            super.onPatchTypeExtractFail(file, extractTo, filename, fileType);
        }
    }

    @Override
    public void onPatchDexOptFail(File file, List<File> optimizedFiles, Throwable throwable) {
        if (file != null) {
            super.onPatchDexOptFail(file, optimizedFiles, throwable);
        }
    }

    @Override
    public void onPatchResult(File file, boolean success, long cost) {
        if (file != null) {
            super.onPatchResult(file, success, cost);
        }
        // The success flag only chooses which message is logged; no patch state changes here.
        if (success) {
            PatchLogger.log(HotPatchManager.TAG, "mergePatchSuccess, cost:" + cost);
        }else{
            PatchLogger.log(HotPatchManager.TAG, "mergePatchFailed, cost:" + cost);
        }
    }

    @Override
    public void onPatchInfoCorrupted(File file, String oldVersion, String newVersion) {
        if (file != null) {
            super.onPatchInfoCorrupted(file, oldVersion, newVersion);
        }
        // Corrupted patch info clears the version even when file is null and the parent call is
        // skipped.
        HotPatchManager.getInstance().clearPatchVersion();
    }

    @Override
    public void onPatchException(File file, Throwable throwable) {
        if (file != null) {
            super.onPatchException(file, throwable);
        }
    }
}
