/*
 * Tests the permission manager: checking permission state, single and JSON-list requests,
 * rationale dialogs, apps with an old target SDK, and the notification check. The manager keeps
 * static state, an init flag, rationale texts and the notification text, so each test resets all
 * three. When a rationale dialog is expected, the test checks its message and presses Yes, and
 * only after that may a request or settings page follow.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;

import com.quatanex.figuregp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Clearing the flag makes the manager set up again, after the rationales were cleared on
        // the next line.
        PermissionManager.initialized = false;
        PermissionManager.rationales.clear();
        PermissionManager.notificationRationale = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Checks that the latest dialog shows the given message, presses Yes, runs the main looper and
     * returns the next started activity, or null if none was started.
     */
    private Intent yesOnDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedActivity();
    }

    private String[] lastRequest() {
        return shadow.getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void stateAndSingleRequest() {
        PermissionManager.setRationale(CAMERA, "Camera please");
        String phone = Manifest.permission.READ_PHONE_STATE;
        shadowOf(activity.getApplication()).grantPermissions(phone);
        assertTrue(PermissionManager.getPermissionSate(activity, phone));
        assertFalse(PermissionManager.getPermissionSate(activity, AUDIO));
        PermissionManager.requestPermission(activity, phone);
        // A permission that is already granted makes no request.
        assertNull(shadow.getLastRequestedPermission());
        PermissionManager.requestPermission(activity, AUDIO);
        assertArrayEquals(new String[]{AUDIO}, lastRequest());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionManager.requestPermission(activity, CAMERA);
        // With a rationale due, the request waits behind a dialog, so the last request is still
        // the earlier AUDIO one.
        assertArrayEquals(new String[]{AUDIO}, lastRequest());
        yesOnDialog("Camera please");
        assertArrayEquals(new String[]{CAMERA}, lastRequest());
    }

    @Test
    public void oldTargetGoesToAppSettings() {
        ApplicationInfo info = activity.getApplicationInfo();
        int target = info.targetSdkVersion;
        // A target below API 23 has no runtime permission requests, so the manager must send the
        // user to the app's settings page; the old target is put back once the call has shown its
        // dialog.
        info.targetSdkVersion = 22;
        PermissionManager.requestPermission(activity, AUDIO);
        info.targetSdkVersion = target;
        // The test expects the built-in rationale for RECORD_AUDIO and a settings intent for the
        // package URI.
        assertEquals("package:com.quatanex.figuregp", yesOnDialog("需要录音权限，用于游戏内语音").getDataString());
        // No runtime request may be made on this path.
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void requestJsonList() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionManager.requestPermissions(activity, "[\"" + CAMERA + "\"]");
        // A list that is all granted makes no request.
        assertNull(shadow.getLastRequestedPermission());
        PermissionManager.requestPermissions(activity, "[\"" + CAMERA + "\",\"" + AUDIO + "\"]");
        // Once any permission is missing, the whole list is requested, including CAMERA, which is
        // already granted.
        assertArrayEquals(new String[]{CAMERA, AUDIO}, lastRequest());
    }

    @Test
    public void notificationCheck() {
        PermissionManager.setNotificationRationale("Turn on");
        PermissionManager.checkNotificationEnabled(activity);
        // With notifications enabled the check shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        PermissionManager.checkNotificationEnabled(activity);
        // With notifications off, Yes on the rationale opens the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, yesOnDialog("Turn on").getAction());
    }
}
