/*
 * Single-method callback that receives one boolean result.
 */
package com.quanetra.plugin.nativeutils;

public interface BoolCallback {
    void onCallback(boolean result);
}
