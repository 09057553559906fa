/*
 * Wraps android.util.Log so every message goes out under the one TAG and messages below a global
 * minimum level are dropped. Each level method (v, d, i, w, e, wtf) forwards to logCommon, whose
 * flag asks for the caller's class and method to be prefixed; logCommon filters by curLogLevel
 * first, so filtered messages never pay for the stack walk, then picks the matching Log call.
 */
package com.quanetra.plugin.nativeutils;

import android.util.Log;

public class NLog {
    /**
     * 日志TAG
     **/
    public static final String TAG = "OceanSdk";

    /**
     * Messages below this level are dropped; since Log orders VERBOSE 2 through ASSERT 7, the
     * default DEBUG (3) drops only verbose output. It is public and mutable, so any code can
     * change filtering globally.
     */
    public static int curLogLevel = Log.DEBUG;

    public static void wtf(String msg) {
        logCommon(Log.ASSERT, msg, false);
    }

    public static void wtf(String msg, boolean enableFilterSystem) {
        logCommon(Log.ASSERT, msg, enableFilterSystem);
    }

    // prefixes the message with the class and method of the caller of the level method
    public static String withCallerInfo(String msg) {
        // Index 3 assumes the frames withCallerInfo, logCommon, a level method such as d, then its
        // caller; calling logCommon directly with the flag set names a frame one level too high.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[3];
        msg = caller.getClassName() + "." + caller.getMethodName() + "(): " + msg;
        return msg;
    }

    public static void d(String msg) {
        logCommon(Log.DEBUG, msg, false);
    }

    public static void d(String msg, boolean enableFilterSystem) {
        logCommon(Log.DEBUG, msg, enableFilterSystem);
    }

    public static void e(String msg) {
        logCommon(Log.ERROR, msg, false);
    }

    public static void e(String msg, boolean enableFilterSystem) {
        logCommon(Log.ERROR, msg, enableFilterSystem);
    }

    public static void i(String msg) {
        logCommon(Log.INFO, msg, false);
    }

    public static void i(String msg, boolean enableFilterSystem) {
        logCommon(Log.INFO, msg, enableFilterSystem);
    }

    public static void logCommon(int level, String msg, boolean enableFilterSystem) {

        if (level < curLogLevel) {
            return;
        }

        if (enableFilterSystem) {
            msg = withCallerInfo(msg);
        }

        switch (level) {
            case Log.ERROR:
                Log.e(TAG, msg);
                break;
            case Log.ASSERT:
                Log.wtf(TAG, msg);
                break;
            case Log.DEBUG:
                Log.d(TAG, msg);
                break;
            case Log.INFO:
                Log.i(TAG, msg);
                break;
            case Log.VERBOSE:
                Log.v(TAG, msg);
                break;
            case Log.WARN:
                Log.w(TAG, msg);
                break;
            // Levels outside the six constants that pass the filter are still printed, at warn.
            default:
                Log.w(TAG, msg);
                break;
        }
    }

    public static void v(String msg) {
        logCommon(Log.VERBOSE, msg, false);
    }


    public static void v(String msg, boolean enableFilterSystem) {
        logCommon(Log.VERBOSE, msg, enableFilterSystem);
    }

    public static void w(String msg) {
        logCommon(Log.WARN, msg, false);
    }

    public static void w(String msg, boolean enableFilterSystem) {
        logCommon(Log.WARN, msg, enableFilterSystem);
    }

}
