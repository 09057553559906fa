package com.quanetra.plugin.imagepicker.cropper;

/**
 * Holds the crop option enums named by callers; there is no interactive view.
 */
public class CropImageView {

    /** When crop guidelines are shown. */
    public enum Guidelines {
        OFF
    }

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE
    }
}
