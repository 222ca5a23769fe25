/*
 * Read-only course fields with no setters or constructor, so they hold values only when filled
 * reflectively, as Gson does when a response converter reads them.
 */
package com.lanrovan.android.aappedu.model;

/**
 * A popular course on the home tab.
 */
public class HotCourseInfo {
    private String name;
    private String description;
    private String image;
    private String productType;
    private int price;
    private boolean enrollStatus;
    private String url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getProductType() {
        return productType;
    }

    public int getPrice() {
        return price;
    }

    public boolean isEnrollStatus() {
        return enrollStatus;
    }

    public String getUrl() {
        return url;
    }
}
