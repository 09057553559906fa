/*
 * Schedules local notifications by caching each request and setting an alarm. Each request is
 * appended as a JSON object to a string kept in default SharedPreferences under
 * "notifications_cache". It is also packed as extras on a broadcast Intent to
 * LocalNotificationReceiver and handed to AlarmManager. Both public overloads and the service
 * variant call the Context-taking sendNotification, which caches first and then sets the alarm.
 * The cache also records SECONDS_DELAY and SCHEDULE_TIME, which the intent does not carry, while
 * the service instance itself only logs when started.
 */
package com.quanetra.plugin.androidnative.features.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.quanetra.plugin.androidnative.utils.NativeUtility;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationService extends JobIntentService
{
    /**
     * Reads the whole cached array, appends one object and writes the whole string back, so each
     * call reserializes every entry cached so far.
     */
    private static void cacheNotification(Context context, String titile, String message, int secondsDelay, int id, String iconName, String
            soundName, boolean vibration, boolean showIfAppForeground, boolean repeating, int repeatingDelay, String largeIcon, String bigPicture, String ledColor, int wakeLockTime, String userInfo)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String notificationsCache = pref.getString("notifications_cache", "");

        JSONArray notificationsArray = null;
        // A missing key returns the default empty string, so a first call lands here and starts a
        // fresh array.
        if (notificationsCache.isEmpty()) {
            notificationsArray = new JSONArray();
        } else {
            try {
                // If the stored string is not valid JSON, the array stays null and the check below
                // skips caching, leaving that stored string untouched.
                notificationsArray = new JSONArray(notificationsCache);
            } catch (JSONException e) {
                Log.w("AndroidNative", e.getMessage());
            }
        }

        if (notificationsArray != null) {
            JSONObject notificationObject = new JSONObject();
            try {
                notificationObject.put("TITILE_KEY", titile);
                notificationObject.put("MESSAGE_KEY", message);
                notificationObject.put("SECONDS_DELAY", secondsDelay);
                notificationObject.put("ID_KEY", id);
                notificationObject.put("ICON_NAME", iconName);
                notificationObject.put("SOUND_NAME", soundName);
                notificationObject.put("VIBRATION", vibration);
                notificationObject.put("SHOW_IF_APP_FOREGROUND", showIfAppForeground);
                notificationObject.put("REPEATING_KEY", repeating);
                notificationObject.put("REPEAT_DELAY_KEY", repeatingDelay);
                notificationObject.put("LARGE_ICON", largeIcon);
                notificationObject.put("BIG_PICTURE", bigPicture);
                notificationObject.put("COLOR", ledColor);
                notificationObject.put("WAKE_LOCK_TIME", wakeLockTime);
                notificationObject.put("USER_INFO", userInfo);



                // The call time is stored in whole seconds, truncated by the division before the
                // cast, so it is comparable with SECONDS_DELAY.
                int scheduleTime = (int) (Calendar.getInstance().getTimeInMillis()/1000);
                Log.d("AndroidNative", "Current schedule time (in seconds): " + scheduleTime);
                notificationObject.put("SCHEDULE_TIME", scheduleTime);
                // The object is appended only if every put above succeeded; after a JSONException
                // the array is still written back without it.
                notificationsArray.put(notificationObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("AndroidNative", "Scheduled Local Notifications collection:\n" + notificationsArray.toString());

            SharedPreferences.Editor editor = pref.edit();
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // following call in the same process reads the new array.
            editor.putString("notifications_cache", notificationsArray.toString());
            editor.apply();
        }
    }

    public static void sendNotification(Context context, String titile, String message, int secondsDelay, int id, String iconName, String soundName,
                                        boolean vibration, boolean showIfAppForeground, boolean repeating, int repeatingDelay, String largeIcon, String bigPicture, String ledColor, int wakeLockTime, String userInfo)
    {
        // A null context returns before anything is cached or scheduled.
        if (context == null)
        {
            return;
        }

        Log.d("AndroidNative", "LocalNotificationService - send notification");

        // cache notification in SharedPreferences
        cacheNotification(context, titile, message, secondsDelay, id, iconName, soundName, vibration, showIfAppForeground, repeating,
                repeatingDelay, largeIcon, bigPicture, ledColor, wakeLockTime, userInfo);

        // The extras mirror the cached keys, so the receiver gets the notification data from the
        // intent rather than from the cache.
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        intent.putExtra("TITILE_KEY", titile);
        intent.putExtra("MESSAGE_KEY", message);
        intent.putExtra("ID_KEY", id);
        intent.putExtra("ICON_NAME", iconName);
        intent.putExtra("SOUND_NAME", soundName);
        intent.putExtra("VIBRATION", vibration);
        intent.putExtra("SHOW_IF_APP_FOREGROUND", showIfAppForeground);
        intent.putExtra("REPEATING_KEY", repeating);
        intent.putExtra("REPEAT_DELAY_KEY", repeatingDelay);
        intent.putExtra("LARGE_ICON", largeIcon);
        intent.putExtra("BIG_PICTURE", bigPicture);
        intent.putExtra("COLOR", ledColor);
        intent.putExtra("WAKE_LOCK_TIME", wakeLockTime);
        intent.putExtra("USER_INFO", userInfo);

        Calendar calendar = Calendar.getInstance();
        // The trigger time is now plus the delay; a delay of 30 fires 30 seconds after the call,
        // and zero or a negative delay gives a time at or before now.
        calendar.add(Calendar.SECOND, secondsDelay);

        // The id is the request code, so a second call with the same id reuses the same
        // PendingIntent, FLAG_UPDATE_CURRENT replaces its extras, and the new alarm replaces the
        // earlier one for that PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        if (repeating)
        {
            // The milliseconds are multiplied in long, so a monthly delay does not overflow. For
            // example, a delay of 60 becomes 60000.
            long seconds = repeatingDelay * 1000L;
            // RTC_WAKEUP counts in wall-clock time and wakes the device; the first alarm fires at
            // the trigger time, then once per interval.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), seconds, pendingIntent);
        }
        else
        {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        Log.d("AndroidNative", "Local Notification was set with id: " + id);

    }

    public static void sendNotification(String titile, String message, int secondsDelay, int id, String iconName, String soundName,
                                        boolean vibration, boolean showIfAppForeground, boolean repeating, int repeatingDelay, String largeIcon, String bigPicture, String ledColor, int wakeLockTime, String userInfo) {
        // If NativeUtility returns no context, the null check in the overload above makes this
        // call do nothing.
        Context context = NativeUtility.GetApplicationContex();
        sendNotification(context, titile, message, secondsDelay, id, iconName, soundName, vibration, showIfAppForeground, repeating, repeatingDelay, largeIcon, bigPicture, ledColor, wakeLockTime, userInfo);
    }

    public static void sendNotificationFromService(Context context, String titile, String message, int secondsDelay, int id, String iconName,
                                                String soundName, boolean vibration, boolean showIfAppForeground, boolean repeating, int repeatingDelay, String largeIcon, String bigPicture, String ledColor, int wakeLockTime, String userInfo)
    {

        // Forwards unchanged, so it caches and schedules exactly like a call with a context.
        sendNotification(context, titile, message, secondsDelay, id, iconName, soundName, vibration, showIfAppForeground,
                repeating, repeatingDelay, largeIcon, bigPicture, ledColor, wakeLockTime, userInfo);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("AndroidNative", "LocalNotificationService Started");
        // Logs, then leaves start handling to JobIntentService.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(Intent intent) {

    }
}
