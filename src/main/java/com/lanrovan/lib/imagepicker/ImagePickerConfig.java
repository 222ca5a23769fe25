package com.lanrovan.lib.imagepicker;

/**
 * How the picker behaves: camera entry, cropping, multiple selection, preview only, page
 * indicator.
 */
public class ImagePickerConfig {

    private final boolean showCamera;
    private final boolean crop;
    private final boolean multiSelect;
    private final boolean previewOnly;
    private final boolean showIndicator;

    private ImagePickerConfig(Builder builder) {
        showCamera = builder.showCamera;
        crop = builder.crop;
        multiSelect = builder.multiSelect;
        previewOnly = builder.previewOnly;
        showIndicator = builder.showIndicator;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isPreviewOnly() {
        return previewOnly;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public static class Builder {
        private boolean showCamera = true;
        private boolean crop;
        private boolean multiSelect;
        private boolean previewOnly;
        private boolean showIndicator = true;

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder previewOnly(boolean previewOnly) {
            this.previewOnly = previewOnly;
            return this;
        }

        public Builder showIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public ImagePickerConfig build() {
            return new ImagePickerConfig(this);
        }
    }
}
