package com.wcl.notchfit.core;

import com.wcl.notchfit.args.NotchProperty;

/**
 * Plain stand-in for the outside notch-fit library: told the notch once the window is laid out.
 */
public interface OnNotchCallBack {
    void onNotchReady(NotchProperty notchProperty);
}
