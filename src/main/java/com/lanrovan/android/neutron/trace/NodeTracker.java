/*
 * Singleton that hands out node ids. generateId returns a fresh random UUID string of 36
 * characters, so ids do not repeat in practice, and addNode ignores its arguments.
 */
package com.lanrovan.android.neutron.trace;

import java.util.UUID;

/**
 * Gives each routed screen a node id, which its intent carries on as NEUTRON_SOURCE_ID. Nothing
 * in the app reads the tree of nodes, so addNode keeps nothing.
 */
public class NodeTracker {
    private static final NodeTracker instance = new NodeTracker();

    private NodeTracker() {
    }

    public static NodeTracker getInstance() {
        return instance;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public void addNode(String parentId, String nodeId, NodeInfo info) {
    }
}
