package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.base.ShareSheet;

/**
 * Plain stand-in for the outside Twitter share SDK. It hands each share to Android's share sheet
 * and reports success once the sheet opens.
 */
public class TwitterShare {
    private static final TwitterShare INSTANCE = new TwitterShare();

    public static void initTwitter(Application app, String key, String secret) {
        Log.d("TwitterShare", "initTwitter " + key);
    }

    public static TwitterShare getInstance() {
        return INSTANCE;
    }

    public void shareTwitterContent(Activity activity, String text, IShare callback) {
        report(ShareSheet.share(activity, text), callback);
    }

    public void shareTwitterImage(Activity activity, String text, Uri uri, IShare callback) {
        report(ShareSheet.share(activity, text, uri), callback);
    }

    private static void report(boolean shared, IShare callback) {
        if (shared) {
            callback.success();
        } else {
            callback.failure();
        }
    }
}
