/*
 * Single-method callback that receives one int result, used by the notch and emulator-check
 * helpers.
 */
package com.quanetra.plugin.nativeutils;

public interface IntCallback {
    void onCallback(int result);
}
