/*
 * Drives the bridge singleton through a launched main activity and checks what each public call
 * sends, mostly through the messages recorded for UnityPlayer. It covers init data, login, logout
 * and account switching, user and platform data, pay and share results, exit by double press,
 * buried points, calls by name, the share entry activity, lifecycle and permission events, and
 * notification launches. The singleton and several flags are static. Setup therefore clears
 * recorded messages and the pending-exit flag, and the start helpers relaunch the activity and
 * reset user data so one test's login does not leak into the next.
 */
package com.quatanex.figuregp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetra.plugin.androidnative.features.common.ForegroundRecorder;
import com.quanetra.plugin.oceansdk.BaseBonjour;
import com.quanetra.plugin.oceansdk.OAnalytics;
import com.quanetra.plugin.oceansdk.OUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        GameMessages.clear();
        // A press left pending by an earlier test would otherwise make the first press here exit.
        BaseBonjour.exitPending = false;
    }

    @Test
    public void launchStartsBridge() throws Exception {
        // Setup runs the full launch, after which the singleton already reports itself initialised
        // and holds this activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OceanBonjour bonjour = OceanBonjour.Instance();
        assertTrue(bonjour.isInited());
        assertEquals(activity, bonjour.appActivity);

        // Calling init again sends NotifyInitFinish with the platform data: the flow id and device
        // keys along with the configured game, channel and version code.
        bonjour.initSDK(activity);
        JSONObject platform = new JSONObject(GameMessages.last("NotifyInitFinish"));
        assertEquals("android", platform.getString("platform"));
        assertEquals("publisher_channel_id", platform.getString("channel_id"));
        assertEquals("publisher_game", platform.getString("game"));
        assertEquals("1", platform.getString("app_version_code"));
        assertEquals(OUtil.getFlowUUID(activity), platform.getString("flow_uuid"));
        assertFalse(platform.getString("flow_uuid").isEmpty());
        for (String key : new String[]{"android_id", "imei", "mac_address", "sim_operator_id",
                "network_type", "phone_model", "gles_version", "screen_width", "screen_height"}) {
            assertTrue(key, platform.has(key));
        }
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels),
                platform.getString("screen_width"));
        // The update message carries the same platform data string that the getter returns.
        assertEquals(bonjour.getPlatformData(), GameMessages.last("NotifyUpdateFinish"));
    }

    /**
     * Launches a fresh activity with the given intent and resets user data to an empty object,
     * since the singleton keeps it across tests. Messages sent during launch stay recorded, so
     * launch-time pushes can be checked.
     */
    private OceanBonjour start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        OceanBonjour bonjour = OceanBonjour.Instance();
        bonjour.setUserData("{}");
        return bonjour;
    }

    /**
     * Also drops the messages sent while launching, so assertions see only what the test body
     * triggers.
     */
    private OceanBonjour start() {
        OceanBonjour bonjour = start(null);
        GameMessages.clear();
        return bonjour;
    }

    /**
     * Returns the method names of the recorded messages in send order, for asserting exact
     * sequences.
     */
    private static List<String> sent() {
        List<String> methods = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            methods.add(message[1]);
        }
        return methods;
    }

    /**
     * Parses the last payload for the method as JSON; the test fails with an exception if none was
     * sent or it is not an object.
     */
    private static JSONObject last(String method) throws Exception {
        return new JSONObject(GameMessages.last(method));
    }

    @Test
    public void showLoginSendsToken() throws Exception {
        OceanBonjour bonjour = start();
        bonjour.showLogin("");
        JSONObject login = last("NotifyLogin");
        assertFalse(login.getString("user_id").isEmpty());
        assertFalse(login.getString("user_token").isEmpty());
        assertEquals("android", login.getString("platform"));
        assertEquals("publisher_channel_id", login.getString("channel_id"));
        // The state is 1 after login and 0 after the logout in the next test.
        assertEquals(1, bonjour.loginState());
    }

    @Test
    public void loginBeforeInitIsCancelled() {
        start();
        int[] inits = {0};
        // This subclass swaps init for a counter.
        BaseBonjour bonjour = new OceanBonjour() {
            @Override
            public void sdkInit() {
                inits[0]++;
            }
        };
        // onCreate starts init, counted once; a login requested while that init is outstanding is
        // answered with NotifyLoginCancel alone.
        bonjour.onCreate(activity, activity);
        bonjour.showLogin("");
        assertEquals(Arrays.asList("NotifyLoginCancel"), sent());
        // The pending init is not started again.
        assertEquals(1, inits[0]);
    }

    @Test
    public void showLogoutClearsUser() {
        OceanBonjour bonjour = start();
        bonjour.showLogin("");
        bonjour.showLogout();
        assertEquals("{}", GameMessages.last("NotifyLogout"));
        assertEquals("{}", bonjour.getUserData());
        assertEquals(0, bonjour.loginState());
    }

    @Test
    public void switchAccountLogsOutAndRelogs() {
        OceanBonjour bonjour = start();
        bonjour.showLogin("");
        bonjour.showSwitchAccount();
        bonjour.showLogin("");
        // Both forms send NotifyLogout followed by NotifyRelogin, and the user data ends empty.
        bonjour.showSwitchAccount("{}");
        assertEquals(Arrays.asList("NotifyLogin", "NotifyLogout", "NotifyRelogin",
                "NotifyLogin", "NotifyLogout", "NotifyRelogin"), sent());
        assertEquals("{}", bonjour.getUserData());
    }

    @Test
    public void upgradeGuestSendsNormalAccount() {
        OceanBonjour bonjour = start();
        bonjour.showLogin("");
        bonjour.upgradeGuest("");
        assertEquals("{\"is_guest_account\":\"0\"}", GameMessages.last("NotifyUpgradeGuest"));
    }

    @Test
    public void playerInfoKeptWithUser() throws Exception {
        OceanBonjour bonjour = start();
        bonjour.showLogin("");
        // Both player-info forms merge their fields into the stored user data without dropping the
        // login's user_id.
        bonjour.sendPlayerInfo("{\"role_id\":\"r1\"}");
        bonjour.sendPlayerInfoJson("{\"role_name\":\"n1\"}");
        JSONObject user = new JSONObject(bonjour.getUserData());
        assertEquals("r1", user.getString("role_id"));
        assertEquals("n1", user.getString("role_name"));
        assertTrue(user.has("user_id"));
    }

    @Test
    public void userAndPlatformData() throws Exception {
        OceanBonjour bonjour = start();
        // addUserData merges into the existing map, while setUserData replaces it. The guest flag
        // and token are then appended in call order, with the flag written as "1".
        bonjour.addUserData("{\"a\":\"1\"}");
        bonjour.addUserData("{\"b\":\"2\"}");
        assertEquals("{\"a\":\"1\",\"b\":\"2\"}", bonjour.getUserData());
        bonjour.setUserData("{\"c\":\"3\"}");
        bonjour.recordIsGuest(true);
        bonjour.recordToken("u1", "t1");
        assertEquals("{\"c\":\"3\",\"is_guest_account\":\"1\",\"user_id\":\"u1\",\"user_token\":\"t1\"}",
                bonjour.getUserData());

        // The bridge reads the activity's platform data, so a channel set there shows in
        // getPlatformData and in the login payload.
        activity.mPlatformData.SetData("channel_id", "ch");
        assertEquals("ch", new JSONObject(bonjour.getPlatformData()).getString("channel_id"));
        bonjour.recordAndSendToken("u2", "t2");
        assertEquals("{\"platform\":\"android\",\"user_id\":\"u2\",\"user_token\":\"t2\",\"channel_id\":\"ch\"}",
                GameMessages.last("NotifyLogin"));
        // The third argument overrides channel_id in the login that is sent.
        bonjour.recordAndSendToken("u3", "t3", "r3");
        assertEquals("r3", last("NotifyLogin").getString("channel_id"));
        assertTrue(bonjour.sdkIsSupportAccountSwitch());
    }

    @Test
    public void payIsUnpaid() throws Exception {
        OceanBonjour bonjour = start();
        // Payment returns an empty string and reports a failed result; finishing a transaction
        // sends nothing.
        assertEquals("", bonjour.showPay("{\"product_id\":\"p1\"}"));
        assertEquals("false", last("NotifyPayResult").getString("pay_result"));
        GameMessages.clear();
        bonjour.finishTransaction("{\"product_id\":\"p1\"}");
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void productsInfoFails() throws Exception {
        start().getProductsInfo("{\"product_id\":\"p1\"}");
        assertEquals("false", last("NotifyProductsInfo").getString("common_result"));
    }

    @Test
    public void shareAndInviteRouteByPlatform() throws Exception {
        OceanBonjour bonjour = start();
        String js = "{\"share_platform\":\"1\",\"share_info_content\":\"hi\"}";
        bonjour.showShare(js);
        // The share starts a chooser whose wrapped intent carries the content as its text. The
        // result echoes share_platform with success.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("1", last("NotifyShareResult").getString("share_platform"));
        assertEquals("true", last("NotifyShareResult").getString("share_result"));
        GameMessages.clear();
        bonjour.showInvite(js);
        assertEquals("1", last("NotifyShareResult").getString("share_platform"));
        // An unknown platform number, or none at all, makes both share and invite report failure.
        for (String unknown : new String[]{"{\"share_platform\":\"7\"}", "{}"}) {
            GameMessages.clear();
            bonjour.showShare(unknown);
            assertEquals("false", last("NotifyShareResult").getString("share_result"));
            GameMessages.clear();
            bonjour.showInvite(unknown);
            assertEquals("false", last("NotifyShareResult").getString("share_result"));
        }
    }

    @Test
    public void toolBarAndPersonCenterSendNothing() {
        OceanBonjour bonjour = start();
        bonjour.showToolBar();
        bonjour.hideToolBar();
        bonjour.showPersonCenter();
        bonjour.hidePersonCenter();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void showExitSendsExitFlow() {
        start().showExit();
        assertEquals(Arrays.asList("NotifyExitGameFlow"), sent());
    }

    @Test
    public void exitNeedsSecondClickWithinWait() throws Exception {
        OceanBonjour bonjour = start();
        // The first press only shows the press-again toast and returns false; a second press while
        // the wait is pending returns true.
        assertFalse(bonjour.exitBy2Click());
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(bonjour.exitBy2Click());
        waitForExitTimer();
        // Once the wait has ended, the next press counts as a first press again.
        assertFalse(bonjour.exitBy2Click());
        // That press started a new wait; it ends here, so its log lands in no later test.
        waitForExitTimer();
    }

    /**
     * Polls the static pending flag every 50 ms for up to 5 seconds and returns early once the
     * flag clears; it does not fail if the flag is still set.
     */
    private static void waitForExitTimer() throws InterruptedException {
        for (int i = 0; i < 100 && BaseBonjour.exitPending; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void buriedPointGoesOutOverUdp() throws Exception {
        OceanBonjour bonjour = start();
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket.setSoTimeout(5000);
            // The target is static, so the finally block clears it along with the HTTP target.
            OAnalytics.setUdpUrl("127.0.0.1:" + socket.getLocalPort());
            bonjour.reportBuriedPoint("{\"event_id\":\"evt_start\"}");
            DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
            socket.receive(packet);
            String record = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
            // The event id sits in its own pipe-delimited field. Game, platform, channel, flow id,
            // device model and screen height sit at the fixed positions checked below.
            assertTrue(record, record.contains("|evt_start|"));
            String[] fields = record.split("\\|", -1);
            assertEquals("publisher_game", fields[2]);
            assertEquals("android", fields[3]);
            assertEquals("publisher_channel_id", fields[4]);
            assertEquals("1", fields[6]);
            assertEquals(OUtil.getFlowUUID(activity), fields[12]);
            assertEquals(android.os.Build.MODEL, fields[19]);
            assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().heightPixels), fields[24]);
        } finally {
            OAnalytics.setUdpUrl(null);
            OAnalytics.setHttpUrl(null);
        }
    }

    @Test
    public void doAnyFunctionCallsByName() throws Exception {
        OceanBonjour bonjour = start();
        // The call's argument is taken from extra_function_value and passed as a string to the
        // named method.
        String para = "{\"extra_function_value\":\"{\\\"k\\\":\\\"v\\\"}\"}";
        assertEquals("{\"common_result\":\"true\",\"extra\":\"\"}", bonjour.doAnyFunction("addUserData", para));
        assertEquals("{\"k\":\"v\"}", bonjour.getUserData());
        // An unknown name reports false, and so does getUserData, so an existing name alone does
        // not make the call succeed.
        assertEquals("false", new JSONObject(bonjour.doAnyFunction("noSuchMethod", "")).getString("common_result"));
        assertEquals("false", new JSONObject(bonjour.doAnyFunction("getUserData", "")).getString("common_result"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareWXOpensSheetThroughEntry() throws Exception {
        // The entry's package name holds the keyword "package", so Java reaches it by name.
        Class<Activity> entryClass = (Class<Activity>) Class.forName("user.package.name.WXEntryActivity");
        OceanBonjour bonjour = start();
        // Two rounds check that each share carries its own text rather than the first one's.
        for (String text : new String[]{"first text", "second text"}) {
            String js = "{\"share_info_content\":\"" + text + "\"}";
            bonjour.shareWX(js);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // shareWX starts an intent holding the whole JSON under shareInfo, which the package
            // manager resolves to the entry activity.
            assertEquals(js, intent.getStringExtra("shareInfo"));
            assertEquals(entryClass.getName(),
                    activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            // Launched with that intent, the entry starts a chooser with the share text and
            // finishes itself.
            Activity entry = Robolectric.buildActivity(entryClass, intent).setup().get();
            Intent chooser = shadowOf(entry).getNextStartedActivity();
            assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void activityEventsReachBridge() throws Exception {
        start();
        // Pause and resume are relayed to the foreground flag.
        controller.pause();
        assertFalse(ForegroundRecorder.isForeground);
        controller.resume();
        assertTrue(ForegroundRecorder.isForeground);
        // Permission results go out as NotifyGetOtherMsg of type androidPermissionResult, with the
        // permissions and the result codes each joined by pipes.
        activity.onRequestPermissionsResult(7, new String[]{"A", "B"}, new int[]{0, -1});
        JSONObject result = last("NotifyGetOtherMsg");
        assertEquals("androidPermissionResult", result.getString("other_msg_type"));
        assertEquals("A|B", result.getString("extra_function_key"));
        assertEquals("0|-1", result.getString("extra_function_value"));
    }

    @Test
    public void notificationIntentsSendPush() {
        // Launching with the notification flag and user info sends that info as a push;
        // start(intent) keeps launch messages, so the push can be read here.
        start(new Intent().putExtra("APP_ACTIVATED_BY_NOTIFICATOIN", true)
                .putExtra("NOTIFICATION_USER_INFO", "launch"));
        assertEquals("launch", GameMessages.last("NotifyReceivePush"));
        controller.newIntent(new Intent().putExtra("APP_ACTIVATED_BY_NOTIFICATOIN", true)
                .putExtra("NOTIFICATION_USER_INFO", "again"));
        assertEquals("again", GameMessages.last("NotifyReceivePush"));
        GameMessages.clear();
        // Without the flag, user info alone sends no push.
        controller.newIntent(new Intent().putExtra("NOTIFICATION_USER_INFO", "plain"));
        assertNull(GameMessages.last("NotifyReceivePush"));
    }
}
