/*
 * Compares a URL part with a rule part by turning the rule into a regex that must match the whole
 * part. Literal pieces between stars are quoted, and each star becomes .*. Scheme and host compare
 * without regard to case; path compares case-sensitively.
 */
package com.android.wacai.webview.registry;

import java.util.regex.Pattern;

/**
 * Matches one part of a URL against the same part of a rule, where "*" in the rule stands for any
 * run of characters ("*" alone matches everything, "*.example.com" any subdomain).
 */
final class UrlMatcher {
    private UrlMatcher() {
    }

    static boolean matchScheme(String rule, String other) {
        return match(rule, other, true);
    }

    static boolean matchHost(String rule, String other) {
        return match(rule, other, true);
    }

    static boolean matchPath(String rule, String other) {
        return match(rule, other, false);
    }

    private static boolean match(String rule, String other, boolean ignoreCase) {
        // A null rule acts like "*", so a rule that leaves out a part places no limit on it.
        if (rule == null || "*".equals(rule)) {
            return true;
        }
        // A real rule never matches a part that is absent.
        if (other == null) {
            return false;
        }
        if (ignoreCase) {
            rule = rule.toLowerCase();
            other = other.toLowerCase();
        }
        // The -1 limit keeps empty pieces: "*.example.com" splits to ["", ".example.com"], giving
        // \Q\E.*\Q.example.com\E. That matches "a.example.com" but not "example.com".
        String[] parts = rule.split("\\*", -1);
        StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) {
            regex.append(".*").append(Pattern.quote(parts[i]));
        }
        return other.matches(regex.toString());
    }
}
