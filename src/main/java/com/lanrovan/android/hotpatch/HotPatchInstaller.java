/*
 * Sets up hot patching in a fixed order. It configures logging, builds the load and patch
 * reporters and initializes HotPatchManager. It then installs Tinker with those reporters,
 * WCTinkerResultService as the result service and an UpgradePatch. Finally it enables upgrade
 * retry and drops the stored patch version if the app was upgraded.
 */
package com.lanrovan.android.hotpatch;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.lanrovan.android.hotpatch.log.PatchLogger;
import com.lanrovan.android.hotpatch.report.HotpatchLoadReporter;
import com.lanrovan.android.hotpatch.report.HotpatchPatchReporter;

public class HotPatchInstaller {

    private static final String TAG = "e";

    public static void install(ApplicationLike applicationLike, PatchConfig config) {
        PatchLogger.configure(config);
        HotpatchLoadReporter hotpatchLoadReporter = new HotpatchLoadReporter(applicationLike.getApplication());
        HotpatchPatchReporter hotpatchPatchReporter = new HotpatchPatchReporter(applicationLike.getApplication());
        // Must run before clearVersionIfNeeded, which uses the preferences that init opens.
        HotPatchManager.getInstance().init(applicationLike.getApplication(), config);
        TinkerInstaller.install(applicationLike, hotpatchLoadReporter, hotpatchPatchReporter, new DefaultPatchListener(applicationLike.getApplication()), WCTinkerResultService.class, new UpgradePatch());

        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(true);
        HotPatchManager.getInstance().clearVersionIfNeeded(applicationLike.getApplication());
    }
}
