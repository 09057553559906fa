package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.base.ShareSheet;
import com.facebook.FacebookException;

/**
 * Plain stand-in for the outside Facebook share SDK. It hands each share to Android's share sheet
 * and reports success once the sheet opens.
 */
public class FaceBookShare {
    private static final FaceBookShare INSTANCE = new FaceBookShare();

    public static void init(Application app, String appId) {
        Log.d("FaceBookShare", "init " + appId);
    }

    public static FaceBookShare getInstance() {
        return INSTANCE;
    }

    public void shareToFaceBook(Activity activity, String text, IShare callback) {
        report(ShareSheet.share(activity, text), callback);
    }

    public void shareImageToFaceBook(Activity activity, Uri uri, IShare callback) {
        report(ShareSheet.share(activity, null, uri), callback);
    }

    private static void report(boolean shared, IShare callback) {
        if (shared) {
            callback.onSuccess(null);
        } else {
            callback.onError(new FacebookException("no activity takes the share"));
        }
    }
}
