/*
 * Static helpers that take the caller's current activity and reach Android system features:
 * dialogs and toasts, settings screens, store pages, enabling and disabling two components, window
 * brightness, real screen metrics, and ending or restarting the process. Most helpers that build
 * UI post to the activity's UI thread. Confirm boxes get a code from a shared counter and are kept
 * in a static map of weak references, so closeConfirmBox can dismiss them later by that code. The
 * progress and spinner calls delegate to SubpkgProgressDialog and OSpinnerDialog. The settings
 * helpers take a flag that opens the screen directly or first asks through showSettingWithConfirm.
 */
package com.quanetra.plugin.nativeutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUtil {
    /**
     * Keyed by the code that showConfirmBox returned. Entries are added in showConfirmBox and
     * removed only by closeConfirmBox, so a box closed by its own buttons stays listed until its
     * code is closed. Because codes repeat every 1000, a later box can replace an earlier entry
     * with the same code.
     */
    public static HashMap<Integer, WeakReference<AlertDialog>> confirmBoxes = new HashMap<Integer, WeakReference<AlertDialog>>();
    public static HashMap<Integer, WeakReference<AlertDialog>> getConfirmBoxes() {
        return confirmBoxes;
    }

    public static int requestCounterSystemUtil = 0;
    /**
     * synchronized so concurrent callers never read the same counter value. The modulo folds the
     * running count into 0..999, so after 1003 calls the returned code is 3.
     */
    public static synchronized int nextRequestCode() {
        return requestCounterSystemUtil++ % 1000; // 0 - 999
    }

    /**
     * Enables exactly one of two components named by class relative to the app's package. With
     * useMyWeb true the public one is enabled and nothing else happens. Otherwise the current pair
     * is swapped, and after 10,000 ms a daemon timer finishes the activity and kills the process,
     * since DONT_KILL_APP stops the package manager from doing that itself.
     */
    public static void changeTableIcon(final Activity activity, String TablePublicName, String TablePrivateName, Boolean useMyWeb){
        Context context = activity.getApplicationContext();
        PackageManager pm = context.getPackageManager();

        ComponentName tablePublicComponentName = new ComponentName(context, TablePublicName);
        ComponentName tablePrivateComponentName = new ComponentName(context, TablePrivateName);

        if(useMyWeb){
            pm.setComponentEnabledSetting(tablePublicComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(tablePrivateComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            int state = pm.getComponentEnabledSetting(tablePublicComponentName); // 检测 TablePublic 是否是 生效的组件
            // DEFAULT counts as enabled, so a public component never changed at runtime is the one
            // switched off on the first toggle.
            if(state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT){
                pm.setComponentEnabledSetting(tablePrivateComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(tablePublicComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                Timer timer = new Timer(true);
                timer.schedule(new TimerTask() {
                    public void run() {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 1000 * 10);
            }else{
                pm.setComponentEnabledSetting(tablePublicComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(tablePrivateComponentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                Timer timer = new Timer(true);
                timer.schedule(new TimerTask() {
                    public void run() {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 1000 * 10);
            }
        }
    }

    /**
     * A code with no entry, such as one already closed, does nothing. The entry is removed even
     * when its dialog was already collected.
     */
    public static void closeConfirmBox(final Activity activity, final int requestCode) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WeakReference<AlertDialog> boxRef = getConfirmBoxes().get(requestCode);
                if (boxRef != null) {
                    AlertDialog box = boxRef.get();
                    if (box != null) {
                        box.dismiss();
                    }
                    getConfirmBoxes().remove(requestCode);
                }
            }
        });
    }

    public static void closeSubpkgProgressDialog(Activity activity) {
        SubpkgProgressDialog.closeProgressDialog(activity);
    }

    public static void exitApp(final Activity activity) {
        // API 21 and later also removes the task from recents. Older versions finish this activity
        // and the ones below it with the same affinity.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            activity.finishAndRemoveTask();
        } else {
            activity.finishAffinity();
        }
    }

    /**
     * Reads only the top running task. Its activity count drops by one when there are several
     * activities and the top differs from the base; for example 3 becomes 2, while 1 stays 1. It
     * returns 0 when the service or the task list is null.
     */
    public static int getActivityNum(Activity activity) {
        int num = 0;
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningTaskInfo> runnings = mActivityManager.getRunningTasks(1);
            if (runnings != null) {
                ActivityManager.RunningTaskInfo mActivityManagerinfo = runnings.get(0);
                String topActivityName = mActivityManagerinfo.topActivity.getClassName();
                String baseActivityName = mActivityManagerinfo.baseActivity.getClassName();
                num = mActivityManagerinfo.numActivities;

                if (num > 1 && topActivityName.equals(baseActivityName) == false) {
                    num--;
                }
            }
        }
        return num;
    }

    public static String getPackageName(Activity activity) {
        if (activity != null) {
            return activity.getPackageName();
        }
        return null;
    }

    public static float getScreenBrightness(Activity activity) {
        // Reads the system-wide setting on a 0..255 scale and maps it to 0..1, so 128 gives about
        // 0.502, and a missing setting gives 0. A window override set by setScreenBrightness is
        // not reflected here.
        float value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
        return value;
    }

    /**
     * getRealMetrics includes the system bar areas. The result is a JSON string with pixel sizes
     * and densities, or null if building the JSON throws.
     */
    public static String getScreenRealMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        JSONObject jsonObject = new JSONObject();
        String metricsStr = null;
        try {
            jsonObject.put("widthPixels", dm.widthPixels);
            jsonObject.put("heightPixels", dm.heightPixels);
            jsonObject.put("density", dm.density);
            jsonObject.put("scaledDensity", dm.scaledDensity);
            metricsStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return metricsStr;
    }

    /**
     * The first attempt is pinned to the Play Store app by package. Any exception, for example no
     * such app installed, falls back to the https page in whatever handles it. That second
     * startActivity is not caught.
     */
    public static void jump2GooglePlayMarket(Context context) {
        try {
            String package_name = context.getPackageName();//获取包名
            if (package_name != null) {
                Uri uri = Uri.parse("market://details?id=" + package_name);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void rateApp(Activity activity) {
        String package_name = activity.getPackageName();//获取包名
        Uri uri = Uri.parse("market://details?id=" + package_name);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        int documentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT // 21+
                : 0;
        // NO_HISTORY drops the store screen once the user leaves it, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as its own task. Below API 21 the document flag is 0.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                documentFlag |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // 没安装 GP 就跳到网页版
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    public static void refreshFile(Activity activity, String filePath) {
        File file = new File(filePath);
        // Asks the media scanner to index this one file so it shows up in media providers. The
        // path is used exactly as given.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static void restartApp(Activity activity) {
        // The relaunch runs on its own thread while the calling thread finishes the activity. The
        // launch intent clears the existing task, and the process is killed right after
        // startActivity returns.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        thread.start();
        activity.finish();
    }


    /**
     * 设置屏幕亮度
     */
    public static void setScreenBrightness(Activity activity, final float brightness) {
        Log.d("setScreenBrightness", "value: " + brightness);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Window window = activity.getWindow(); // 得到当前window
                    if (window != null) {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        if (lp != null) {
                            // A window-level override on a 0..1 scale; a negative value returns
                            // control to the user's system setting. It affects only this window
                            // and does not change the value getScreenBrightness reads.
                            lp.screenBrightness = brightness;
                            window.setAttributes(lp);
                        }
                    }
                }
            });
        }
    }

    public static void setSpinnerText(Activity activity, String text) {
        OSpinnerDialog.setSpinnerText(activity, text);
    }

    public static void setSpinnerVisble(Activity activity, boolean visible) {
        OSpinnerDialog.setSpinnerVisble(activity, visible);
    }

    public static void setSubpkgProgressDialogCallback(Activity activity, BoolCallback callback) {
        SubpkgProgressDialog.setDialogCallback(activity, callback);
    }

    // type为true 确认后 进入设置
    // type为false 直接进入设置
    public static void showAppSetting(Activity activity, boolean type) {
        if (activity == null) {
            return;
        }

        Resources res = activity.getApplicationContext().getResources();
        // Wrapping the intent in a Handler.Callback lets the same action run immediately or after
        // confirmation. The message argument is ignored, so passing null is fine.
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                localIntent.setData(uri);
                activity.startActivity(localIntent);
                return true;
            }
        };

        if (type == true) {
            // Unlike showConfirmBox, this path builds the dialog on the calling thread, so with
            // type true the caller must already be on the UI thread. The title is empty, the
            // message is looked up by name, and the button labels come from the system's yes and
            // no strings.
            showSettingWithConfirm(activity, callback, "", res.getString(activity.getApplicationContext().getResources().getIdentifier("system_tip_app_setting", "string", activity.getPackageName())),
                    Resources.getSystem().getString(android.R.string.yes),
                    Resources.getSystem().getString(android.R.string.no));
        } else {
            callback.handleMessage(null);
        }
    }

    // 显示通用的对话框
    public static int showConfirmBox(final Activity activity, final String title, final String confirmContent, final String yesText, final String noText, final BoolCallback callback) {
        // Returns -1 when there is no activity. Otherwise the code is returned at once, before the
        // dialog exists. A closeConfirmBox posted afterwards still finds it, because both
        // runnables queue on the same UI thread.
        if (activity == null) {
            return -1;
        }

        final int requestCode = nextRequestCode();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog dialog = builder.setTitle(title).setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (callback != null) {
                            callback.onCallback(true);
                        }
                    }
                }).setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (callback != null) {
                            callback.onCallback(false);
                        }
                    }
                }).setMessage(confirmContent).create();

                // Not cancelable, so only the two buttons or closeConfirmBox close it. Closing
                // through closeConfirmBox invokes no callback.
                dialog.setCancelable(false);
                dialog.show();
                getConfirmBoxes().put(requestCode, new WeakReference<AlertDialog>(dialog));
            }
        });
        return requestCode;
    }

    public static void showExitConfirm(final Activity activity) {
        if (activity == null) {
            return;
        }

        final Resources res = activity.getApplicationContext().getResources();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int msg = activity.getApplicationContext().getResources().getIdentifier("system_tip_exit", "string", activity.getPackageName());
                // Yes finishes the activity and kills the process. The empty Cancel listener
                // leaves the dialog to close through the default button handling.
                new AlertDialog.Builder(activity).setTitle(res.getString(msg)).setPositiveButton(Resources.getSystem().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).setNegativeButton(Resources.getSystem().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
    }

    public static void showNotice(final Activity activity, final String message, final boolean lengthLong) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showNotificationSetting(Activity activity, boolean type) {
        if (activity == null) {
            return;
        }

        Resources res = activity.getApplicationContext().getResources();

        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                try {
                    Intent intent = new Intent();
                    // The branch above N_MR1 covers API 26 and later and uses the standard package
                    // extra. API 21 to 25 pass the package and uid under the literal extra keys,
                    // and anything older opens the app details screen.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        //8.0及以上
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //5.0～7.1
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", activity.getPackageName());
                        intent.putExtra("app_uid", activity.getApplicationInfo().uid);

                    } else {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    }

                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();

                    try {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        localIntent.setData(uri);
                        activity.startActivity(localIntent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                return true;
            }
        };

        if (type == true) {
            showSettingWithConfirm(activity, callback, "", res.getString(activity.getApplicationContext().getResources().getIdentifier("system_tip_notification_setting", "string", activity.getPackageName())),
                    Resources.getSystem().getString(android.R.string.yes),
                    Resources.getSystem().getString(android.R.string.no));
        } else {
            callback.handleMessage(null);
        }
    }

    /**
     * On accept it dismisses, then runs the callback with a null message. Refuse only dismisses.
     * The dialog is cancelable and is created on the calling thread.
     */
    public static void showSettingWithConfirm(final Activity activity, final Handler.Callback callback, String title, String message, String accept, String refuse) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                callback.handleMessage(null);
            }
        });
        builder.setNegativeButton(refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(true);
        android.app.AlertDialog destroyDialog = builder.create();
        destroyDialog.show();
    }

    /**
     * This overload starts a plain intent built from the action string instead of running a
     * callback; otherwise it behaves like the one above.
     */
    public static void showSettingWithConfirm(final Activity activity, final String action, String title, String message, String accept, String refuse) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(action);
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton(refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(true);
        android.app.AlertDialog destroyDialog = builder.create();
        destroyDialog.show();
    }

    public static void showSubpkgProgressDialog(Activity activity, float progress, String text) {
        SubpkgProgressDialog.showProgressDialog(activity, progress, text);
    }

    // type为true 确认后 进入设置
    // type为false 直接进入设置
    public static void showWifiSetting(Activity activity, boolean type) {
        if (activity == null) {
            return;
        }

        Resources res = activity.getApplicationContext().getResources();
        if (type == true) {
            showSettingWithConfirm(activity, Settings.ACTION_WIRELESS_SETTINGS, "", res.getString(activity.getApplicationContext().getResources().getIdentifier("system_tip_network_setting", "string", activity.getPackageName())),
                    Resources.getSystem().getString(android.R.string.yes),
                    Resources.getSystem().getString(android.R.string.no));
        } else {
            // Without confirmation the wireless settings screen opens at once on the calling
            // thread.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    public static void viewAppInStore(final Activity activity) {
        // Unlike jump2GooglePlayMarket and rateApp, this has no fallback, so startActivity throws
        // ActivityNotFoundException when nothing handles the market URI.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
