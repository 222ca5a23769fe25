/*
 * Mutable holder that a route carries through its stages. The Stage enum lists the stages in the
 * order a route passes them, and result holds what the target produced.
 */
package com.lanrovan.android.neutron.chain;

import android.app.Activity;

import com.lanrovan.android.neutron.router.IBundle;

/**
 * The state of one route as it passes the stages of NeutronManage.open.
 */
public class RouteContext {

    public enum Stage {
        BEFORE_NEUTRON,
        BEFORE_TARGET,
        AFTER_TARGET,
        AFTER_NEUTRON
    }

    public String source;
    public Activity activity;
    public Stage stage;
    public String nodeId;
    public String targetCode;
    public IBundle bundle;
    public Object result;
}
