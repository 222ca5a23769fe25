/*
 * Mutable settings filled by setters before use. One flag, logEnabled, drives both isDebug and
 * isEventMonitorEnabled, and the environment is fixed at PRODUCTION. project and serverUrl stay
 * null until set.
 */
package com.lanrovan.android.skyline;

import com.lanrovan.lib.common.app.AppContextProvider;

/**
 * Settings for SkylineTracker.init. Logging also turns on the SDK's debug mode and the event
 * monitor.
 */
public class SkylineConfig {
    private boolean logEnabled;
    private String project;
    private String serverUrl;

    public boolean isDebug() {
        return logEnabled;
    }

    public boolean isEventMonitorEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public Environment getEnvironment() {
        return Environment.PRODUCTION;
    }

    public String getAppName() {
        // Needs AppContextProvider.init to have run, since before it the context is null and this
        // call throws.
        return AppContextProvider.getInstance().getContext().getPackageName();
    }
}
