/*
 * Robolectric tests of ShareHelper's share calls and of OceanBonjour's routing to them. Each share
 * is checked through two traces. assertResult reads the last NotifyShareResult message recorded by
 * GameMessages, and shared reads the chooser intent the activity started. setUp builds a plain
 * activity and clears recorded messages. tearDown sets ShareHelper up again with that activity, so
 * a test that set it up with altered resources leaves no trace in the next one.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.quatanex.figuregp.OceanBonjour;
import com.quatanex.figuregp.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private Activity activity;

    /**
     * Makes every startActivity throw ActivityNotFoundException, as on a device where no app can
     * take the share.
     */
    public static class NoShareActivity extends Activity {
        @Override
        public void startActivity(Intent intent) {
            throw new ActivityNotFoundException("none");
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameMessages.clear();
    }

    @After
    public void tearDown() {
        ShareHelper.init(activity, activity.getApplication());
    }

    /**
     * A success carries no share_result_code, so optInt falls back to -1, while a failure must
     * carry code 2. The reason is compared with the resource text, e.g. gs_string_share_success.
     */
    private void assertResult(int platform, boolean ok, int stringId) throws Exception {
        JSONObject r = new JSONObject(GameMessages.last("NotifyShareResult"));
        assertEquals(platform, r.getInt("share_platform"));
        assertEquals(ok, r.getBoolean("share_result"));
        assertEquals(activity.getString(stringId), r.getString("common_reason"));
        assertEquals(ok ? -1 : 2, r.optInt("share_result_code", -1));
    }

    /** The content the share sheet was opened with, under key. */
    private Object shared(Activity on, String key) {
        // The share must arrive as ACTION_CHOOSER wrapping the send intent in EXTRA_INTENT, and
        // the value is read from that inner intent's extras. getNextStartedActivity consumes the
        // intent, so each share can be read only once.
        Intent chooser = shadowOf(on).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras().get(key);
    }

    @Test
    public void eachShareOpensSheetAndReportsSuccess() throws Exception {
        ShareHelper.init(activity, activity.getApplication());
        Uri uri = Uri.parse("content://x/a.png");
        File file = new File("a.png");
        // Covers each share entry point: text, image, text with image, text with link, and text
        // with files.
        Runnable[] shares = {
            () -> ShareHelper.facebookShare(activity, "t"),
            () -> ShareHelper.facebookShare(activity, uri),
            () -> ShareHelper.twitterShare(activity, "t"),
            () -> ShareHelper.twitterShareImage(activity, "t", uri),
            () -> ShareHelper.kakaoStoryShareContent(activity, "t"),
            () -> ShareHelper.kakaoStoryShareContentAndLink(activity, "t", "http://l"),
            () -> ShareHelper.kakaoStoryShareContentAndFiles(activity, "t", Arrays.asList(file, file)),
        };
        // platforms, keys and content line up with shares by index. Platform codes are 0, 1 and 2;
        // text goes under EXTRA_TEXT and images or files under EXTRA_STREAM.
        int[] platforms = {0, 0, 1, 1, 2, 2, 2};
        String t = Intent.EXTRA_TEXT, s = Intent.EXTRA_STREAM;
        String[] keys = {t, s, t, s, t, t, s};
        Object[] content = {"t", uri, "t", uri, "t", "t\nhttp://l", Arrays.asList(Uri.fromFile(file), Uri.fromFile(file))};
        for (int i = 0; i < shares.length; i++) {
            // Clearing before each share makes GameMessages.last read only this share's result.
            GameMessages.clear();
            shares[i].run();
            assertResult(platforms[i], true, R.string.gs_string_share_success);
            assertEquals(content[i], shared(activity, keys[i]));
        }
    }

    @Test
    public void shareWithoutShareAppReportsFailure() throws Exception {
        ShareHelper.init(activity, activity.getApplication());
        // Shares through this activity fail to start, and each platform must report failure with
        // its own code 0, 1 or 2.
        Activity none = Robolectric.buildActivity(NoShareActivity.class).setup().get();
        ShareHelper.facebookShare(none, "t");
        assertResult(0, false, R.string.gs_string_share_failed);
        ShareHelper.twitterShare(none, "t");
        assertResult(1, false, R.string.gs_string_share_failed);
        ShareHelper.kakaoStoryShareContent(none, "t");
        assertResult(2, false, R.string.gs_string_share_failed);
    }

    @Test
    public void missingKeyDisablesThatPlatform() throws Exception {
        Resources real = activity.getResources();
        // These Resources give an empty consumer_key and every other string as usual. init
        // receives them through the wrapper context below.
        Resources noKey = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.consumer_key ? "" : super.getString(id);
            }
        };
        ShareHelper.init(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return noKey;
            }
        }, activity.getApplication());
        // With an empty key the Twitter share does nothing: there is no result message and no
        // started activity. A Facebook share through the same init still succeeds.
        ShareHelper.twitterShare(activity, "t");
        assertNull(GameMessages.last("NotifyShareResult"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShareHelper.facebookShare(activity, "t");
        assertResult(0, true, R.string.gs_string_share_success);
    }

    @Test
    public void gameShareAndInviteGoToChosenPlatform() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OceanBonjour bonjour = OceanBonjour.Instance();
        // The channel is set up on a real MainActivity. The JSON's share_platform then picks the
        // target: 1 through showShare and 2 through showInvite, each reporting success with its
        // content.
        bonjour.initSDK(main);
        bonjour.showShare("{\"share_platform\":1,\"share_info_content\":\"hi\"}");
        assertResult(1, true, R.string.gs_string_share_success);
        assertEquals("hi", shared(main, Intent.EXTRA_TEXT));
        bonjour.showInvite("{\"share_platform\":2,\"share_info_content\":\"yo\"}");
        assertResult(2, true, R.string.gs_string_share_success);
        assertEquals("yo", shared(main, Intent.EXTRA_TEXT));
    }
}
