/*
 * Immutable pair made by PrismConfig.init: PrismClient copies the namespace into each meta, and
 * PrismSend prefixes its paths with the url.
 */
package com.lanrovan.android.prismclient.config;

/**
 * A namespace records are reported under, and the base url of its prism server.
 */
public class ConfigBean {
    private final String namespace;
    private final String url;

    public ConfigBean(String namespace, String url) {
        this.namespace = namespace;
        this.url = url;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getUrl() {
        return url;
    }
}
