/*
 * Checks, under Robolectric, that a new push token given to the messaging service reaches the game
 * as a NotifyPushToken message whose JSON holds the token and the push type.
 */
package com.quatanex.figuregp;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() {
        GameMessages.clear();
    }

    @Test
    public void newTokenGoesToGame() throws Exception {
        // create() runs the service's onCreate before onNewToken, as the system would.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("tok");
        JSONObject push = new JSONObject(GameMessages.last("NotifyPushToken"));
        assertEquals("tok", push.getString("push_id"));
        assertEquals("push_type_ggp", push.getString("push_type"));
    }
}
