/*
 * Tests the logger's level filter and its caller-detail option. Writes go to the "OceanSdk" tag,
 * and only messages at or above the current level may appear.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NLogTest {

    @After
    public void tearDown() {
        // curLogLevel is static, so it is put back to DEBUG after each test.
        NLog.curLogLevel = Log.DEBUG;
    }

    @Test
    public void levelFilterAndCallerDetail() {
        // VERBOSE is below the DEBUG level, so this message must not be logged.
        NLog.v("verbose");
        NLog.curLogLevel = Log.WARN;
        NLog.i("info");
        NLog.w("warn");
        NLog.curLogLevel = Log.DEBUG;
        // Passing true puts the calling class and method before the message, as "Class.method():
        // x".
        NLog.d("x", true);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OceanSdk");
        // Of the four calls, only warn and the detailed debug message pass the filter.
        assertEquals(2, logs.size());
        assertEquals("warn", logs.get(0).msg);
        assertEquals(getClass().getName() + ".levelFilterAndCallerDetail(): x", logs.get(1).msg);
    }
}
