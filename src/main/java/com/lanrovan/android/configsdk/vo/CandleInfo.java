/*
 * Read-only pair of task ids; both start as empty strings, and nothing here sets them.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * Ids of the gray-release tasks this client takes part in; empty when it takes part in none.
 */
public class CandleInfo {
    private String baseCandleTaskID = "";
    private String candleTaskID = "";

    public String getBaseCandleTaskID() {
        return baseCandleTaskID;
    }

    public String getCandleTaskID() {
        return candleTaskID;
    }
}
