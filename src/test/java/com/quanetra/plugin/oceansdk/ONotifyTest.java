/*
 * Drives the notifier's senders and checks the method name and payload each one delivers to the
 * TypeSDK target. The login and upgrade payloads are built from the platform and user data stored
 * on the singleton. Those entries are therefore seeded before any sender runs.
 */
package com.quanetra.plugin.oceansdk;

import static org.junit.Assert.assertEquals;

import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.quatanex.figuregp.OceanBonjour;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ONotifyTest {

    private static OData.BaseData kv() {
        OData.BaseData d = new OData.BaseData();
        d.SetData("k", "v");
        return d;
    }

    /**
     * Clears the recorded messages, runs one sender, then compares the last payload for the
     * method. Single quotes in the expectation become double quotes so expectations stay readable,
     * and the method name labels any failure.
     */
    private static void check(String method, String payload, Runnable sender) {
        GameMessages.clear();
        sender.run();
        assertEquals(method, payload.replace('\'', '"'), GameMessages.last(method));
        assertEquals("TypeSDK", UnityPlayer.messages.get(0)[0]);
    }

    @Test
    public void everySenderReachesTypeSdk() {
        // Launching the activity sets up the singleton whose notifier and data are used below.
        Robolectric.buildActivity(MainActivity.class).setup();
        BaseBonjour b = OceanBonjour.Instance();
        ONotify n = b.notify;
        b.platformData.SetData("channel_id", "c");
        b.userInfo.StringToData("{'user_id':'u','user_token':'t','is_guest_account':'0'}", true);
        String login = "{'platform':'android','user_id':'u','user_token':'t','channel_id':";
        check("NotifyInitFinish", b.platformData.DataToString(), n::init);
        check("NotifyProductsInfo", "{'k':'v'}", () -> n.sendProductInfo(kv()));
        // A null product map sends an empty payload rather than JSON.
        check("NotifyProductsInfo", "", () -> n.sendProductInfo(null));
        check("NotifyLogin", login + "'c'}", n::sendToken);
        check("NotifyLogin", login + "'o'}", () -> n.sendToken("o"));
        // Extra entries are appended after channel_id, whereas the string argument on the line
        // above replaces the channel.
        check("NotifyLogin", login + "'c','k':'v'}", () -> n.sendToken(kv()));
        check("NotifyPayResult", "{'k':'v'}", () -> n.pay(kv()));
        check("NotifyPayCancel", "{'k':'v'}", () -> n.payCancel(kv()));
        check("NotifyPayResult", "{'pay_result':'true','pay_result_reason':''}", () -> n.pay(true, ""));
        check("NotifyPayResult", "{'pay_result':'true','open_order_id':'o','product_id':'p'}",
                () -> n.paySucc("o", "p"));
        // A null reason is left out, unlike the empty reason that pay(true, "") keeps; a null
        // reason next to a code is likewise omitted below.
        check("NotifyPayResult", "{'pay_result':'false'}", () -> n.payFail(null));
        check("NotifyPayResult", "{'pay_result':'false','pay_result_code':'3','pay_result_reason':'r'}",
                () -> n.payFail(3, "r"));
        check("NotifyPayCancel", "{'pay_result':'false','pay_result_reason':'r'}", () -> n.payCancel("r"));
        check("NotifyPayCancel", "{'pay_result':'false','pay_result_code':'4'}", () -> n.payCancel(4, null));
        check("NotifyLogout", "{}", n::logout);
        check("NotifyLogout", "{'channel_id':'o'}", () -> n.logout("o"));
        check("NotifyLoginCancel", "{}", n::loginCancel);
        check("NotifyLoginCancel", "{'channel_id':'o'}", () -> n.loginCancel("o"));
        // The failure reason goes out as raw text, not JSON.
        check("NotifyLoginFail", "why", () -> n.loginFail("why"));
        check("NotifyExitGame", "", n::exit);
        check("NotifyExitGameFlow", "", n::exitflow);
        check("NotifyRelogin", "", n::reLogin);
        check("NotifyReceivePush", "p", () -> n.activateByNotification("p"));
        check("NotifyPickImage", "{'common_result':'true','image_file_path':'a','common_reason':'r'}",
                () -> n.pickImage(true, "a", "r"));
        // Floats are written in Float.toString form, so 2f appears as 2.0.
        check("NotifyGetLocation", "{'common_result':'true','common_reason':'d','city_name':'x',"
                + "'latitude':'1.5','longitude':'2.0'}", () -> n.getLocation(true, "d", "x", 1.5f, 2f));
        // The message JSON is read back with its values turned into strings, and other_msg_type is
        // added after them.
        check("NotifyGetOtherMsg", "{'a':'1','other_msg_type':'t'}", () -> n.getCommonMsg("t", "{'a':1}"));
        check("NotifyUpgradeGuest", "{'is_guest_account':'0'}", n::upgradeGuest);
        check("NotifyPushToken", "{'push_id':'k','push_type':'fcm'}",
                () -> ONotify.sendNotificationToken("k", "fcm"));
    }
}
