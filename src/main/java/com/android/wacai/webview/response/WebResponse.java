/*
 * Immutable carrier for a failed load's code, message and URL.
 */
package com.android.wacai.webview.response;

/**
 * A failed page load as ResponseMiddleware receives it; a load without error passes null.
 */
public class WebResponse {
    /**
     * DefaultWebView fills this from WebViewClient's errorCode, with message taken from its
     * description.
     */
    private final int code;
    private final String message;
    private final String url;

    public WebResponse(int code, String message, String url) {
        this.code = code;
        this.message = message;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
