/*
 * Tests the two notch-fitting window modes on a Robolectric activity. Each mode is expected to
 * report one status height, which is 0 here, to the callback, and to set its own window flag and
 * not the other's.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.WindowManager.LayoutParams;

import com.quatanex.figuregp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotchFitTest {

    /**
     * Collects every height passed to the callback, so the test can check that exactly one value
     * was reported.
     */
    private final List<Integer> heights = new ArrayList<>();
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own activity
     * and an empty list.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private int flags() {
        return activity.getWindow().getAttributes().flags;
    }

    @Test
    public void fullScreenReportsHeightAndSetsFullscreen() {
        AndroidNotchFit.notchFitFullScreen(activity, heights::add);
        assertEquals(List.of(0), heights);
        // Full screen must set FLAG_FULLSCREEN and leave the translucent status flag clear; the
        // translucent test checks the reverse.
        assertNotEquals(0, flags() & LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, flags() & LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Test
    public void translucentReportsHeightAndSetsTranslucentStatus() {
        AndroidNotchFit.notchFitTranslucent(activity, heights::add);
        assertEquals(List.of(0), heights);
        assertNotEquals(0, flags() & LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(0, flags() & LayoutParams.FLAG_FULLSCREEN);
    }
}
