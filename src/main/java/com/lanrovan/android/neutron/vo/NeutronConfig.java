/*
 * Immutable holder pairing the route table with the rewrite rules; the constructor checks neither,
 * so either getter may return null.
 */
package com.lanrovan.android.neutron.vo;

public class NeutronConfig {
    private final RouterConfig router;
    private final RewriteConfig rewrite;

    public NeutronConfig(RouterConfig router, RewriteConfig rewrite) {
        this.router = router;
        this.rewrite = rewrite;
    }

    public RouterConfig getRouter() {
        return router;
    }

    public RewriteConfig getRewrite() {
        return rewrite;
    }
}
