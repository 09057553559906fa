package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Plain stand-in for the outside Twitter share SDK. It hands each share to Android's share sheet
 * and reports success once the sheet opens.
 */
public class TwitterShare {
    private static final String TAG = TwitterShare.class.getSimpleName();

    private static final TwitterShare INSTANCE = new TwitterShare();

    public static void initTwitter(Application app, String key, String secret) {
        Log.d(TAG, "initTwitter " + key);
    }

    public static TwitterShare getInstance() {
        return INSTANCE;
    }

    public void shareTwitterContent(Activity activity, String text, IShare callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        share(activity, intent, callback);
    }

    public void shareTwitterImage(Activity activity, String text, Uri uri, IShare callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        share(activity, intent, callback);
    }

    /**
     * Opens the share sheet and reports the outcome to the callback.
     */
    private static void share(Activity activity, Intent intent, IShare callback) {
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "share failed: " + e.getMessage());
            callback.failure();
            return;
        }
        callback.success();
    }
}
