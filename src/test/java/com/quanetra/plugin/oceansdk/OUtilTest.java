/*
 * Exercises the static utility helpers on a freshly launched activity. It covers string parsing
 * and joining, JSON array rewriting by key table, file reads and folder clearing, debug and
 * orientation checks, persisted guest and flow ids, dialogs, URL opening and restarting. The guest
 * and flow ids are stored, so the tests reset the preference store or the in-memory cache to
 * observe fresh values.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.quanetra.plugin.utils.SharedPreferencesUtil;
import com.quatanex.figuregp.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void stringAndArrayHelpers() {
        assertEquals(42, OUtil.getIntFromString("42"));
        // Text that is not wholly numeric yields 0 rather than an exception; matching in
        // arrayContainsStr below is case-sensitive.
        assertEquals(0, OUtil.getIntFromString("4x"));
        assertEquals("1,2,3", OUtil.JoinInt(",", new int[] {1, 2, 3}));
        assertEquals("", OUtil.JoinInt(",", null));
        assertTrue(OUtil.arrayContainsStr(new String[] {"a", "b"}, "b"));
        assertFalse(OUtil.arrayContainsStr(new String[] {"a"}, "A"));
        assertEquals("a;b;", OUtil.outArrayElements(new String[] {"a", "b"}));
        assertEquals("", OUtil.outArrayElements(new String[0]));

        // Each entry maps a source key to an output key with a default; the entry built with true
        // writes its value as a number, so n becomes 5, not "5".
        OUtil.replaceKeyInfo[] keys = {
            new OUtil.replaceKeyInfo("n", "num", "0", true),
            new OUtil.replaceKeyInfo("s", "str", null, false),
            new OUtil.replaceKeyInfo("z", "zz", "d", false)
        };
        // Non-object elements such as 7 and unlisted keys such as o are dropped. The empty object
        // gets all three defaults, and the null default gives an empty string.
        assertEquals("[{\"num\":5,\"str\":\"x\",\"zz\":\"d\"},{\"num\":0,\"str\":\"\",\"zz\":\"d\"}]",
                OUtil.modifyJSArray("[{'n':'5','s':'x','o':1},7,{}]", keys));
        assertEquals("[]", OUtil.modifyJSArray("not json", keys));
    }

    @Test
    public void filesAndAppState() throws Exception {
        File dir = activity.getExternalFilesDir("save");
        Files.write(new File(dir, "a.txt").toPath(), "a\nb".getBytes());
        // The content comes back exactly, with no trailing newline added; a missing file gives
        // null, whereas a missing asset gives an empty string.
        assertEquals("a\nb", OUtil.getFromPersistentPath(activity, "save", "a.txt"));
        assertNull(OUtil.getFromPersistentPath(activity, "save", "no"));
        assertEquals("", OUtil.getFromAssets(activity, "no"));
        assertNull(OUtil.readMetaDataFromActivity(activity, "game"));

        new File(dir, "sub").mkdir();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OUtil.clearFolder(dir.getPath() + "/");
        // Files are deleted, but the subdirectory remains.
        assertEquals("sub", String.join(",", dir.list()));

        assertFalse(OUtil.isApkDebugable(activity));
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(OUtil.isApkDebugable(activity));

        RuntimeEnvironment.setQualifiers("+land");
        // Changing qualifiers switches the configured orientation between the two checks.
        assertFalse(OUtil.isScreenOriatationPortrait(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("+port");
        assertTrue(OUtil.isScreenOriatationPortrait(RuntimeEnvironment.getApplication()));
    }

    /**
     * Sets the secure ANDROID_ID setting before asking for the guest id, which can be built from
     * it.
     */
    private String guestIdWith(String androidId) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        return OUtil.getGuestId(activity);
    }

    @Test
    public void guestAndFlowIds() {
        // This ID value yields a 36-character id instead of the "-" plus ID form. That id is
        // stored, so the next call with another ID returns it unchanged.
        String uuid = guestIdWith("9774d56d682e549c");
        assertEquals(36, uuid.length());
        assertEquals(uuid, guestIdWith("abc"));
        new SharedPreferencesUtil(activity).cleanData();
        // Once the default preference store is cleared, the id follows the new ID as "-" plus its
        // value.
        assertEquals("-abc", guestIdWith("abc"));

        // Clearing the in-memory cache forces a fresh lookup; the second clear before the repeat
        // call shows that the value also survives outside that cache.
        OUtil.cachedFlowUuid = "";
        String flow = OUtil.getFlowUUID(activity);
        OUtil.cachedFlowUuid = "";
        assertEquals(36, flow.length());
        assertEquals(flow, OUtil.getFlowUUID(activity));
    }

    @Test
    public void dialogUrlAndRestart() {
        OUtil.showDialog("hi", activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("hi", ((TextView) shadowOf(dialog).getView()).getText().toString());

        // No stock browser here: the system's handler for the link opens it.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
        // With this on, starting an intent that no activity resolves throws, so the registered
        // https handler is what lets the view intent through.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The URL is read from the extra key of the JSON argument.
        new OUtil().openURL(activity, "{'extra':'https://e.com/a'}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://e.com/a", view.getDataString());

        new OUtil().restartActivity(activity);
        // Restarting finishes the activity and starts its own launch intent again.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }
}
