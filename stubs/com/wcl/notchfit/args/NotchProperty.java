package com.wcl.notchfit.args;

/**
 * Plain stand-in for the outside notch-fit library: holds the notch height in pixels.
 */
public class NotchProperty {
    private final int notchHeight;

    public NotchProperty(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    /**
     * The notch height in pixels, 0 when there is none.
     */
    public int getNotchHeight() {
        return notchHeight;
    }
}
