/*
 * A single regex rewrite for route URLs.
 */
package com.lanrovan.android.neutron.rewrite;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites a URL that the regular expression finds a match in; the replacement may use its groups.
 */
public class RewriteRule {
    private final Pattern pattern;
    private final String replace;

    public RewriteRule(String reg, String replace) {
        this.pattern = Pattern.compile(reg);
        this.replace = replace;
    }

    /**
     * Returns null when the URL does not match.
     */
    public String rewrite(String url) {
        Matcher matcher = pattern.matcher(url);
        return matcher.find() ? matcher.replaceFirst(replace) : null;
    }
}
