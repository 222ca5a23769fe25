/*
 * Route table keyed by a route's source string; each getter looks the source up and returns one
 * field of its RouterInfo.
 */
package com.lanrovan.android.neutron.vo;

import java.util.HashMap;
import java.util.Map;

public class RouterConfig {
    private final Map<String, RouterInfo> routers = new HashMap<>();

    public void put(RouterInfo info) {
        // A second put with the same source replaces the first route.
        routers.put(info.source, info);
    }

    public String getTargetType(String source) {
        RouterInfo info = routers.get(source);
        // An unknown source gives null rather than an error.
        return info == null ? null : info.targetType;
    }

    public String getTargetCode(String source) {
        RouterInfo info = routers.get(source);
        return info == null ? null : info.targetCode;
    }
}
