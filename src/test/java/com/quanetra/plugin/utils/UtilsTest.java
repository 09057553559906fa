/*
 * Checks the MD5 helper's digests, including under concurrent calls. Also checks the preference
 * wrapper's typed save, read, remove and clear, and how it behaves without a context.
 */
package com.quanetra.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void md5GivesHexDigestEachCall() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5(""));
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5Util.md5("hello"));

        // Two threads at once each get their own input's digest.
        AtomicInteger wrong = new AtomicInteger();
        // Both threads increment one counter, hence the AtomicInteger. Each thread makes 20000
        // calls with its own input, so interleaving is likely, and state shared between calls
        // would likely show up as a wrong digest.
        Thread other = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                String hash = MD5Util.md5("hello");
                if (!hash.equals("5d41402abc4b2a76b9719d911017c592")) wrong.incrementAndGet();
            }
        });
        other.start();
        for (int i = 0; i < 20000; i++) {
            String hash = MD5Util.md5("");
            if (!hash.equals("d41d8cd98f00b204e9800998ecf8427e")) wrong.incrementAndGet();
        }
        // Joining first ensures the other thread's mismatches are in the final count.
        other.join();
        assertEquals(0, wrong.get());
    }

    @Test
    public void preferencesSaveReadRemoveAndClear() {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "t");
        assertTrue(sp.save("s", "v"));
        assertTrue(sp.save("i", 7));
        assertTrue(sp.save("f", 1.5f));
        assertTrue(sp.save("b", true));
        assertEquals("v", sp.read("s"));
        assertEquals(7, sp.readInt("i", 0));
        assertEquals(1.5f, sp.readFloat("f", 0f), 0f);
        assertTrue(sp.readBoolean("b", false));
        assertEquals(4, sp.getAll().size());
        assertTrue(sp.remove("s"));
        // A removed key reads as null, and after clearing each typed read returns its given
        // default.
        assertNull(sp.read("s"));
        assertTrue(sp.cleanData());
        assertTrue(sp.getAll().isEmpty());
        assertEquals(3, sp.readInt("i", 3));

        // With a null context nothing is stored: save returns false, and reads fall back to null
        // or the given default without throwing.
        SharedPreferencesUtil none = new SharedPreferencesUtil(null);
        assertFalse(none.save("s", "v"));
        assertNull(none.read("s"));
        assertEquals(2, none.readInt("i", 2));
    }
}
