/*
 * Subclasses must register during construction, because WaxDimManager reads the map through the
 * package-private getter right after creating them.
 */
package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the generated *_GeneratedWaxDim classes: maps class names to the wax (SDK) they belong to.
 */
public class WaxDim {
    private Map<String, WaxInfo> waxInfos = new HashMap<>();

    protected void init(int size) {
        // Replaces the map and loses any earlier registrations, so it has to come before
        // registerWaxDim.
        waxInfos = new HashMap<>(size);
    }

    protected void registerWaxDim(String className, WaxInfo waxInfo) {
        waxInfos.put(className, waxInfo);
    }

    Map<String, WaxInfo> getWaxInfos() {
        return waxInfos;
    }
}
