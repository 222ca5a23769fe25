package com.lanrovan.android.neutron.trace;

public class NodeInfo {
    public final String url;
    public String parentId;

    public NodeInfo(String url) {
        this.url = url;
    }
}
