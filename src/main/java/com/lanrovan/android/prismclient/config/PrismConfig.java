/*
 * Holds the list of namespaces PrismClient sends to, empty until init runs; init replaces the
 * whole list with one entry.
 */
package com.lanrovan.android.prismclient.config;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The namespaces records go to: the app's package, on the prism server, unless -Dprism.host=...
 * names another.
 */
public class PrismConfig {
    public static final String DEFAULT_HOST = "https://prism.example";

    private static final PrismConfig instance = new PrismConfig();

    /**
     * Volatile and replaced whole, never changed in place, so a reader on any thread sees either
     * the empty list or the complete new one.
     */
    private volatile List<ConfigBean> namespaceList = Collections.emptyList();

    private PrismConfig() {
    }

    public static PrismConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The host property is read at init time, so setting it later has no effect until init
        // runs again; for package "a.b" and no property the single entry is ("a.b", DEFAULT_HOST).
        namespaceList = Collections.singletonList(
                new ConfigBean(context.getPackageName(), System.getProperty("prism.host", DEFAULT_HOST)));
    }

    public List<ConfigBean> getNamespaceList() {
        return namespaceList;
    }
}
