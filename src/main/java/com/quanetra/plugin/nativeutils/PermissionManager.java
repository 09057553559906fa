/*
 * Checks and requests Android runtime permissions for an activity and prompts about disabled
 * notifications, using rationale texts read by name from the app's string resources. Most entry
 * points first call init, which loads those texts once per process; texts given earlier through
 * setRationale or setNotificationRationale are kept, because loading never overwrites existing
 * values. requestPermission returns at once when the permission is held, otherwise it either shows
 * the system prompt, shows a rationale dialog whose positive button does so, or, for apps
 * targeting below M, leads to the app settings screen. Every system request uses request code 0.
 */
package com.quanetra.plugin.nativeutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PermissionManager {

    /**
     * Null until loaded or set; loadRationales fills it only while it is still null.
     */
    public static String notificationRationale = null;
    /**
     * Permission name to rationale text; a permission with no entry never gets a rationale dialog
     * in requestPermission, and setRationale adds or replaces entries.
     */
    public static HashMap<String, String> rationales = new HashMap<>();
    /**
     * Set by init after the first load attempt; loadRationales catches its own exceptions, so a
     * failed load is not retried.
     */
    public static boolean initialized = false;

    public static void loadRationales(Context context) {
        try {
            Resources resources = context.getApplicationContext().getResources();
            String packageName = context.getPackageName();
            HashMap<String, Integer> resourceIds = new HashMap<>();
            // Ids are looked up by name; a missing string gives 0 and that permission is skipped
            // below. Only these six permissions can get resource text; others need setRationale.
            resourceIds.put(android.Manifest.permission.READ_PHONE_STATE, resources.getIdentifier("permission_desc_read_phone_state", "string", packageName));
            resourceIds.put(android.Manifest.permission.RECORD_AUDIO, resources.getIdentifier("permission_desc_record_audio", "string", packageName));
            resourceIds.put(android.Manifest.permission.CAMERA, resources.getIdentifier("permission_desc_camera", "string", packageName));
            resourceIds.put(android.Manifest.permission.READ_CONTACTS, resources.getIdentifier("permission_desc_read_contacts", "string", packageName));
            resourceIds.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, resources.getIdentifier("permission_desc_access_coarse_location", "string", packageName));
            resourceIds.put(android.Manifest.permission.SEND_SMS, resources.getIdentifier("permission_desc_send_sms", "string", packageName));
            Iterator<Map.Entry<String, Integer>> it = resourceIds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                String permission = entry.getKey();
                int resourceId = entry.getValue();
                // Entries already present, such as those from setRationale, win over resource
                // text.
                if (!rationales.containsKey(permission) && resourceId != 0) {
                    String rationale = resources.getString(resourceId);
                    rationales.put(permission, rationale);
                }
            }
            if (notificationRationale == null) {
                String notificationRationaleKey = "permission_rationale_notification";
                // If the string is missing the id is 0, getString throws, and the catch logs it,
                // leaving notificationRationale null.
                notificationRationale = resources.getString(resources.getIdentifier(notificationRationaleKey, "string", packageName));
            }
        } catch (Exception e) {
            Log.e("OceanSDK", "load rationale failed:" + e);
        }
    }

    public static void checkNotificationEnabled(final Activity activity) {
        init(activity);
        Resources resources = activity.getApplicationContext().getResources();
        boolean enabled = isNotificationEnabled(activity);
        if (!enabled) {
            // The permission_tip_request string must exist: an id of 0 makes getString throw, and
            // nothing here catches it. The message may be null when no notification text was
            // loaded or set.
            int titleResourceId = resources.getIdentifier("permission_tip_request", "string", activity.getPackageName());
            new AlertDialog.Builder(activity)
                    .setTitle(resources.getString(titleResourceId))
                    .setPositiveButton(Resources.getSystem().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemUtil.showNotificationSetting(activity, false);
                        }
                    })
                    .setNegativeButton(Resources.getSystem().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setMessage(notificationRationale)
                    .show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean getPermissionSate(Context ctx, String permission) {
        init(ctx);

        boolean result = false;
        // A null context or empty name yields false.
        if (ctx != null && !TextUtils.isEmpty(permission)) {
            // Below Android 6.0 runtime permissions do not exist, so true is returned without a
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ApplicationInfo info = ctx.getApplicationContext().getApplicationInfo();
                int targetVer = info.targetSdkVersion;
                // Apps targeting N or above use the platform check; older targets go through
                // androidx PermissionChecker, which also considers app-op state.
                if (targetVer >= Build.VERSION_CODES.N) {
                    if (ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                        result = true;
                } else {
                    if (PermissionChecker.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED)
                        result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    public static void init(Context ctx) {

        if (!initialized && ctx != null) {
            loadRationales(ctx);
            initialized = true;
        }
    }

    public static boolean isNotificationEnabled(Activity activity) {

        init(activity);

        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public static void requestPermission(final Activity activity, final String permission) {
        requestPermission(activity, permission, null, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(final Activity activity, final String permission, final String positiveButton, final String negativeButton) {

        init(activity);

        if (activity == null || TextUtils.isEmpty(permission)) {
            return;
        }
        // Null or empty labels fall back to the system Yes and Cancel strings.
        final String positiveSetting = TextUtils.isEmpty(positiveButton) ? Resources.getSystem().getString(android.R.string.yes) : positiveButton;
        final String negativeSetting = TextUtils.isEmpty(negativeButton) ? Resources.getSystem().getString(android.R.string.cancel) : negativeButton;

        String showText = "";
        if (rationales.containsKey(permission)) {
            showText = rationales.get(permission);
        }

        Resources resources = activity.getApplicationContext().getResources();
        boolean granted = getPermissionSate(activity, permission);
        if (granted) {
            NLog.d(String.format("Permission: %s is already granted ", permission));
            return;
        }
        // Below M getPermissionSate has already returned true, so only devices on M or later reach
        // the branches below.
        ApplicationInfo info = activity.getApplicationContext().getApplicationInfo();
        int targetVer = info.targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SDK version upper than 6.0
            if (targetVer >= Build.VERSION_CODES.M) {
                // target SDK version upper than 6.0
                boolean shouldShow = activity.shouldShowRequestPermissionRationale(permission);
                // The rationale dialog appears only when the system advises one and text exists;
                // only its positive button sends the request. Otherwise the system prompt is shown
                // directly.
                if (shouldShow && !TextUtils.isEmpty(showText)) {
                    int titleResourceId = resources.getIdentifier("permission_tip_request", "string", activity.getPackageName());
                    new AlertDialog.Builder(activity)
                            .setTitle(resources.getString(titleResourceId))
                            .setPositiveButton(positiveSetting, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.requestPermissions(new String[]{permission}, 0);
                                }
                            })
                            .setNegativeButton(negativeSetting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setMessage(showText)
                            .show();
                } else {
                    activity.requestPermissions(new String[]{permission}, 0);
                }
            } else {
                // targetVer < 6.0
                int titleResourceId = resources.getIdentifier("permission_tip_request", "string", activity.getPackageName());
                // Apps targeting below M are sent toward app settings; with no rationale text the
                // confirm dialog is skipped and settings open at once.
                showAppSettingConfirmDialog(activity, resources.getString(titleResourceId), showText, positiveSetting, negativeSetting);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String permissions) {

        init(activity);

        if (activity == null)
            return;

        // permissions is a JSON array string, e.g.
        // ["android.permission.CAMERA","android.permission.RECORD_AUDIO"]; if either is missing
        // both are requested together, including one already granted.
        List<String> requestPermissions = new ArrayList<>();
        boolean needRequest = false;
        try {
            JSONArray array = new JSONArray(permissions);
            for (int i = 0; i < array.length(); ++i) {
                String role = array.getString(i);
                requestPermissions.add(role);
                if (!getPermissionSate(activity, role)) {
                    needRequest = true;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON stops parsing, but entries read before the error are still requested
            // if any of them is missing.
            e.printStackTrace();
        }

        // Nothing is requested when every listed permission is already held or the array is empty.
        if (needRequest) {
            String[] anyPermissions = new String[requestPermissions.size()];
            requestPermissions.toArray(anyPermissions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(anyPermissions, 0);
            }
        }
    }

    public static void setNotificationRationale(String rationale) {
        PermissionManager.notificationRationale = rationale;
    }

    public static void setRationale(String permission, String rationale) {
        // A text set here is never replaced by loadRationales.
        rationales.put(permission, rationale);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // False on devices below M, for a null activity, or for an empty permission name; this
        // method does not call init.
        if (activity != null && !TextUtils.isEmpty(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public static void showAppSetting(Activity activity) {

        init(activity);

        if (activity == null)
            return;

        Intent intent = new Intent();
        // Opens this app's details page in system settings, addressed by a package: URI.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void showAppSettingConfirmDialog(final Activity activity, String title, String message, String ok, String cancel) {

        init(activity);

        if (activity == null)
            return;

        final String okText = TextUtils.isEmpty(ok) ? Resources.getSystem().getString(android.R.string.yes) : ok;
        final String cancelText = TextUtils.isEmpty(cancel) ? Resources.getSystem().getString(android.R.string.cancel) : cancel;

        // An empty message skips confirmation and opens settings at once; the positive button also
        // opens them.
        if (TextUtils.isEmpty(message)) {
            showAppSetting(activity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showAppSetting(activity);
                }
            });
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.create().show();
        }
    }
}
