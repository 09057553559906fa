/*
 * Checks that the static level filter drops messages below it, and that the detail flag prefixes
 * the caller's class and method name.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OLogTest {

    @After
    public void tearDown() {
        // The level is static, so it is restored here for later tests.
        OLog.curLogLevel = Log.DEBUG;
    }

    @Test
    public void levelFilterAndCallerDetail() {
        // Dropped, because verbose is below the default DEBUG level.
        OLog.v("verbose");
        OLog.curLogLevel = Log.WARN;
        OLog.i("info");
        OLog.w("warn");
        OLog.curLogLevel = Log.DEBUG;
        OLog.d("x", true);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OceanSdk");
        assertEquals(2, logs.size());
        assertEquals("warn", logs.get(0).msg);
        assertEquals(getClass().getName() + ".levelFilterAndCallerDetail(): x", logs.get(1).msg);
    }
}
