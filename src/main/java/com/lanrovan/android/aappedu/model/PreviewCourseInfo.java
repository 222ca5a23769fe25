/*
 * Read-only, with no setters or constructor, so values arrive only by reflective filling; start
 * time and status stay plain strings with no parsing here.
 */
package com.lanrovan.android.aappedu.model;

/**
 * The week's preview lesson shown on the home card.
 */
public class PreviewCourseInfo {
    private String name;
    private String imageUrl;
    private String startTimeStr;
    private String statusText;
    private String url;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getUrl() {
        return url;
    }
}
