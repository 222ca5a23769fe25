package com.android.lanrovan.webview.jsbridge.handlers;

import com.android.wacai.webview.PendingTaskManager.PendingTask;
import com.lanrovan.lib.imagepicker.ImagePicker;

/**
 * Pending task that delays JsBridgeRegistry.showImagePicker until run() is called, keeping the
 * picker captured at creation.
 */
final class ImagePickerAction implements PendingTask {

    private final ImagePicker imagePicker;

    private ImagePickerAction(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    public static PendingTask create(ImagePicker imagePicker) {
        return new ImagePickerAction(imagePicker);
    }

    @Override
    public void run() {
        JsBridgeRegistry.showImagePicker(imagePicker);
    }
}
