/*
 * Static entry point that holds one global ImagePickerConfig, starting from the builder's
 * defaults, and opens an ImageBrowser with its indicator setting.
 */
package com.lanrovan.lib.imagepicker;

import android.content.Context;

import java.util.ArrayList;

/**
 * Entry to the image picker. The config set here applies to every later call.
 */
public class ImagePicker {

    private static ImagePickerConfig config = ImagePickerConfig.newBuilder().build();

    public static ImagePickerConfig getConfig() {
        return config;
    }

    public static void setConfig(ImagePickerConfig config) {
        ImagePicker.config = config;
    }

    /**
     * Shows the images full screen, starting at index current; swipe to page, tap to close.
     * The context must be an Activity.
     */
    public static void browse(Context context, ArrayList<String> urls, int current) {
        // The list goes by reference into the pager's adapter, so its size must not change while
        // the browser is showing.
        new ImageBrowser(context, urls, current, config.isShowIndicator()).show();
    }
}
