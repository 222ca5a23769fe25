package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.PendingTaskManager.PendingTask;
import com.lanrovan.lib.imagepicker.ImagePickerConfig;

/**
 * Pending task that delays JsBridgeRegistry.restoreImagePickerConfig until run() is called, keeping
 * the config captured at creation.
 */
final class ImagePickerAction implements PendingTask {

    private final ImagePickerConfig previousConfig;

    private ImagePickerAction(ImagePickerConfig previousConfig) {
        this.previousConfig = previousConfig;
    }

    public static PendingTask create(ImagePickerConfig previousConfig) {
        return new ImagePickerAction(previousConfig);
    }

    @Override
    public void run() {
        JsBridgeRegistry.restoreImagePickerConfig(previousConfig);
    }
}
