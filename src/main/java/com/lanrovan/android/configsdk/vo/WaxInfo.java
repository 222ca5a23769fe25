/*
 * Mutable name and version pair that generated WaxDims register per class.
 */
package com.lanrovan.android.configsdk.vo;

public class WaxInfo {
    public String name;
    public String version;

    public WaxInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
