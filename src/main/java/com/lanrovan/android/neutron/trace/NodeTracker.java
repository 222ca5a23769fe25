package com.lanrovan.android.neutron.trace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Records each routed screen as a node under the node of the screen that opened it.
 */
public class NodeTracker {
    private static final NodeTracker instance = new NodeTracker();
    private final Map<String, NodeInfo> nodes = new HashMap<>();

    private NodeTracker() {
    }

    public static NodeTracker getInstance() {
        return instance;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public synchronized void addNode(String parentId, String nodeId, NodeInfo info) {
        info.parentId = parentId;
        nodes.put(nodeId, info);
    }
}
