package com.base.kakaoshare;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.base.ShareSheet;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;

import java.io.File;
import java.util.List;

/**
 * Plain stand-in for the outside KakaoStory share SDK. It hands each share to Android's share
 * sheet and reports success once the sheet opens.
 */
public class KaKaoShare {
    private static final KaKaoShare INSTANCE = new KaKaoShare();

    public static void init(Application app) {
        Log.d("KaKaoShare", "init");
    }

    public static KaKaoShare getInstance() {
        return INSTANCE;
    }

    public void startKaKaoContentShare(Activity activity, String content, IShare callback) {
        report(ShareSheet.share(activity, content), callback);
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
        Uri[] uris = new Uri[files.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = Uri.fromFile(files.get(i));
        }
        report(ShareSheet.share(activity, content, uris), callback);
    }

    private static void report(boolean shared, IShare callback) {
        if (shared) {
            callback.onSuccess(new MyStoryInfo());
        } else {
            callback.onFailure(new ErrorResult("no activity takes the share"));
        }
    }
}
