/*
 * Implements BaseBonjour's channel hooks for a build with no outside account or store SDK. Login
 * uses a per-device guest id, payments and product queries answer with failure, and share or
 * invite requests go to ShareHelper by platform code. Instance gives one lazily created object.
 * The hooks read inherited state (appContext, appActivity, notify, userInfo, platformData), so
 * sdkInit needs appContext and appActivity set before it runs. Results go back to the game through
 * notify callbacks or through ShareHelper's and GSCallbackHelper's reporting.
 */
package com.quatanex.figuregp;

import android.app.Activity;
import android.content.Intent;

import com.gs.android.ShareHelper;
import com.gs.android.base.GSCallbackHelper;
import com.quanetra.plugin.oceansdk.BaseBonjour;
import com.quanetra.plugin.oceansdk.OAnalytics;
import com.quanetra.plugin.oceansdk.OData;
import com.quanetra.plugin.oceansdk.OLog;
import com.quanetra.plugin.oceansdk.OUtil;
import com.quanetra.plugin.utils.MD5Util;

/**
 * This app's channel. There is no outside channel SDK: the guest account stands in for sign-in,
 * the store answers unpaid, and sharing goes through ShareHelper.
 */
public class OceanBonjour extends BaseBonjour {

    private static OceanBonjour instance;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized OceanBonjour Instance() {
        if (instance == null) {
            instance = new OceanBonjour();
        }
        return instance;
    }

    @Override
    public void sdkInit() {
        // ShareHelper is set up before any share call can reach it. Init is then reported as
        // succeeded unless ShareHelper.init throws.
        ShareHelper.init(appContext, appActivity.getApplication());
        onInitFinishCommon(true);
    }

    @Override
    public void sdkLogin(OData.BaseData loginData) {
        // The guest id from OUtil acts as the account id and its MD5 as the token. The guest flag
        // and login state are set before the token is recorded and sent.
        String guestId = OUtil.getGuestId(appActivity);
        recordIsGuest(true);
        updateLoginState(true);
        recordAndSendToken(guestId, MD5Util.md5(guestId));
    }

    @Override
    public void sdkLogout() {
        // Local logout state is settled first, and only then is the game told.
        onLogoutCommon(true);
        notify.logout();
    }

    @Override
    public void sdkSwitchAccount(String loginInfo) {
        // loginInfo is ignored; switching with or without it behaves the same.
        sdkSwitchAccount();
    }

    @Override
    public void sdkSwitchAccount() {
        // Switching is a logout followed by a relogin request to the game, and no account data is
        // carried across.
        sdkLogout();
        notify.reLogin();
    }

    @Override
    public void sdkSendPlayerInfo(String js) {
        // Player info is only parsed into userInfo; nothing is sent onward. The JSON entry point
        // below does the same.
        userInfo.StringToData(js, false);
    }

    @Override
    public void sdkSendPlayerInfoJson(String js) {
        userInfo.StringToData(js, false);
    }

    @Override
    public void sdkPay(OData.PayInfoData payInfo) {
        // Each pay request is answered at once with a failure and this reason text, whatever
        // payInfo holds.
        notify.payFail("store not available");
    }

    @Override
    public void sdkGetProductsInfo(OData.BaseData jsData) {
        OData.BaseData result = new OData.BaseData();
        // The game gets a reply straight away, with common_result false and the reason text, so a
        // product query never waits.
        result.SetBool("common_result", false);
        result.SetData("common_reason", "store not available");
        notify.sendProductInfo(result);
    }

    /**
     * share_platform uses ShareHelper's codes: 0 Facebook, 1 Twitter, 2 KakaoStory; any other
     * or none is answered as a failed share.
     */
    @Override
    public void sdkShare(OData.BaseData js) {
        String content = js.GetData("share_info_content");
        // The default of -1 sends a missing share_platform into the default branch below.
        int platform = js.GetInt("share_platform", -1);
        switch (platform) {
            case 0:
                ShareHelper.facebookShare(appActivity, content);
                break;
            case 1:
                ShareHelper.twitterShare(appActivity, content);
                break;
            case 2:
                ShareHelper.kakaoStoryShareContent(appActivity, content);
                break;
            default:
                OLog.e("sdkShare unknown share_platform: " + js.GetData("share_platform"));
                // Failure is reported with the platform as given (-1 when missing) and code 2, the
                // code ShareHelperTest expects for failed shares.
                GSCallbackHelper.onShareFailed(platform, 2,
                        appActivity.getString(R.string.gs_string_share_failed));
        }
    }

    @Override
    public void sdkInvite(OData.BaseData js) {
        // An invite is handled as a share, so it reads the same share_platform and
        // share_info_content keys.
        sdkShare(js);
    }

    @Override
    public void sdkShowToolBar() {
        OLog.d("sdkShowToolBar: this channel has no toolbar");
    }

    @Override
    public void sdkHideToolBar() {
        OLog.d("sdkHideToolBar: this channel has no toolbar");
    }

    @Override
    public void sdkShowPersonCenter() {
        OLog.d("sdkShowPersonCenter: this channel has no person center");
    }

    @Override
    public void sdkHidePersonCenter() {
        OLog.d("sdkHidePersonCenter: this channel has no person center");
    }

    @Override
    public void sdkExit() {
        // Exit is handed to the game's exit flow; the channel shows nothing itself.
        notify.exitflow();
    }

    @Override
    public void sdkReportBuriedPoint(String js) {
        OData.BaseData data = new OData.BaseData();
        // event_id inside the JSON names the event. The whole parsed data and the shared
        // platformData are sent along with it.
        data.StringToData(js);
        OAnalytics.sendEvent(appActivity, data.GetData("event_id"), platformData, data);
    }

    @Override
    public void sdkReportCrash(String js) {
        // A crash report is only logged; it is not sent anywhere.
        OLog.e("sdkReportCrash " + js);
    }

    @Override
    public void sdkUpgradeGuest(OData.BaseData js) {
        // An upgrade only clears the guest flag and tells the game; no new id or token is made.
        recordIsGuest(false);
        notify.upgradeGuest();
    }

    // The lifecycle and result hooks have nothing to forward to in this channel.
    @Override
    public void sdkOnDestroy() {}

    @Override
    public void sdkOnPause() {}

    @Override
    public void sdkOnResume() {}

    @Override
    public void sdkOnStart() {}

    @Override
    public void sdkOnStop() {}

    @Override
    public void sdkOnRestart() {}

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void sdkOnNewIntent(Intent intent) {}

    @Override
    public void sdkOnRequestPermissionsResult(Activity sender, int requestCode, String[] permissions, int[] grantResults) {}
}
