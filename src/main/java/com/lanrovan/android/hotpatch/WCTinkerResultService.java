/*
 * Receives Tinker's patch result and always clears the patch folder first. For a non-null result,
 * it stores the result in lastResult, stops the patch service process and clears patchPending so
 * new downloads can start. On success, it saves pendingPatchSha as the installed version and
 * deletes the raw patch file. When a restart is needed, it kills the process only if the app is
 * already marked as in the background.
 */
package com.lanrovan.android.hotpatch;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class WCTinkerResultService extends DefaultTinkerResultService {

    public static boolean patchPending = false;
    public static String pendingPatchSha = null;
    public static PatchResult lastResult;

    @Override
    public void onPatchResult(PatchResult result) {

        HotPatchManager.getInstance().deleteOldPatches();
        if (result == null) {
            return;
        }

        lastResult = result;

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        patchPending = false;

        if (result.isSuccess) {
            if (pendingPatchSha != null) {
                HotPatchManager.getInstance().savePatchVersion(pendingPatchSha);
            }
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            if (checkIfNeedKill(result)) {
                // inBackground is set only after 5 s in the background (screen off too); a result
                // that comes earlier is run again then by runPendingResult.
                if (ForegroundTracker.inBackground) {
                    lastResult = null;
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    @Override
    public void deleteRawPatchFile(File file) {
        super.deleteRawPatchFile(file);
    }
}
