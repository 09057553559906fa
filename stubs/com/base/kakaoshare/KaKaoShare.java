package com.base.kakaoshare;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the outside KakaoStory share SDK. It hands each share to Android's share
 * sheet and reports success once the sheet opens.
 */
public class KaKaoShare {
    private static final String TAG = KaKaoShare.class.getSimpleName();

    private static final KaKaoShare INSTANCE = new KaKaoShare();

    public static void init(Application app) {
        Log.d(TAG, "init");
    }

    public static KaKaoShare getInstance() {
        return INSTANCE;
    }

    public void startKaKaoContentShare(Activity activity, String content, IShare callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        share(activity, intent, callback);
    }

    /**
     * The link goes on its own line after the content; an empty link is left out.
     */
    public void startKaKaoContentShare(Activity activity, String content, String link, IShare callback) {
        startKaKaoContentShare(activity, TextUtils.isEmpty(link) ? content : content + "\n" + link, callback);
    }

    /**
     * The files are sent as file Uris along with the content.
     */
    public void startKaKaoContentShare(Activity activity, String content, List<File> files, IShare callback) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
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
            callback.onFailure(new ErrorResult(e.getMessage()));
            return;
        }
        callback.onSuccess(new MyStoryInfo());
    }
}
