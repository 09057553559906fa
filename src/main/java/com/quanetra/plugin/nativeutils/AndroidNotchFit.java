/*
 * Adapts an activity to the display cutout through the NotchFit library, in full-screen or
 * translucent mode, and reports the cutout height as an int through an IntCallback. Each entry
 * point posts NotchFit.fit to the UI thread, so it returns before the height is known and the
 * value arrives later in onNotchReady. A null activity returns silently and the callback is never
 * called.
 */
package com.quanetra.plugin.nativeutils;

import android.app.Activity;
import android.util.Log;

import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class AndroidNotchFit {

    static public void notchFitFullScreen(final Activity activity, final IntCallback callback) {
        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotchFit.fit(activity, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
                    @Override
                    public void onNotchReady(NotchProperty notchProperty) {
                        int height = notchProperty.getNotchHeight();
                        Log.e("--notchfit ", String.valueOf(notchProperty.getNotchHeight()));
                        // A null callback is allowed; the height is then only written to the log.
                        if(callback != null) {
                            callback.onCallback(height);
                        }
                    }
                });

            }
        });
    }

    /**
     * Same flow as notchFitFullScreen, differing only in NotchScreenType.TRANSLUCENT.
     */
    static public void notchFitTranslucent(final Activity activity, final IntCallback callback) {

        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotchFit.fit(activity, NotchScreenType.TRANSLUCENT, new OnNotchCallBack() {
                    @Override
                    public void onNotchReady(NotchProperty notchProperty) {
                        int height = notchProperty.getNotchHeight();
                        Log.e("--notchfit ", String.valueOf(notchProperty.getNotchHeight()));

                        if(callback != null) {
                            callback.onCallback(height);
                        }
                    }
                });
            }
        });
    }
}
