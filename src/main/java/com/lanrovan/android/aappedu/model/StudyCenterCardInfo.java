/*
 * Read-only name and URL with no setters, so they are filled reflectively from a response.
 */
package com.lanrovan.android.aappedu.model;

/**
 * A course the user has joined, shown as a card in the study centre.
 */
public class StudyCenterCardInfo {
    private String productName;
    private String url;

    public String getProductName() {
        return productName;
    }

    public String getUrl() {
        return url;
    }
}
