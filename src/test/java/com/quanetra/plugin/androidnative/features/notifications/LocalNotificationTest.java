/*
 * Robolectric tests of local notifications, from scheduling through to the game.
 * LocalNotificationService.sendNotification caches the notification in default shared preferences
 * and sets an AlarmManager alarm. fire hands that alarm's saved intent to
 * LocalNotificationReceiver, and a tap goes through AndroidNativeProxy to the launch activity and
 * on to the game. setUp clears game messages, unsets UnityPlayer.currentActivity and marks the app
 * as not in the foreground, so each test sets those states itself.
 */
package com.quanetra.plugin.androidnative.features.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.quanetra.plugin.androidnative.AndroidNativeProxy;
import com.quanetra.plugin.androidnative.features.common.ForegroundRecorder;
import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.quatanex.figuregp.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * One application context and its NotificationManager are shared by every test in the class.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = context.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        GameMessages.clear();
        UnityPlayer.currentActivity = null;
        ForegroundRecorder.isForeground = false;
    }

    /**
     * Sends title "T", message "M", a 30 second delay and user info "info" plus the id. show asks
     * for display while the app is in front, and repeat asks for repeats every 60 seconds.
     */
    private static void send(Context c, int id, boolean show, boolean repeat) {
        LocalNotificationService.sendNotification(c, "T", "M", 30, id, "no_icon", "", false, show,
                repeat, 60, "", "", "", 0, "info" + id);
    }

    private ScheduledAlarm alarm() {
        // Gives the next scheduled alarm, or null when none was set.
        return shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    /** Fires the alarm the way AlarmManager does: its broadcast reaches the receiver. */
    private void fire(ScheduledAlarm alarm) {
        // The saved intent is the broadcast the alarm's PendingIntent would send.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(context, intent);
    }

    @Test
    public void sendCachesAndSetsOneShotAlarm() throws Exception {
        // The trigger time must fall between before + 30000 and now + 30000, i.e. the 30 s delay
        // in milliseconds counted from the send.
        long before = System.currentTimeMillis();
        send(context, 5, false, false);
        // The cache is a JSON array of entries, with keys checked exactly as the service writes
        // them.
        JSONArray cache = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("notifications_cache", ""));
        assertEquals(1, cache.length());
        assertEquals("T", cache.getJSONObject(0).getString("TITILE_KEY"));
        assertEquals("info5", cache.getJSONObject(0).getString("USER_INFO"));

        ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // With repeat false the interval is 0, meaning a one-shot alarm.
        assertEquals(0, alarm.interval);
        assertTrue(alarm.triggerAtTime >= before + 30000);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 30000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("M", intent.getStringExtra("MESSAGE_KEY"));
        assertEquals(5, intent.getIntExtra("ID_KEY", 0));
        assertEquals("info5", intent.getStringExtra("USER_INFO"));
    }

    @Test
    public void contextFreeSendUsesCurrentActivity() {
        // With no Context and no current activity the call does nothing: no alarm and no cache
        // entry.
        LocalNotificationService.sendNotification("T", "M", 30, 6, "", "", false, false, true, 60,
                "", "", "", 0, "info6");
        assertNull(alarm());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("notifications_cache"));

        // Once a MainActivity is set up, the same call schedules the alarm and caches the entry.
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalNotificationService.sendNotification("T", "M", 30, 6, "", "", false, false, true, 60,
                "", "", "", 0, "info6");
        ScheduledAlarm alarm = alarm();
        // A repeat of 60 seconds is stored as 60 * 1000 = 60000 ms.
        assertEquals(60000, alarm.interval);
        assertEquals("info6", shadowOf(alarm.operation).getSavedIntent().getStringExtra("USER_INFO"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("notifications_cache", "").contains("info6"));

        // A monthly repeat keeps its length in milliseconds.
        LocalNotificationService.sendNotification("T", "M", 30, 8, "", "", false, false, true, 2592000,
                "", "", "", 0, "info8");
        // 2592000 * 1000 = 2592000000 is above Integer.MAX_VALUE (2147483647), so the interval is
        // only right if it is computed as a long.
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(a -> a.interval == 2592000000L));
    }

    @Test
    public void alarmShowsNotificationAndTapReachesGame() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity is paused and stopped before firing, so the alarm arrives with the game in
        // the background.
        main.pause().stop();
        send(context, 7, false, false);
        fire(alarm());

        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("T", shadowOf(n).getContentTitle());
        assertEquals("M", shadowOf(n).getContentText());
        // The icon name "no_icon" still yields R.drawable.app_icon as the small icon.
        assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AndroidNativeProxy.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.quanetra.plugin.androidnative.local.intent.OPEN", tap.getAction());
        // Opening the tap intent must cancel notification 7, finish the proxy, and start the
        // package's launch activity with the activated flag and the user info.
        AndroidNativeProxy proxy = Robolectric.buildActivity(AndroidNativeProxy.class, tap).setup().get();
        assertNull(shadowOf(nm).getNotification(7));
        assertTrue(proxy.isFinishing());
        Intent launch = shadowOf(proxy).getNextStartedActivity();
        assertEquals(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .getComponent(), launch.getComponent());
        assertTrue(launch.getBooleanExtra(AndroidNativeProxy.APP_ACTIVATED_BY_NOTIFICATOIN, false));
        assertEquals("info7", launch.getStringExtra(AndroidNativeProxy.NOTIFICATION_USER_INFO));

        // The launch intent delivered to the running game reaches it as a NotifyReceivePush
        // message carrying the user info.
        main.newIntent(launch);
        assertEquals("info7", GameMessages.last("NotifyReceivePush"));
    }

    @Test
    public void inFrontShownOnlyIfAsked() {
        // In the foreground, show false leaves nothing on screen, while show true posts the
        // notification.
        ForegroundRecorder.isForeground = true;
        send(context, 8, false, false);
        fire(alarm());
        assertEquals(0, shadowOf(nm).size());

        send(context, 9, true, false);
        fire(alarm());
        assertEquals("T", shadowOf(shadowOf(nm).getNotification(9)).getContentTitle());
    }
}
