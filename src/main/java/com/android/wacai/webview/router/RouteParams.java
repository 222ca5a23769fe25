package com.android.wacai.webview.router;

/**
 * Getters never return null; a field that was never set reads as an empty string.
 */
public class RouteParams {
    private String namespace;
    private String params;
    private String title;
    private String url;

    public String getNamespace() {
        return this.params == null ? "" : this.params;
    }

    public void setNamespace(String params) {
        this.params = params;
    }

    public String getParams() {
        return this.url == null ? "" : this.url;
    }

    public void setParams(String url) {
        this.url = url;
    }

    public String getTitle() {
        return this.namespace == null ? "" : this.namespace;
    }

    public void setTitle(String namespace) {
        this.namespace = namespace;
    }

    public String getUrl() {
        return this.title == null ? "" : this.title;
    }

    public void setUrl(String title) {
        this.title = title;
    }
}
