/*
 * Robolectric tests of the proxy activities that the game starts through static calls.
 * AndroidNativeProxy handles permission requests and activity results, and OAuthProxyActivity
 * handles a web sign-in. started reads the next intent MainActivity started and builds the named
 * activity from it. returnTo replays a stop-restart-result cycle, and signInReaching drives the
 * sign-in web view to a URL. Checks read what reached the game through GameMessages or
 * UnityPlayer.messages.
 */
package com.quanetra.plugin.androidnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quatanex.figuregp.GameMessages;
import com.quatanex.figuregp.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivitiesTest {

    private MainActivity main;

    @Before
    public void setUp() {
        GameMessages.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the activity Unity's static starter asked the game's activity to start. */
    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The class is checked before building, so a starter that aimed at the wrong activity
        // fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void permissionsRequestAnswersGame() {
        String[] perms = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        // The permissions go to the starter as one string joined by "|".
        AndroidNativeProxy.startPermisionsRequestProxy(perms[0] + "|" + perms[1]);
        AndroidNativeProxy proxy = started(AndroidNativeProxy.class).get();
        assertArrayEquals(perms, shadowOf(proxy).getLastRequestedPermission().requestedPermissions);
        // The proxy requests with code 123, and the answer below has to use the same code to be
        // matched.
        assertEquals(123, shadowOf(proxy).getLastRequestedPermission().requestCode);

        proxy.onRequestPermissionsResult(123, perms, new int[] {0, -1});
        // The answer lists the permissions, a "%" marker, then each grant result in the same
        // order: 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        assertEquals(perms[0] + "|" + perms[1] + "|%|0|-1", GameMessages.last("OnPermissionsResult"));
        assertTrue(proxy.isFinishing());
    }

    /**
     * Android stops the proxy under what it started and restarts it before the result: nothing
     * new starts, and the proxy finishes once the result comes.
     */
    static void returnTo(ActivityController<AndroidNativeProxy> proxy, Intent started, int resultCode, Intent data) {
        // Clearing first means the null check below sees only what the restart itself starts.
        shadowOf(proxy.get()).clearNextStartedActivities();
        // pause, stop and restart replay Android hiding the proxy behind what it started and
        // showing it again. A proxy that started its request again on restart would fail the check
        // below.
        proxy.pause().stop().restart();
        assertNull(shadowOf(proxy.get()).getNextStartedActivityForResult());
        shadowOf(proxy.get()).receiveResult(started, resultCode, data);
        assertTrue(proxy.get().isFinishing());
    }

    @Test
    public void bridgedAndTwitterIntentsStartedForResult() {
        // The request code 7 must come through unchanged to the started intent.
        AndroidNativeProxy.startProxyForResult(new Intent("test.BRIDGED"), 7);
        ActivityController<AndroidNativeProxy> proxy = started(AndroidNativeProxy.class);
        IntentForResult bridged = shadowOf(proxy.get()).getNextStartedActivityForResult();
        assertEquals("test.BRIDGED", bridged.intent.getAction());
        assertEquals(7, bridged.requestCode);
        returnTo(proxy, bridged.intent, Activity.RESULT_OK, null);

        // The Twitter starter opens its URL with ACTION_VIEW for a result, and it goes through the
        // same restart cycle.
        AndroidNativeProxy.StartTwitterProxyActivity("https://example.com/auth");
        proxy = started(AndroidNativeProxy.class);
        IntentForResult view = shadowOf(proxy.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, view.intent.getAction());
        assertEquals(Uri.parse("https://example.com/auth"), view.intent.getData());
        returnTo(proxy, view.intent, Activity.RESULT_OK, null);
    }

    /** Starts a sign-in as the game does and has its web view reach url. */
    private ActivityController<OAuthProxyActivity> signInReaching(String url) {
        // The redirect URL and client id are what the web view's page URLs are compared against.
        OAuthProxyActivity.StartGenerateRefreshTokenRequest("http://localhost/cb", "cid");
        ActivityController<OAuthProxyActivity> oauth = started(OAuthProxyActivity.class);
        WebView web = (WebView) shadowOf(oauth.get()).getContentView();
        // onPageStarted is called directly on the view's client, as WebView does when a page
        // begins, so the proxy sees the redirect URL without loading anything.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        return oauth;
    }

    @Test
    public void oauthCodeReachesGame() {
        // A redirect with code=abc and a trailing "#" answers "1|abc". Finishing and stopping
        // afterwards must leave that as the last message.
        ActivityController<OAuthProxyActivity> oauth = signInReaching("http://localhost/cb?code=abc#");
        assertEquals("1|abc", GameMessages.last("RefreshTokenCodeReceived"));
        assertTrue(oauth.get().isFinishing());
        oauth.pause().stop();
        assertEquals("1|abc", GameMessages.last("RefreshTokenCodeReceived"));

        // Here the code runs to the end of the URL and is taken whole, "abcd".
        signInReaching("http://localhost/cb?code=abcd");
        assertEquals("1|abcd", GameMessages.last("RefreshTokenCodeReceived"));

        // Leaving for a while sends nothing; closing without a code, or a refusal, sends "0".
        OAuthProxyActivity.StartGenerateRefreshTokenRequest("http://localhost/cb", "cid");
        GameMessages.clear();
        // Only pausing and stopping, without finishing, must send nothing, as when the user steps
        // away.
        oauth = started(OAuthProxyActivity.class).pause().stop();
        assertNull(GameMessages.last("RefreshTokenCodeReceived"));
        // Finishing and then stopping without any code reached sends "0".
        oauth.get().finish();
        oauth.restart().pause().stop();
        assertEquals("0", GameMessages.last("RefreshTokenCodeReceived"));

        GameMessages.clear();
        oauth = signInReaching("http://localhost/cb?error=access_denied");
        assertTrue(oauth.get().isFinishing());
        oauth.pause().stop();
        assertEquals("0", GameMessages.last("RefreshTokenCodeReceived"));
        // Exactly one message reached UnityPlayer by the end.
        assertEquals(1, UnityPlayer.messages.size());
    }
}
