/*
 * A Unity player activity that gathers platform data in onCreate and forwards lifecycle, result,
 * intent, permission, focus, configuration and touch events to a BaseBonjour. Nothing is forwarded
 * until setupBonjour has run, because each handler checks mBonjour for null first. Every lifecycle
 * handler calls super before the bonjour, so the Unity side sees each event first;
 * dispatchTouchEvent is the one exception and reaches the bonjour before super.
 */
package com.quanetra.plugin.oceansdk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: it keeps the platform data and hands each of its events to the bonjour
 * that setupBonjour gives it.
 */
public class BaseMainActivity extends UnityPlayerActivity {

    /**
     * Filled in onCreate and read by other code through this public field.
     */
    public OData.BaseData mPlatformData = new OData.BaseData();
    /**
     * Starts empty; nothing here fills it.
     */
    public OData.BaseData mCpConfigData = new OData.BaseData();

    public BaseBonjour mBonjour;

    public void setupBonjour(BaseBonjour bonjour) {
        // mBonjour is set before bonjour.onCreate runs, so the bonjour can already be reached
        // through the activity while it sets itself up.
        mBonjour = bonjour;
        bonjour.onCreate(this, this);
    }

    public void onSdkInitFinish(boolean result) {
        OLog.d("onSdkInitFinish " + result);
    }

    /**
     * Fills the platform data (device ids and details, platform, flow id, version code, and the
     * application's channel_id and game meta-data) before the bonjour takes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id info is copied first, so the keys set after it overwrite any it holds with the
        // same name.
        mPlatformData.CopyAttByData(OAnalytics.getIdInfo(this, true));
        mPlatformData.SetData(OConst.AttName.PLATFORM, OConst.PLAT_ANDROID);
        mPlatformData.SetData(OConst.AttName.FLOW_UUID, OUtil.getFlowUUID(this));
        try {
            // If the package cannot be found, the error is only logged and the version code stays
            // unset.
            mPlatformData.SetInt(OConst.AttName.APP_VERSION_CODE,
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Each meta-data key is stored only when present; a missing one leaves no entry, so
        // GetData later returns "" for it.
        for (String key : new String[]{OConst.AttName.CHANNEL_ID, OConst.AttName.GAME}) {
            String value = OUtil.readMetaDataFromApplication(this, key);
            if (value != null) mPlatformData.SetData(key, value);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBonjour != null) mBonjour.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mBonjour != null) mBonjour.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBonjour != null) mBonjour.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBonjour != null) mBonjour.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBonjour != null) mBonjour.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBonjour != null) mBonjour.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBonjour != null) mBonjour.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        if (mBonjour != null) mBonjour.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then the bonjour gets the activity so it can reopen pickers or
        // choosers once permission is granted.
        if (mBonjour != null) mBonjour.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mBonjour != null) mBonjour.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBonjour != null) mBonjour.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bonjour sees the touch first, but any result it gives is ignored; the event always
        // goes on to super.
        if (mBonjour != null) mBonjour.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
