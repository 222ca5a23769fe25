package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.PendingTaskManager.PendingTask;
import com.lanrovan.lib.imagepicker.ImagePickerConfig;

/**
 * Pending task that delays JsBridgeRegistry.showImagePicker until run() is called, keeping the
 * picker captured at creation.
 */
final class ImagePickerAction implements PendingTask {

    private final ImagePickerConfig imagePicker;

    private ImagePickerAction(ImagePickerConfig imagePicker) {
        this.imagePicker = imagePicker;
    }

    public static PendingTask create(ImagePickerConfig imagePicker) {
        return new ImagePickerAction(imagePicker);
    }

    @Override
    public void run() {
        JsBridgeRegistry.showImagePicker(imagePicker);
    }
}
