/*
 * Fetches a patch description from a config service and compares its shasum with the last
 * installed one kept in shared preferences. If they differ, it downloads the patch into a
 * per-app-version folder, checks the file's hash and hands it to Tinker. init must run first: it
 * sets the fetch URL, registers ForegroundTracker, starts the fetch, opens the preferences and
 * creates the patch folder. WCTinkerResultService shares state through static fields. patchPending
 * blocks new downloads during an install, pendingPatchSha becomes the saved version on success,
 * and lastResult is replayed by runPendingResult.
 */
package com.lanrovan.android.hotpatch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.lanrovan.android.configsdk.ConfigFetcher;
import com.lanrovan.android.configsdk.ConfigRequest;
import com.lanrovan.android.envmanagersdk.EnvConfig;
import com.lanrovan.android.hotpatch.download.PatchDownloader;
import com.lanrovan.android.hotpatch.util.PatchUtils;
import com.lanrovan.lib.common.app.AppContextProvider;
import com.lanrovan.lib.common.io.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class HotPatchManager {
    public static String TAG = "d";

    /**
     * The instance is created when Holder is first loaded, on the first getInstance call.
     */
    private static class Holder {
        public static HotPatchManager INSTANCE = new HotPatchManager();

        public static HotPatchManager getInstance() {
            return INSTANCE;
        }
    }

    private PatchDownloader downloader;
    private String fetchUrl = "";
    private boolean checkPatch = false;
    /**
     * Set at the end of init once the patch folder exists; onConfigReceived ignores any config
     * that arrives before then.
     */
    private boolean initialized = false;
    private File patchDir;
    private PatchConfig config;
    private HotPatchManager() {
        downloader = new PatchDownloader();
    }
    private SharedPreferences prefs;

    public static HotPatchManager getInstance() {
        return Holder.getInstance();
    }

    public void init(Application context, PatchConfig config) {
        fetchUrl = EnvConfig.get("sdk-hotpatch-fetch");
        // A missing or empty environment value falls back to the built-in fetch URL.
        if (fetchUrl == null || "".equals(fetchUrl)) {
            fetchUrl = "https://config.example/client/android-patch/api/fetch";
        }
        // With a null config, the field stays null and runPendingResult does nothing.
        if (config != null) {
            checkPatch = config.getCheckPatch();
            this.config = config;
        }
        context.registerActivityLifecycleCallbacks(new ForegroundTracker());

        ConfigRequest request = new ConfigRequest();
        request.url = fetchUrl;
        request.packageName = AppContextProvider.getInstance().getContext().getPackageName();
        request.clientInfo = PatchUtils.getClientInfo(context);
        request.fetchMode = ConfigRequest.FetchMode.FOREGROUND;
        request.callback = new Action1<String>() {
            @Override
            public void call(String rawConfig) {
                onConfigReceived(rawConfig);
            }
        };
        ConfigFetcher.fetch(request);

        if (prefs == null) {
            prefs = context.getSharedPreferences("sharePreferencePatch", Context.MODE_PRIVATE);
        }

        // The path includes the app version, so each app version keeps its patches in its own
        // folder.
        patchDir = new File(HotPatchManager.this.getPatchPath(AppContextProvider.getInstance().getContext(), AppContextProvider.getInstance().getAppVersion()));
        if (patchDir.exists() || patchDir.mkdirs()) {
            initialized = true;
        }
    }

    public boolean clearVersionIfNeeded(Application context) {
        // Removing the key after an app upgrade makes hasPatchVersion false and lets
        // onConfigReceived accept any non-empty shasum again.
        if (PatchUtils.isAppUpgraded(context)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("patch_version");
            editor.commit();
            return true;
        }
        return false;
    }

    public void clearPatchVersion() {
        SharedPreferences.Editor editor = prefs.edit();
        // Stores an empty string rather than removing the key; hasPatchVersion and
        // onConfigReceived treat both the same.
        editor.putString("patch_version", "");
        editor.commit();
    }

    public void savePatchVersion(String version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("patch_version", version);
        editor.commit();
    }

    public void deleteOldPatches() {
        try {
            if (patchDir != null && patchDir.exists()) {
                File[] files = patchDir.listFiles();
                for (File f : files) {
                    FileUtils.deleteFile(f);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Example: the previous version is "a1" and, in the main process, protected.shasum is "b2", so
     * the file at protected.url is downloaded to patchDir/b2.apatch. Had the shasum been "a1",
     * nothing would happen.
     */
    public void onConfigReceived(String configStr) {
        if (!initialized) {
            return;
        }
        if (TextUtils.isEmpty(configStr)) {
            return;
        }

        if (AppContextProvider.getInstance().getContext() == null) {
            throw new RuntimeException("You must init SdkManager first!!!");
        }

        try {
            JSONObject config = new JSONObject(configStr);
            JSONObject protectedConfig = config.optJSONObject("protected");
            JSONObject unprotectedConfig = config.optJSONObject("unprotected");
            String prevVersion = prefs.getString("patch_version", "");

            // Outside the main process, the unprotected block replaces the protected one.
            if (!shouldUseProtected()) {
                protectedConfig = unprotectedConfig;
            }

            // A missing shasum reads as an empty string, which equals an unset previous version
            // and stops here.
            String currentSha = protectedConfig == null ? null : protectedConfig.optString("shasum");
            if (currentSha == null || currentSha.equals(prevVersion)) {
                return;
            }

            // An install already handed to Tinker blocks another download until
            // WCTinkerResultService reports its result.
            if (WCTinkerResultService.patchPending) return;

            downloadPatch(protectedConfig);
        } catch (JSONException e) {

        }
    }

    private void downloadPatch(final JSONObject config) {
        if (config == null) {
            return;
        }

        String location = config.optString("url");
        final String shasum = config.optString("shasum");
        final String path = patchDir.getPath() + "/" + shasum + ".apatch";

        // Only success is handled; installPatch then checks the downloaded file against the
        // expected shasum.
        downloader.download(location, path, new PatchCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                HotPatchManager.this.installPatch(path, shasum);
            }
        });
    }

    public boolean shouldUseProtected() {
        // The protected block applies only in the main process.
        return PatchUtils.isMainProcess(AppContextProvider.getInstance().getContext());
    }

    public void installPatch(String path, final String requiredSha) {
        String currentSha = PatchUtils.computeSha(path);
        // The shared flags are set before Tinker gets the file, so onConfigReceived skips
        // downloads meanwhile. On an empty or mismatching hash, the patch folder is cleared
        // instead.
        if (!TextUtils.isEmpty(currentSha) && currentSha.equals(requiredSha)) {
            WCTinkerResultService.pendingPatchSha = requiredSha;
            WCTinkerResultService.patchPending = true;
            TinkerInstaller.onReceiveUpgradePatch(AppContextProvider.getInstance().getContext(), path);
            return;
        }

        deleteOldPatches();
        return;
    }

    public String getPatchPath(Context context, String version) {
        // Example: files dir /data/x/files, package p and version 2.0 give
        // /data/x/files/lanrovan/patch/p/2.0.
        return context.getFilesDir() + "/lanrovan/patch/" + context.getPackageName() + "/" + version;
    }

    public boolean hasPatchVersion() {
        String ver = prefs.getString("patch_version", "");
        if (TextUtils.isEmpty(ver)) {
            return false;
        }
        return true;
    }

    /**
     * Replays the stored Tinker result through the result service, but only when
     * runResultOnForeground is set and a result exists. ForegroundTracker calls this after 5 s in
     * the background, when onPatchResult may kill the process. Exceptions are swallowed.
     */
    public void runPendingResult() {
        try {
            if (config != null && config.getRunResultOnForeground()) {
                if (AppContextProvider.getInstance().getContext() == null) return;
                if (WCTinkerResultService.lastResult == null) return;

                AbstractResultService.runResultService(
                        AppContextProvider.getInstance().getContext(),
                        WCTinkerResultService.lastResult,
                        WCTinkerResultService.class.getName()
                );

            }
        } catch (Exception e) {

        }
    }
}
