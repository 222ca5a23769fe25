/*
 * Plain holder for the namespace, params, title and url strings. Each getter returns an empty
 * string in place of null, so callers never receive null. Setters store values as given, including
 * null.
 */
package com.android.wacai.webview.router;

public class RouteParams {
    private String namespace;
    private String params;
    private String title;
    private String url;

    public String getNamespace() {
        return this.namespace == null ? "" : this.namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getParams() {
        return this.params == null ? "" : this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
