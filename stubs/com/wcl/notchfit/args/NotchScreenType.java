package com.wcl.notchfit.args;

/**
 * Plain stand-in for the outside notch-fit library: how the activity's window is laid out.
 */
public enum NotchScreenType {
    FULL_SCREEN,
    TRANSLUCENT
}
