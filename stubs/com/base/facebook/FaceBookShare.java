package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookException;

/**
 * Plain stand-in for the outside Facebook share SDK. It hands each share to Android's share sheet
 * and reports success once the sheet opens, with a null result.
 */
public class FaceBookShare {
    private static final String TAG = FaceBookShare.class.getSimpleName();

    private static final FaceBookShare INSTANCE = new FaceBookShare();

    public static void init(Application app, String appId) {
        Log.d(TAG, "init " + appId);
    }

    public static FaceBookShare getInstance() {
        return INSTANCE;
    }

    public void shareToFaceBook(Activity activity, String text, IShare callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        share(activity, intent, callback);
    }

    public void shareImageToFaceBook(Activity activity, Uri uri, IShare callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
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
            callback.onError(new FacebookException(e.getMessage()));
            return;
        }
        callback.onSuccess(null);
    }
}
