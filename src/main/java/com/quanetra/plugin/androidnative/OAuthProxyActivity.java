/*
 * Drives an OAuth authorization-code sign-in for Unity inside an embedded WebView.
 * StartGenerateRefreshTokenRequest builds the authorization URL and starts this activity, onStart
 * loads it once, and the WebView client watches for navigation to the redirect URL. A code found
 * there is sent to AndroidNativeUtility as "1|code" and the activity finishes; if it finishes
 * without a code, onStop sends "0".
 */
package com.quanetra.plugin.androidnative;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class OAuthProxyActivity extends Activity {

    /**
     * tokenReceived decides in onStop whether "0" is sent; signInStarted keeps onStart from
     * rebuilding the WebView when the activity restarts.
     */
    private boolean tokenReceived = false;
    private boolean signInStarted = false;

    public static void StartGenerateRefreshTokenRequest(String redirectUrl, String clientId) {
        Log.d("AndroidNative", "OAuthProxyActivity::StartGenerateRefreshTokenRequest");

        Intent intent = new Intent(UnityPlayer.currentActivity, OAuthProxyActivity.class);
        intent.putExtra("TASK_ID", 10101);
        intent.putExtra("REDIRECT_URL", redirectUrl);
        // redirectUrl and clientId are concatenated without URL encoding, so they must already be
        // valid query values.
        String url = "https://accounts.google.com/o/oauth2/auth?scope=https://www.googleapis.com/auth/androidpublisher&response_type=code&access_type=offline&redirect_uri=" + redirectUrl + "&client_id=" + clientId;
        intent.putExtra("GENERATE_REFRESH_TOKEN_URL", url);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    public void RefreshTokenCodeReceived(String code) {
        Log.d("AndroidNative", "OAuthProxyActivity::RefreshTokenCodeReceived code " + code);

        // Set before finish() so onStop does not also send the "0" failure.
        tokenReceived = true;
        UnityPlayer.UnitySendMessage("AndroidNativeUtility", "RefreshTokenCodeReceived", "1" + "|" + code);

        finish();
    }

    @Override
    protected void onStart() {
        Intent intent = getIntent();
        int taskId = intent.getIntExtra("TASK_ID", -1);
        Log.d("AndroidNative", "OAuthProxyActivity::onStart taskId:" + taskId);
        if(taskId == 10101 && !signInStarted) {
            Log.d("AndroidNative", "Time to start Generate Refresh Token request");
            signInStarted = true;

            WebView browser = new WebView(this);
            browser.setWebViewClient(new OAuthProxyWebViewClient(this, intent.getStringExtra("REDIRECT_URL")));
            browser.clearCache(true);
            browser.clearHistory();

            WebSettings webSettings = browser.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            setContentView(browser);

            browser.loadUrl(intent.getStringExtra("GENERATE_REFRESH_TOKEN_URL"));

        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("AndroidNative", "OAuthProxyActivity::onStop");

        // isFinishing() limits the failure report to the activity really closing, e.g. back press
        // or a refused sign-in, and not to it merely being hidden.
        if(!tokenReceived && isFinishing()) {
            UnityPlayer.UnitySendMessage("AndroidNativeUtility", "RefreshTokenCodeReceived", "0");
        }

        super.onStop();
    }

    private class OAuthProxyWebViewClient extends WebViewClient {

        private OAuthProxyActivity ownerActivity;
        private String redirectUrl;

        public OAuthProxyWebViewClient(OAuthProxyActivity activity, String redirectUrl) {
            ownerActivity = activity;
            this.redirectUrl = redirectUrl;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Checked at each page start, redirects included; e.g. a redirectUrl page with
            // "?code=xyz" yields "xyz", while one without a code finishes the activity.
            if(url.startsWith(redirectUrl)) {

                String code = Uri.parse(url).getQueryParameter("code");
                if(code == null) {
                    // Refused: closing sends the failure.
                    ownerActivity.finish();
                    return;
                }
                ownerActivity.RefreshTokenCodeReceived(code);
            }
        }

    }
}
