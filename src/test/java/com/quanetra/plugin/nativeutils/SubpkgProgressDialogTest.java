/*
 * Tests the download progress dialog from the first show to close. The current dialog is kept in a
 * static reference, so it is cleared before each test. A second show updates the same dialog; the
 * skip button appears only once a callback is set, and skipping asks for confirmation before the
 * callback receives true. Closing dismisses the dialog and clears the reference.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.quatanex.figuregp.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubpkgProgressDialogTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        SubpkgProgressDialog.currentDialog = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void progressSkipAndClose() {
        List<Boolean> results = new ArrayList<>();
        SystemUtil.showSubpkgProgressDialog(activity, 0.25f, "Downloading");
        SubpkgProgressDialog dialog = SubpkgProgressDialog.currentDialog.get();
        assertTrue(dialog.isShowing());
        // Progress is scaled by 1000, so 0.25 shows as 250 and 0.5 as 500.
        assertEquals(250, dialog.progressBar.getProgress());
        assertEquals("Downloading", dialog.contentText.getText().toString());
        // The button is INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, dialog.skipButton.getVisibility());
        SubpkgProgressDialog.showProgressDialog(activity, 0.5f, "Half");
        // Showing again while the dialog is open updates it instead of making a new one.
        assertSame(dialog, SubpkgProgressDialog.currentDialog.get());
        assertEquals(500, dialog.progressBar.getProgress());

        SystemUtil.setSubpkgProgressDialogCallback(activity, results::add);
        // Setting a callback is what makes the skip button visible.
        assertEquals(View.VISIBLE, dialog.skipButton.getVisibility());
        dialog.skipButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The question dialog shows a fixed built-in message.
        assertEquals("确定跳过下载吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer reaches the callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);

        // The callback cleared while the question is open: Yes reports to no one.
        dialog.skipButton.performClick();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        SystemUtil.setSubpkgProgressDialogCallback(activity, null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes is pressed after the callback is cleared, so the list still holds only the first
        // true.
        assertEquals(List.of(true), results);

        SystemUtil.closeSubpkgProgressDialog(activity);
        assertFalse(dialog.isShowing());
        // The static reference itself must be null after close, not just point to a dismissed
        // dialog.
        assertNull(SubpkgProgressDialog.currentDialog);
    }
}
