/*
 * Tests the image picker end to end from the game's JSON call through the system chooser to the
 * NotifyPickImage message it sends back. Each test starts from an empty message log and a fresh
 * 40x20 PNG in the activity's cache. The pick helper plays the user: it grants storage access,
 * starts the pick, checks that the chooser asks for images, answers it with a URI, and returns the
 * parsed reply. Cases cover the plain path, content URIs, resizing, centre cropping, output format
 * chosen by file suffix, cancelling and a refused permission.
 */
package com.quanetra.plugin.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quanetra.plugin.nativeutils.ImageFileProviderTest;
import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.quatanex.figuregp.OceanBonjour;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickImageTest {

    private MainActivity activity;
    private File picked;

    @Before
    public void setUp() throws Exception {
        // Replies are read back as the last NotifyPickImage message, so a message left over from
        // an earlier test would make this test pass or fail falsely.
        GameMessages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 40x20 source gives a 2:1 ratio, which the resize and crop tests below rely on.
        picked = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Picks through the game's call, answers the chooser and returns NotifyPickImage.
    private JSONObject pick(String js, int resultCode, Uri uri) throws Exception {
        // Granting first sends pickImage straight to the chooser; refusedPermissionFails skips
        // this step to reach the permission request instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OceanBonjour.Instance().pickImage(js);
        // The picker wraps its own intent in a chooser, so the image type is read from the wrapped
        // EXTRA_INTENT rather than from the chooser itself.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A null uri gives result data with no URI, which is what cancelFails sends.
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(uri));
        return new JSONObject(GameMessages.last("NotifyPickImage"));
    }

    /**
     * Requires a successful reply, then decodes the output file so its pixel size can be checked.
     */
    private Bitmap pickDecoded(String js, Uri uri) throws Exception {
        JSONObject result = pick(js, Activity.RESULT_OK, uri);
        assertEquals("true", result.getString("common_result"));
        return BitmapFactory.decodeFile(result.getString("image_file_path"));
    }

    @Test
    public void noSizeOrRatioGivesPickedPath() throws Exception {
        JSONObject result = pick("{}", Activity.RESULT_OK, Uri.fromFile(picked));
        assertEquals("true", result.getString("common_result"));
        // With no size, ratio or target path, the test expects the file path of the picked image
        // back unchanged, with no copy made.
        assertEquals(picked.getPath(), result.getString("image_file_path"));
    }

    @Test
    public void contentUriWrittenToFile() throws Exception {
        // FileProvider keeps the roots from an earlier test's cache directory, so they are cleared
        // before a content URI is built.
        ImageFileProviderTest.freshRoots();
        Uri uri = FileProvider.getUriForFile(activity, "com.quatanex.figuregp.imagefileprovider", picked);
        Bitmap out = pickDecoded("{}", uri);
        // A content URI has no file path, so a file is expected to be written with the full 40x20
        // image.
        assertEquals(40, out.getWidth());
        assertEquals(20, out.getHeight());
    }

    @Test
    public void widthOnlyKeepsRatio() throws Exception {
        Bitmap out = pickDecoded("{\"image_res_width\":\"20\"}", Uri.fromFile(picked));
        assertEquals(20, out.getWidth());
        // Only the width is given: 20 of 40 halves the image, so the height goes from 20 to 10.
        assertEquals(10, out.getHeight());
    }

    @Test
    public void aspectRatioCropsCentre() throws Exception {
        Bitmap out = pickDecoded("{\"image_aspect_ratio_x\":\"1\",\"image_aspect_ratio_y\":\"1\"}", Uri.fromFile(picked));
        // A 1:1 ratio on 40x20 keeps the shorter side, giving a 20x20 square taken from the
        // middle.
        assertEquals(20, out.getWidth());
        assertEquals(20, out.getHeight());
    }

    @Test
    public void givenPathFormatFollowsSuffix() throws Exception {
        // File name, first byte of its format, and the size asked for (none keeps the size).
        String[][] cases = {{"out.png", "89", "\"image_res_width\":\"20\","}, {"a.JPG", "ff", "\"image_res_width\":\"20\","},
                {"same.png", "89", ""}, {"same.jpg", "ff", ""}};
        for (String[] c : cases) {
            File target = new File(activity.getCacheDir(), c[0]);
            // Each case builds JSON like {"image_res_width":"20","image_file_path":"…/out.png"};
            // the empty third field leaves the size out.
            JSONObject result = pick("{" + c[2] + "\"image_file_path\":\"" + target.getPath() + "\"}",
                    Activity.RESULT_OK, Uri.fromFile(picked));
            assertEquals(target.getPath(), result.getString("image_file_path"));
            try (InputStream in = new FileInputStream(target)) {
                // The first byte names the format by its well-known signature, 0x89 for PNG and
                // 0xff for JPEG, so same.jpg must be re-encoded even with no resize, and the
                // upper-case a.JPG must still be read as JPEG.
                assertEquals(c[0], c[1], Integer.toHexString(in.read()));
            }
        }
    }

    @Test
    public void cancelFails() throws Exception {
        JSONObject result = pick("{}", Activity.RESULT_CANCELED, null);
        assertEquals("false", result.getString("common_result"));
        // A cancelled pick must leave out the path key entirely instead of sending an empty one.
        assertFalse(result.has("image_file_path"));
    }

    @Test
    public void refusedPermissionFails() throws Exception {
        OceanBonjour.Instance().pickImage("{}");
        // Robolectric records the runtime permission request as an activity started for a result,
        // so its request code shows which request was made.
        assertEquals(ImagePicker.PERMISSION_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(ImagePicker.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial no chooser may be opened, and the game is still told that the pick
        // failed.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("false", new JSONObject(GameMessages.last("NotifyPickImage")).getString("common_result"));
    }
}
