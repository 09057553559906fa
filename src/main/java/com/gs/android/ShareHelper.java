/*
 * Reads Facebook, Twitter and Kakao Story keys from string resources once in init, starts each
 * provider's share library only when its keys are non-empty, and keeps the keys in static fields.
 * Every share method checks those fields first. If they are empty it logs and returns, so init
 * must run before any share call, and an unconfigured provider then produces no callback at all.
 * Otherwise the call goes to that provider's share singleton with an anonymous listener. The
 * listener turns each outcome into GSCallbackHelper.onShareSuccess or onShareFailed with a
 * localized message string.
 */
package com.gs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.base.facebook.FaceBookShare;
import com.base.facebook.IShare;
import com.base.kakaoshare.KaKaoShare;
import com.base.twitter.TwitterShare;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.io.File;
import java.util.List;

/**
 * Holds only static state and static methods; nothing here creates an instance.
 */
public class ShareHelper {
    private static String TAG = ShareHelper.class.getSimpleName();

    /**
     * Set by init from the facebook_app_id resource; a non-empty value is what lets both
     * facebookShare overloads go ahead.
     */
    private static String facebookAppId;

    /**
     * Twitter key read from consumer_key; Twitter sharing needs both this and the secret below to
     * be non-empty.
     */
    private static String twitterAppKey;

    private static String twitterConsumerSecret;

    /**
     * Only decides whether Kakao sharing is enabled: init passes the Application, not this key, to
     * KaKaoShare.init.
     */
    private static String kakaostoryKey;


