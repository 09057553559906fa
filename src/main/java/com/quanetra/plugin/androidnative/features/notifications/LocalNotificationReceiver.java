/*
 * Builds and posts one notification from the extras of the incoming intent: title, message, id,
 * icon names, sound, colour, vibration, wake time and user info. By default it does nothing while
 * the game is in front. Resource names are looked up in this package, with the app icon and the
 * default notification sound used when a lookup fails. A tap starts AndroidNativeProxy with a
 * nested "bundle" intent that carries the id and user info.
 */
package com.quanetra.plugin.androidnative.features.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.quanetra.plugin.androidnative.AndroidNativeProxy;
import com.quanetra.plugin.androidnative.features.common.ForegroundRecorder;

/**
 * Shows the local notification scheduled by LocalNotificationService when its alarm fires. A tap
 * opens AndroidNativeProxy with the notification id and user info.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * Every local notification posts on this one channel; on API 26 and up the channel is created
     * before posting.
     */
    private static final String CHANNEL_ID = "local_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean showIfAppForeground = intent.getBooleanExtra("SHOW_IF_APP_FOREGROUND", false);
        // A missing SHOW_IF_APP_FOREGROUND extra counts as false, so a notification is shown while
        // the game is in front only when the sender asks for it.
        if (ForegroundRecorder.isForeground && !showIfAppForeground) {
            Log.d("AndroidNative", "LocalNotificationReceiver - app in foreground, notification skipped");
            return;
        }

        // Extras are read by these exact keys, so the sender must write the same strings; a
        // missing string extra comes back null.
        String title = intent.getStringExtra("TITILE_KEY");
        String message = intent.getStringExtra("MESSAGE_KEY");
        // A missing id gives 0, so notifications sent without an id all share it and replace one
        // another.
        int id = intent.getIntExtra("ID_KEY", 0);
        String color = intent.getStringExtra("COLOR");
        int wakeLockTime = intent.getIntExtra("WAKE_LOCK_TIME", 0);
        String userInfo = intent.getStringExtra("USER_INFO");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Calling this again for a channel that already exists does not reset the user's
            // settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        int smallIcon = resourceId(context, intent.getStringExtra("ICON_NAME"), "drawable");
        // 0 means no name or no such drawable, so the application's own icon is used.
        if (smallIcon == 0) {
            smallIcon = context.getApplicationInfo().icon;
        }

        int soundId = resourceId(context, intent.getStringExtra("SOUND_NAME"), "raw");
        Uri sound = soundId != 0
                ? Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The extras AndroidNativeProxy.onStart reads back from the "bundle" intent.
        Intent bundleIntent = new Intent();
        bundleIntent.putExtra("ID_KEY", id);
        bundleIntent.putExtra("USER_INFO", userInfo);
        Intent tapIntent = new Intent(context, AndroidNativeProxy.class);
        tapIntent.setAction("com.quanetra.plugin.androidnative.local.intent.OPEN");
        tapIntent.putExtra("bundle", bundleIntent);
        // The id doubles as the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(sound)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        if (intent.getBooleanExtra("VIBRATION", false)) {
            // Only default vibration is requested here; the sound set above stays.
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        int largeIcon = resourceId(context, intent.getStringExtra("LARGE_ICON"), "drawable");
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }

        int bigPicture = resourceId(context, intent.getStringExtra("BIG_PICTURE"), "drawable");
        if (bigPicture != 0) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(BitmapFactory.decodeResource(context.getResources(), bigPicture)));
        }

        if (color != null && !color.isEmpty()) {
            try {
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; any other text is
                // logged, and the notification is still posted without a colour.
                builder.setColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Log.w("AndroidNative", "Bad notification color: " + color);
            }
        }

        if (wakeLockTime > 0) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // acquire with a timeout lets the lock release itself after wakeLockTime milliseconds;
            // nothing else here releases it.
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AndroidNative:LocalNotification").acquire(wakeLockTime);
        }

        // Posting with an id that is already shown replaces that notification.
        manager.notify(id, builder.build());
        Log.d("AndroidNative", "Local Notification shown with id: " + id);
    }

    /**
     * The id of the named resource of the given type in this package, or 0 if the name is empty
     * or not found.
     */
    private static int resourceId(Context context, String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
