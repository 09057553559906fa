/*
 * Checks that a PlatformFactory built with no arguments hands back a Global9626 instance from
 * getPlatForm.
 */
package com.gs.android.base.platform;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformFactoryTest {

    @Test
    public void platformIsGlobal9626() {
        IPlatform platform = new PlatformFactory().getPlatForm();
        assertTrue(platform instanceof Global9626);
    }
}
