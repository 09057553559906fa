package com.quatanex.figuregp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        GameMessages.clear();
    }

    @Test
    public void launchStartsBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OceanBonjour bonjour = OceanBonjour.Instance();
        assertTrue(bonjour.isInited());
        assertEquals(activity, bonjour.appActivity);

        bonjour.initSDK(activity);
        assertNotNull(GameMessages.last("NotifyInitFinish"));
        assertEquals(bonjour.getPlatformData(), GameMessages.last("NotifyUpdateFinish"));
    }
}
