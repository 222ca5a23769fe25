/*
 * Turns the registered WaxInfos into Wax values keyed by name in a LinkedHashMap, so each name
 * appears once. A later info with the same name replaces the earlier value but keeps its first
 * position in the list.
 */
package com.lanrovan.android.configsdk;

import com.lanrovan.android.configsdk.vo.Wax;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDimManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The waxes (SDKs) present in this build, as their generated WaxDims name them.
 */
public class WaxManager {
    private static final WaxManager instance = new WaxManager();

    private WaxManager() {
    }

    public static WaxManager getInstance() {
        return instance;
    }

    public List<Wax> getLocalWaxes() {
        Map<String, Wax> waxes = new LinkedHashMap<>();
        for (WaxInfo waxInfo : WaxDimManager.getInstance().getWaxInfos()) {
            waxes.put(waxInfo.name, new Wax(waxInfo.name, waxInfo.version));
        }
        return new ArrayList<>(waxes.values());
    }
}
