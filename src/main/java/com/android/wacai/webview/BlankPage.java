/*
 * Loads a blank HTML page bundled in the app's assets, and tells whether a URL is that page.
 */
package com.android.wacai.webview;

import android.text.TextUtils;

public class BlankPage {
    private static final String url = "file:///android_asset/blank.html";

    public static void load(BaseWebView webView) {
        webView.loadUrlWithHeaders(url, null);
    }

    /**
     * TextUtils.equals handles null, so a null url returns false rather than throwing.
     */
    public static boolean isBlankUrl(String url) {
        return TextUtils.equals(BlankPage.url, url);
    }

    public static String getFileName() {
        return "blank.html";
    }
}
