/*
 * Node description handed to NodeTracker.addNode; it stores nothing from its URL.
 */
package com.lanrovan.android.neutron.trace;

/**
 * A routed screen as NodeTracker.addNode is told of it, named by its URL.
 */
public class NodeInfo {

    public NodeInfo(String url) {
    }
}
