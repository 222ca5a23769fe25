/*
 * Mutable parameters for ConfigFetcher.fetch. callback must be set, since a successful reply calls
 * it without a null check.
 */
package com.lanrovan.android.configsdk;

import java.util.Map;

import rx.functions.Action1;

public class ConfigRequest {
    public String url;
    public String packageName;
    public Map<String, String> clientInfo;
    public FetchMode fetchMode;
    public Action1<String> callback;

    public enum FetchMode {
        FOREGROUND
    }
}
