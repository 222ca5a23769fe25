/*
 * Volley success listener for the white-list download: it logs the response as a String, reloads
 * hosts from the downloaded file, then notifies the manager's listeners.
 */
package com.android.wacai.webview.bridge;

import com.android.volley.Response;
import com.lanrovan.lib.common.log.Logger;

final class DownloadResponseListener implements Response.Listener {
    private final HostWhiteListManager manager;

    private DownloadResponseListener(HostWhiteListManager manager) {
        this.manager = manager;
    }

    public static Response.Listener create(HostWhiteListManager manager) {
        return new DownloadResponseListener(manager);
    }

    @Override
    public void onResponse(Object response) {
        Logger.info("HostWhiteListManager", "download finish:" + (String) response);
        // Hosts are reloaded before listeners run, so cookie listeners write to the new host set.
        manager.loadHosts();
        manager.notifyListeners();
    }
}
