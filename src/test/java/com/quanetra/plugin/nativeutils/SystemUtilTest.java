/*
 * Tests the system helpers: confirm boxes, the launcher icon switch, task counting and exit,
 * brightness and screen metrics, store pages, the media scan, restarting the app, settings pages,
 * and the toast and exit prompt. Confirm boxes are kept in a static map under ids from a static
 * counter, so both are reset before each test. Most actions end in a started activity, which the
 * started helper takes off the queue and checks for action and data, and yes checks that nothing
 * starts before a confirmation dialog is accepted.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.quatanex.figuregp.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {
    private static final String PKG = "com.quatanex.figuregp";
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        SystemUtil.confirmBoxes.clear();
        SystemUtil.requestCounterSystemUtil = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Presses a button on the latest dialog and runs the main looper so its handler runs.
     */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity off the queue; a null data argument means the intent must
     * have no data.
     */
    private Intent started(String action, String data) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        return intent;
    }

    private void yes() {
        assertNull(shadow.peekNextStartedActivity());
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void confirmBoxes() {
        List<Boolean> results = new ArrayList<>();
        // Box ids start at 0 after the reset and go up by one for each box, so these three get 0,
        // 1 and 2.
        assertEquals(0, SystemUtil.showConfirmBox(activity, "T", "?", "Y", "N", results::add));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, SystemUtil.showConfirmBox(activity, "T", "?", "Y", "N", results::add));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(true, false), results);

        // A null callback is accepted and still gets an id.
        assertEquals(2, SystemUtil.showConfirmBox(activity, "T", "?", "Y", "N", null));
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        SystemUtil.closeConfirmBox(activity, 2);
        assertFalse(box.isShowing());
        // Closing by id dismisses the box and removes its entry from the map.
        assertFalse(SystemUtil.confirmBoxes.containsKey(2));
    }

    @Test
    public void changeTableIcon() {
        PackageManager pm = activity.getPackageManager();
        ComponentName pub = new ComponentName(activity, PKG + ".TablePublic");
        ComponentName priv = new ComponentName(activity, PKG + ".TablePrivate");
        // Trace: the private icon starts in the default state, so the first false turns private on
        // (pub 2, priv 1); the second false sees private on and switches to public; the third
        // switches back; true always turns on public.
        for (boolean useMyWeb : new boolean[]{false, false, false, true}) {
            // Each round predicts the expected state from the current setting of the private
            // component.
            boolean publicOn = useMyWeb || pm.getComponentEnabledSetting(priv) == 1; // 1 enabled, 2 disabled
            SystemUtil.changeTableIcon(activity, pub.getClassName(), priv.getClassName(), useMyWeb);
            assertEquals(publicOn ? 1 : 2, pm.getComponentEnabledSetting(pub));
            assertEquals(publicOn ? 2 : 1, pm.getComponentEnabledSetting(priv));
        }
    }

    @Test
    public void activityCountAndExit() {
        assertEquals(PKG, SystemUtil.getPackageName(activity));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(activity, MainActivity.class);
        task.topActivity = new ComponentName(activity, "Other");
        task.numActivities = 3;
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // With a task of 3 activities that is based on MainActivity, the expected count is 2.
        assertEquals(2, SystemUtil.getActivityNum(activity));
        SystemUtil.exitApp(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brightnessAndMetrics() throws Exception {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // A brightness setting of 51 is read back as 0.2, that is 51 out of 255.
        assertEquals(0.2f, SystemUtil.getScreenBrightness(activity), 0.001f);
        SystemUtil.setScreenBrightness(activity, 0.3f);
        // Setting brightness changes only this window's attribute, not the system setting.
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0f);
        int width = new JSONObject(SystemUtil.getScreenRealMetrics(activity)).getInt("widthPixels");
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, width);
    }

    @Test
    public void storePages() {
        String market = "market://details?id=" + PKG;
        String web = "://play.google.com/store/apps/details?id=" + PKG;
        // Activities are not checked for a target yet, so the store intent starts as is and names
        // the store package.
        SystemUtil.jump2GooglePlayMarket(activity);
        assertEquals("com.android.vending", started(Intent.ACTION_VIEW, market).getPackage());
        SystemUtil.rateApp(activity);
        started(Intent.ACTION_VIEW, market);
        SystemUtil.viewAppInStore(activity);
        started(Intent.ACTION_VIEW, market);

        // From here an intent that nothing handles fails to start, so the store link does not open
        // and the helpers must use a web link.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (String scheme : new String[]{"https", "http"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + web));
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        }
        SystemUtil.jump2GooglePlayMarket(activity);
        // The fallback for this helper is the https page.
        started(Intent.ACTION_VIEW, "https" + web);
        SystemUtil.rateApp(activity);
        // The fallback for rateApp is the http page.
        started(Intent.ACTION_VIEW, "http" + web);
    }

    @Test
    public void mediaScanAndRestart() throws Exception {
        File file = new File("/sdcard/shot.png");
        SystemUtil.refreshFile(activity, file.getPath());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan request names the file by its file URI.
        assertEquals(Uri.fromFile(file), scan.getData());

        SystemUtil.restartApp(activity);
        assertTrue(activity.isFinishing());
        // The launch is started later, off this thread, so the test polls for up to 100 waits of
        // 50 ms, that is 5 seconds.
        for (int i = 0; i < 100 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        Intent launch = started(Intent.ACTION_MAIN, null);
        assertEquals(PKG, launch.getComponent().getPackageName());
        // CLEAR_TASK must be set so the old task is removed when the app launches again.
        assertNotEquals(0, launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void settingsPages() {
        // The first pass opens each page directly; the second needs Yes on a dialog first.
        for (boolean confirm : new boolean[]{false, true}) {
            SystemUtil.showAppSetting(activity, confirm);
            if (confirm) yes();
            started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:" + PKG);
            SystemUtil.showNotificationSetting(activity, confirm);
            if (confirm) yes();
            Intent notify = started(Settings.ACTION_APP_NOTIFICATION_SETTINGS, null);
            // The notification page names the app by an extra, not by a data URI.
            assertEquals(PKG, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
            SystemUtil.showWifiSetting(activity, confirm);
            if (confirm) yes();
            started(Settings.ACTION_WIRELESS_SETTINGS, null);
        }
    }

    @Test
    public void exitConfirmAndNotice() {
        SystemUtil.showNotice(activity, "Saved", true);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        SystemUtil.showExitConfirm(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        // Yes on the exit prompt finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
