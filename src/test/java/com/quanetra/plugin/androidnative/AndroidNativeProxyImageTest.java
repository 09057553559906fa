/*
 * Robolectric tests of AndroidNativeProxy's image and video pickers and of its video share. Each
 * test calls a static starter that leaves an intent started from MainActivity. answer builds the
 * proxy from that intent, checks the MIME type of the pick it starts, replays the stop-and-restart
 * cycle through ProxyActivitiesTest.returnTo, and counts the messages that reached the game
 * through UnityPlayer. Results are read back from GameMessages as a result code followed by paths,
 * separated by "|".
 */
package com.quanetra.plugin.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.quanetra.plugin.nativeutils.ImageFileProviderTest;
import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidNativeProxyImageTest {

    /**
     * File Uris whose paths appear verbatim in the expected messages, e.g. A gives
     * "/sdcard/a.png".
     */
    private static final Uri A = Uri.parse("file:///sdcard/a.png");
    private static final Uri B = Uri.parse("file:///sdcard/b.mp4");

    private MainActivity main;

    @Before
    public void setUp() {
        GameMessages.clear();
        // Each test gets a fresh MainActivity, which is where the starters' intents are read from.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Unity's starter has run on main; the proxy starts, the chooser covers it, Android restarts
    // it, and then its pick is answered with the given number of messages to the game.
    private AndroidNativeProxy answer(int resultCode, Intent data, String type, int answers) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AndroidNativeProxy> controller = Robolectric.buildActivity(AndroidNativeProxy.class, intent).setup();
        AndroidNativeProxy proxy = controller.get();
        Intent pick = shadowOf(proxy).getNextStartedActivityForResult().intent;
        // The pick may come wrapped in a chooser under EXTRA_INTENT or stand alone, so the type is
        // read from whichever intent carries it.
        Intent inner = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, (inner == null ? pick : inner).getType());
        // Clearing here makes the count below cover only the answer to this pick.
        GameMessages.clear();
        ProxyActivitiesTest.returnTo(controller, pick, resultCode, data);
        assertEquals(answers, UnityPlayer.messages.size());
        return proxy;
    }

    @Test
    public void oneImage() {
        AndroidNativeProxy.startImageChooserProxy();
        answer(Activity.RESULT_OK, new Intent().setData(A), "image/*", 1);
        // -1 is RESULT_OK's value, and the picked Uri is reported by its path alone.
        assertEquals("-1|/sdcard/a.png", GameMessages.last("OnImagePickedEvent"));
        assertNull(GameMessages.last("OnVideoPickedCallback"));
    }

    @Test
    public void severalImages() {
        AndroidNativeProxy.startImagesChooserProxy();
        // Multiple picks arrive as ClipData items rather than setData. Their paths follow the
        // result code in item order.
        ClipData clip = ClipData.newRawUri("", A);
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/c.png")));
        Intent data = new Intent();
        data.setClipData(clip);
        answer(Activity.RESULT_OK, data, "image/*", 1);
        assertEquals("-1|/sdcard/a.png|/sdcard/c.png", GameMessages.last("OnImagesPickedEvent"));
    }

    @Test
    public void videoPickedOrCancelled() {
        AndroidNativeProxy.startVideoChooserProxy();
        answer(Activity.RESULT_OK, new Intent().setData(B), "video/*", 1);
        assertEquals("-1|/sdcard/b.mp4", GameMessages.last("OnVideoPickedCallback"));

        AndroidNativeProxy.startVideoChooserProxy();
        answer(Activity.RESULT_CANCELED, null, "video/*", 1);
        // A cancelled pick with no data still answers the game once, and the answer starts with 0,
        // RESULT_CANCELED's value.
        assertEquals("0|0", GameMessages.last("OnVideoPickedCallback"));
    }

    @Test
    public void videoShared() throws Exception {
        ImageFileProviderTest.freshRoots();
        Uri video = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "b.mp4"));
        AndroidNativeProxy.getVideoAndStartSharing("hello", "Share it");
        // Sharing expects no message to the game; the picked video is passed on to a share chooser
        // instead.
        AndroidNativeProxy proxy = answer(Activity.RESULT_OK, new Intent().setData(video), "video/*", 0);
        Intent chooser = shadowOf(proxy).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title comes from the second argument, and the share text from the first.
        assertEquals("Share it", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        // Another app gets the file through the provider, with leave to read it.
        assertEquals(Uri.parse("content://com.quatanex.figuregp.imagefileprovider/external/b.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // After the chooser the proxy starts nothing more.
        assertNull(shadowOf(proxy).getNextStartedActivity());
    }
}
