/*
 * Immutable settings built through a fluent Builder. Each setter returns the same builder, and
 * build copies the builder's state into a new config, so later builder changes leave configs
 * already built untouched.
 */
package com.lanrovan.lib.imagepicker;

/**
 * How the picker behaves. The picker only browses, so of its settings only the page indicator
 * counts; camera entry, cropping, multiple selection and preview only are taken and change nothing.
 */
public class ImagePickerConfig {

    private final boolean showIndicator;

    private ImagePickerConfig(Builder builder) {
        showIndicator = builder.showIndicator;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public static class Builder {
        /**
         * Defaults to true, so a config built with no calls, such as ImagePicker's initial one,
         * shows the indicator.
         */
        private boolean showIndicator = true;

        public Builder showCamera(boolean showCamera) {
            return this;
        }

        public Builder crop(boolean crop) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder previewOnly(boolean previewOnly) {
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
