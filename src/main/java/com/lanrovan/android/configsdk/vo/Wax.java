/*
 * Immutable name and version of one SDK or of the app itself, set once through the constructor.
 */
package com.lanrovan.android.configsdk.vo;

public class Wax {
    private String name;
    private String version;

    public Wax(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