    /**
     * Must run before any share method, with a Context for resource lookup and the Application
     * handed to each provider library. Calling it again re-reads every key and repeats each
     * initialisation.
     */
    public static void init(Context context, Application app) {
        // Each provider has its own try block, so a missing resource or a failing library init for
        // one is only logged and the remaining providers are still set up.
        try {
            // The field is assigned before FaceBookShare.init runs, so if that init throws, the
            // value stays set and later share calls will still go ahead.
            facebookAppId = context.getString(ResourceUtil.getStringId(context, "facebook_app_id"));
            if (!TextUtils.isEmpty(facebookAppId)) {
                FaceBookShare.init(app, facebookAppId);
                LogUtils.d(TAG, "fb_init_success");
            } else {
                LogUtils.d(TAG, "fb_init_fail facebook_app_id is null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }

        try {
            twitterAppKey = context.getString(ResourceUtil.getStringId(context, "consumer_key"));
            twitterConsumerSecret = context.getString(ResourceUtil.getStringId(context, "consumer_secret"));
            // Both values are required; if either is empty Twitter is left uninitialised while the
            // fields keep whatever was read.
            if (!TextUtils.isEmpty(twitterAppKey) && !TextUtils.isEmpty(twitterConsumerSecret)) {
                TwitterShare.initTwitter(app, twitterAppKey, twitterConsumerSecret);
                LogUtils.d(TAG, "twitter_init_success");
            } else {
                LogUtils.d(TAG, "twitter_init_failed_params_null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }

        try {
            // Unlike the other keys, this one is read through ResourceUtil.getString instead of
            // context.getString.
            kakaostoryKey = ResourceUtil.getString(context, "kakaostory_key");
            if (!TextUtils.isEmpty(kakaostoryKey)) {
                KaKaoShare.init(app);
                LogUtils.d(TAG, "kakao_init_success");
            } else {
                LogUtils.d(TAG, "kakao_init_fail kakaostory_key is null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    /**
     * Text share. Facebook outcomes are reported with first argument 0; cancel uses second
     * argument 1 and error uses 2, each with its own message resource.
     */
    public static void facebookShare(final Activity activity, String text) {
        // A null or empty id means init was not run or found no id; the method then returns
        // without any GSCallbackHelper call, so the caller never hears a result.
        if (TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG, "facebook share can not start,because facebook app id is null");
            return;
        }

        LogUtils.d(TAG, "fb_share_start");
        // The activity is captured by the listener and used later, when the library reports back,
        // to resolve the message strings.
        FaceBookShare.getInstance().shareToFaceBook(activity, text, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GSCallbackHelper.onShareSuccess(0, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "fb_share_success");
            }

            @Override
            public void onCancel() {
                GSCallbackHelper.onShareFailed(0, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "fb_share_cancel");
            }

            @Override
            public void onError(FacebookException error) {
                // The stack trace goes to standard error; the reported failure carries only the
                // generic failed text, not the exception's details.
                error.printStackTrace();
                GSCallbackHelper.onShareFailed(0, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "fb_share_onError");
            }
        });
    }

    /**
     * Same guard, flow and result codes as the text overload, but the Uri is passed to
     * shareImageToFaceBook.
     */
    public static void facebookShare(final Activity activity, Uri uri) {
        if (TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG, "facebook share can not start,because facebook app id is null");
            return;
        }

        LogUtils.d(TAG, "fb_share_start");
        FaceBookShare.getInstance().shareImageToFaceBook(activity, uri, new IShare() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GSCallbackHelper.onShareSuccess(0, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "fb_share_success");
            }

            @Override
            public void onCancel() {
                GSCallbackHelper.onShareFailed(0, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "fb_share_cancel");
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                GSCallbackHelper.onShareFailed(0, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "fb_share_onError");
            }
        });
    }


    /**
     * Twitter outcomes use first argument 1; success, failure, cancel and auth failure each map to
     * exactly one GSCallbackHelper call.
     */
    public static void twitterShare(final Activity activity, String text) {
        // Both key and secret must be present, matching the check in init; otherwise it returns
        // with no result callback.
        if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            LogUtils.d(TAG, "twitter share can not start,because twitter app id is null");
            return;
        }

        LogUtils.d(TAG, "tw_share_start");
        TwitterShare.getInstance().shareTwitterContent(activity, text, new com.base.twitter.IShare() {
            @Override
            public void success() {
                GSCallbackHelper.onShareSuccess(1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "tw_share_success");
            }

            @Override
            public void failure() {
                GSCallbackHelper.onShareFailed(1, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_failed");
            }

            @Override
            public void cancle() {
                GSCallbackHelper.onShareFailed(1, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "tw_share_cancel");
            }

            @Override
            public void authFailure() {
                // An authorization failure is reported exactly like a plain failure, with code 2
                // and the failed message, so callers cannot tell the two apart.
                GSCallbackHelper.onShareFailed(1, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_auth_failed");
            }
        });
    }

    /**
     * Same guard and result mapping as twitterShare, with the text and image Uri passed together
     * to shareTwitterImage.
     */
    public static void twitterShareImage(final Activity activity, String text, Uri uri) {
        if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
            LogUtils.d(TAG, "twitter share can not start,because twitter app id is null");
            return;
        }

        LogUtils.d(TAG, "tw_share_start");
        TwitterShare.getInstance().shareTwitterImage(activity, text, uri, new com.base.twitter.IShare() {
            @Override
            public void success() {
                GSCallbackHelper.onShareSuccess(1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                LogUtils.d(TAG, "tw_share_success");
            }

            @Override
            public void failure() {
                GSCallbackHelper.onShareFailed(1, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_failed");
            }

            @Override
            public void cancle() {
                GSCallbackHelper.onShareFailed(1, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_cancel")));
                LogUtils.d(TAG, "tw_share_cancel");
            }

            @Override
            public void authFailure() {
                GSCallbackHelper.onShareFailed(1, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                LogUtils.d(TAG, "tw_share_auth_failed");
            }
        });
    }


    /**
     * Kakao Story outcomes use first argument 2. Unlike the other providers, no start log line is
     * written before the hand-off.
     */
    public static void kakaoStoryShareContent(final Activity activity, String content) {
        if (TextUtils.isEmpty(kakaostoryKey)) {
            LogUtils.d(TAG, "kakaostory share can not start,because kakaostory key is null");
            return;
        }

        KaKaoShare.getInstance().startKaKaoContentShare(activity, content, new com.base.kakaoshare.IShare() {
                    @Override
                    public void onNotKakaoStoryUser() {
                        LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                        // A user without a Kakao Story account is reported as an ordinary failure
                        // with code 2.
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        LogUtils.d(TAG, "kakao_share_onSessionClosed");
                        // A closed session gets second argument 1, the code the other providers
                        // use for cancel, but with the failed message rather than the cancel one.
                        GSCallbackHelper.onShareFailed(2, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        LogUtils.d(TAG, "kakao_share_onFailure");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onSuccess(MyStoryInfo myStoryInfo) {
                        LogUtils.d(TAG, "kakao_share_onSuccess");
                        GSCallbackHelper.onShareSuccess(2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                    }

                    @Override
                    public void onAuthFailure(KakaoException e) {
                        e.printStackTrace();
                        LogUtils.d(TAG, "kakao_share_onAuthFailure");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }
                });
    }

    /**
     * Same listener mapping as kakaoStoryShareContent; the link is passed as an extra argument to
     * the matching startKaKaoContentShare overload.
     */
    public static void kakaoStoryShareContentAndLink(final Activity activity, String content, String link) {
        if (TextUtils.isEmpty(kakaostoryKey)) {
            LogUtils.d(TAG, "kakaostory share can not start,because kakaostory key is null");
            return;
        }

        KaKaoShare.getInstance().startKaKaoContentShare(activity, content, link,
                new com.base.kakaoshare.IShare() {
                    @Override
                    public void onNotKakaoStoryUser() {
                        LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        LogUtils.d(TAG, "kakao_share_onSessionClosed");
                        GSCallbackHelper.onShareFailed(2, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        LogUtils.d(TAG, "kakao_share_onFailure");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onSuccess(MyStoryInfo myStoryInfo) {
                        LogUtils.d(TAG, "kakao_share_onSuccess");
                        GSCallbackHelper.onShareSuccess(2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                    }

                    @Override
                    public void onAuthFailure(KakaoException e) {
                        e.printStackTrace();
                        LogUtils.d(TAG, "kakao_share_onAuthFailure");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }
                });
    }

    /**
     * Same mapping again, handing the file list to the startKaKaoContentShare overload that takes
     * files; the list is passed through as given and is not checked here for null or empty.
     */
    public static void kakaoStoryShareContentAndFiles(final Activity activity, final String content, List<File> files) {
        if (TextUtils.isEmpty(kakaostoryKey)) {
            LogUtils.d(TAG, "kakaostory share can not start,because kakaostory key is null");
            return;
        }

        KaKaoShare.getInstance().startKaKaoContentShare(activity, content, files,
                new com.base.kakaoshare.IShare() {
                    @Override
                    public void onNotKakaoStoryUser() {
                        LogUtils.d(TAG, "kakao_share_onNotKakaoStoryUser");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        LogUtils.d(TAG, "kakao_share_onSessionClosed");
                        GSCallbackHelper.onShareFailed(2, 1, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        LogUtils.d(TAG, "kakao_share_onFailure");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }

                    @Override
                    public void onSuccess(MyStoryInfo myStoryInfo) {
                        LogUtils.d(TAG, "kakao_share_onSuccess");
                        GSCallbackHelper.onShareSuccess(2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_success")));
                    }

                    @Override
                    public void onAuthFailure(KakaoException e) {
                        // The auth exception's stack trace is printed, then the outcome is
                        // reported with code 2 like the other failures.
                        e.printStackTrace();
                        LogUtils.d(TAG, "kakao_share_onAuthFailure");
                        GSCallbackHelper.onShareFailed(2, 2, activity.getString(ResourceUtil.getStringId(activity, "gs_string_share_failed")));
                    }
                });
    }
}
