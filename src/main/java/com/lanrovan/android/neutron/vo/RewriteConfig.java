/*
 * Ordered list of URL rewrite rules applied to a routing bundle before it is routed on. putRewrite
 * appends, and rewrite walks the list in that same order, so the first rule added wins over later
 * rules that would also match.
 */
package com.lanrovan.android.neutron.vo;

import com.lanrovan.android.neutron.rewrite.RewriteRule;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;

import java.util.ArrayList;
import java.util.List;

public class RewriteConfig {
    private final List<RewriteRule> rules = new ArrayList<>();

    public void putRewrite(RewriteRule rule) {
        rules.add(rule);
    }

    /**
     * The first rule that matches the URL gives the new bundle; with none, the bundle is kept.
     */
    public IBundle rewrite(IBundle bundle) {
        // The bundle's URL is turned to text once, and every rule sees that same text; a rule
        // returns null to mean no match.
        String url = bundle.getURL().toString();
        for (RewriteRule rule : rules) {
            String rewritten = rule.rewrite(url);
            if (rewritten != null) {
                // The new bundle keeps the old bundle's activity and callback, so only the URL
                // changes.
                return BundleFactory.getInstance().generateBundle(rewritten, bundle.getActivity(), bundle.getCallBack());
            }
        }
        return bundle;
    }
}
