/*
 * Tests the single loading spinner: showing it, setting its text, hiding it, reusing it and
 * replacing it. The spinner lives in a static field shared by the whole process, so each test
 * clears it before building its activity.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.*;

import com.quatanex.figuregp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OSpinnerDialogTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        OSpinnerDialog.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showTextHide() {
        SystemUtil.setSpinnerVisble(activity, true);
        OSpinnerDialog dialog = OSpinnerDialog.instance;
        assertTrue(dialog.isShowing());
        SystemUtil.setSpinnerText(activity, "Loading");
        // Text set while the spinner is showing appears in its text view.
        assertEquals("Loading", dialog.tipText.getText().toString());

        SystemUtil.setSpinnerVisble(activity, false);
        assertFalse(dialog.isShowing());
        OSpinnerDialog.setSpinnerVisble(activity, true);
        // Showing again for the same activity reuses the hidden dialog instead of making a new
        // one.
        assertSame(dialog, OSpinnerDialog.instance);
        assertTrue(dialog.isShowing());
        // Showing again clears any text that was set before.
        assertEquals("", dialog.tipText.getText().toString());

        // A later activity gets its own spinner once the first one is finishing.
        activity.finish();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        OSpinnerDialog.setSpinnerVisble(next, true);
        // Once the first activity is finishing, showing for a new activity makes a new dialog
        // instead of reusing the old one.
        assertNotSame(dialog, OSpinnerDialog.instance);
        assertTrue(OSpinnerDialog.instance.isShowing());
    }
}
