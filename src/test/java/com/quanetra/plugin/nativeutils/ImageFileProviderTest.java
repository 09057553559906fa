/*
 * Tests the image FileProvider and supplies a helper that clears FileProvider's cached roots. The
 * cached roots outlive each test's application and its cache directory, so any test that builds
 * content URIs calls freshRoots first.
 */
package com.quanetra.plugin.nativeutils;

import static org.junit.Assert.*;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quatanex.figuregp.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFileProviderTest {
    /** FileProvider keeps each authority's roots for the process; each test's app has new ones. */
    public static void freshRoots() throws Exception {
        // sCache is FileProvider's private static map from authority to path roots, reached here
        // by reflection.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void servesCacheFile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(activity.getCacheDir(), "pick.jpg");
        Uri uri = FileProvider.getUriForFile(activity, "com.quatanex.figuregp.imagefileprovider", file);
        // The cache directory is served under the "cache" path segment of the authority.
        assertEquals("content://com.quatanex.figuregp.imagefileprovider/cache/pick.jpg", uri.toString());
        // The MIME type is taken from the .jpg extension of the file name.
        assertEquals("image/jpeg", activity.getContentResolver().getType(uri));
    }
}
