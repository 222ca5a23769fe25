/*
 * Process-wide singleton that checks a URL against a list of regular expressions; null or empty
 * URLs never match.
 */
package com.android.wacai.webview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlWhitelist {

    private static UrlWhitelist instance = new UrlWhitelist();

    private UrlWhitelist() {

    }

    private List<String> patterns = new ArrayList<>();

    public static UrlWhitelist getInstance() {
        return instance;
    }

    public boolean matches(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        for (String pattern : patterns) {
            if (url.matches(pattern)) {
                return true;
            }
        }

        return false;
    }
}
