/*
 * Runs as a short-lived helper activity that Unity code starts through static starters, each
 * packing a TASK_ID and its arguments into an Intent for this class. onStart reads TASK_ID once,
 * guarded by taskStarted, and opens an image or video chooser, a bridged intent, a URL view or a
 * permission request. onActivityResult and onRequestPermissionsResult then report to named Unity
 * objects through UnitySendMessage and finish the proxy. A separate branch of onStart handles a
 * local-notification open action by cancelling the notification and starting the app's launch
 * intent with two extras. The last intent seen by onStart is kept in a static field that
 * getStartIntent returns.
 */
package com.quanetra.plugin.androidnative;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;
import com.quanetra.plugin.androidnative.features.CameraAPI;
import com.quanetra.plugin.androidnative.utils.NativeUtility;

import java.io.File;

/**
 * Request codes used with startActivityForResult match the TASK_ID values (3, 5, 6), so
 * onActivityResult can route by them; image pick codes come from CameraAPI, which starts its
 * chooser against this activity.
 */
public class AndroidNativeProxy extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Extra keys placed on the relaunch intent after a notification open; a reader has to use
     * these exact strings, spelling included.
     */
    public static final String APP_ACTIVATED_BY_NOTIFICATOIN = "APP_ACTIVATED_BY_NOTIFICATOIN";
    public static final String NOTIFICATION_USER_INFO = "NOTIFICATION_USER_INFO";

    /**
     * Task 3: the URL is opened by onStart with ACTION_VIEW, and nothing is reported back when
     * that view returns.
     */
    public static void StartTwitterProxyActivity(String url) {
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 3);
        intent.putExtra("TWITTER_URL_KEY", url);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Task 0: starts the Intent wrapped by startProxyForResult under the caller's request code,
     * which is 0 if missing; unless that code matches a case in onActivityResult, the result is
     * only logged before the proxy finishes.
     */
    private void startBridgedIntent() {
        int req = getIntent().getIntExtra("BRIDGED_REQUEST_CODE_KEY", 0);
        Intent i = getIntent().getParcelableExtra("BRIDGED_INTENT");

        startActivityForResult(i, req);
    }
    /**
     * Set on every onStart from getIntent(); being static, it outlives this proxy instance and
     * holds the intent of the most recently started proxy.
     */
    private static Intent startIntent = null;

    private String shareText;
    private String shareCaption;
    /**
     * onStart runs again when the chooser, viewer or permission dialog returns; without this flag
     * the task would be launched a second time.
     */
    private boolean taskStarted;

    public static Intent getStartIntent() {
        return startIntent;
    }

    /**
     * Task 6: text and caption travel as extras, are copied into shareText and shareCaption in
     * onStart, and are used once the picked video is shared.
     */
    public static void getVideoAndStartSharing(String text, String caption){
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 6);
        intent.putExtra("message", text);
        intent.putExtra("caption", caption);

        UnityPlayer.currentActivity.startActivity(intent);
    }
    
    /**
     * Task 1: the chooser result comes back to this activity and is handed to CameraAPI.
     */
    public static void startImageChooserProxy() {
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 1);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static void startImagesChooserProxy() {
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 2);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static void startVideoChooserProxy() {
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 5);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Task 4: the permissions travel as one string that NativeUtility.StringToArray splits in
     * onStart; the answer arrives in onRequestPermissionsResult.
     */
    public static void startPermisionsRequestProxy(String permissionsList) {
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 4);
        intent.putExtra("PERMISSIONS_LIST", permissionsList);

        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Wraps inputIntent so it is started for result from this proxy rather than from the Unity
     * activity.
     */
    public static void startProxyForResult(Intent inputIntent, int requestCode) {
        Intent intent = new Intent(UnityPlayer.currentActivity, AndroidNativeProxy.class);
        intent.putExtra("TASK_ID", 0);
        intent.putExtra("BRIDGED_REQUEST_CODE_KEY", requestCode);
        intent.putExtra("BRIDGED_INTENT", inputIntent);

        UnityPlayer.currentActivity.startActivity(intent);
    }


    public void GetImageFromGallery() {
        CameraAPI.GetInstance().StartImageChooser(this);
    }

    public void GetImagesFromGallery() {

        CameraAPI.GetInstance().StartImagesChooser(this);
    }

    public void GetVideoForSharing() {
        Intent intent = new Intent();

        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 6 selects the share branch in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Video"),6);
    }

    public void GetVideoPathFromGallery() {
        Intent intent = new Intent();

        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 5 selects the branch that reports the path to Unity.
        startActivityForResult(Intent.createChooser(intent, "Select Video"),5);
    }

    @SuppressLint("NewApi")
    public String getFilePath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException when the document id is not numeric.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // Set for every media document type; when the type is none of the three, the query
                // runs against the original document URI with this selection.
                selection = "_id=?";
                selectionArgs = new String[] {
                        split[1]
                };
            }
        }
        // Also reached by content URIs that are not documents, with null selection, so the first
        // row the provider returns is used.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null) {

                    // Throws IllegalArgumentException when the provider has no _data column; the
                    // finally block still closes the cursor.
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
    /**
     * Authority checks that getFilePath uses to choose how a document URI is rewritten.
     */
    public boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resIntent) {
        Log.d("AndroidNative", "AndroidNativeProxy::onActivityResult " + requestCode + " " + resultCode);
        switch (requestCode) {
            case 1:
            // CameraAPI parses and reports image picks; exceptions are caught and logged so
            // finish() still runs.
            case CameraAPI.PICK_IMAGE_REQUEST_CODE:
            case CameraAPI.PICK_IMAGES_REQUEST_CODE:
                try {
                    CameraAPI.GetInstance().onActivityResult(requestCode, resultCode, resIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AndroidNative", "AndroidNativeProxy::onActivityResult Error: " + e.getMessage());
                }
                break;
            // On success sends "resultCode|path" to AndroidCamera, e.g.
            // "-1|/storage/emulated/0/DCIM/a.mp4" since RESULT_OK is -1; an exception while
            // resolving sends "0|" plus its message.
            case 5:
                if (resultCode == RESULT_OK) {
                    if(resIntent != null) {
                        if (resIntent.getData() != null) {
                            Uri FilePathUri = resIntent.getData();
                            try {
                                String AbsolutePath = getFilePath(UnityPlayer.currentActivity.getApplicationContext(), FilePathUri);
                                File videoFile = new File(AbsolutePath);
                                UnityPlayer.UnitySendMessage("AndroidCamera", "OnVideoPickedCallback", Integer.toString(resultCode) + "|" + videoFile.getAbsolutePath());
                            } catch (Exception e) {
                                UnityPlayer.UnitySendMessage("AndroidCamera", "OnVideoPickedCallback", Integer.toString(0) + "|" + e.getMessage());
                                Log.d("AndroidNative", String.valueOf(e.getMessage()));
                                e.printStackTrace();
                            }
                            // This break sits inside the success path, so only a picked video
                            // skips the failure report; a cancel, null intent or null data falls
                            // through to it.
                            break;
                        }
                    }
                }
                // Failure format is "0|resultCode", e.g. "0|0" for a user cancel.
                UnityPlayer.UnitySendMessage("AndroidCamera", "OnVideoPickedCallback", Integer.toString(0) + "|" + Integer.toString(resultCode));
                Log.d("AndroidNative", "Failed to choose video file. Result code: " + resultCode);
                break;
            case 6:

                // Shares the picked video through a chooser; FileProvider needs a provider
                // declared under packageName + ".imagefileprovider" whose paths cover the file,
                // otherwise getUriForFile throws and the failure is only logged. Unity gets no
                // callback from this branch.
                if (resultCode == RESULT_OK) {
                    if(resIntent != null) {
                        if (resIntent.getData() != null) {
                            Uri FilePathUri = resIntent.getData();
                            String AbsolutePath = null;
                            try {
                                AbsolutePath = getFilePath(UnityPlayer.currentActivity.getApplicationContext(), FilePathUri);
                                File videoFile = new File(AbsolutePath);
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".imagefileprovider", videoFile));
                                startActivity(Intent.createChooser(shareIntent, shareCaption));

                            } catch (Exception e) {
                                Log.d("AndroidNative", String.valueOf(e.getMessage()));
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                Log.d("AndroidNative", "Failed to choose video file. Result code: " + resultCode);
                break;
            // Codes 2, 3 and 4 only log or pass through, and the proxy then finishes like any
            // other.
            case 2:
                break;
            case 3:
            {
                break;
            }
            case 4:
            {
                Log.d("AndroidNative", "REQUEST_PERMISSIONS_TASK");
                break;
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, resIntent);
        // Closes the proxy right after the result so it does not stay on screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("AndroidNative", "onRequestPermissionsResult");

        UnityPlayer.UnitySendMessage("PermissionsManager", "OnPermissionsResult", NativeUtility.ArrayToString(permissions) + "|%|" + NativeUtility.ArrayToString(grantResults));

        finish();
    }

    @Override
    protected void onStart() {
        // Stored before any branch, so it also records notification-open intents and restarts
        // after a chooser returns.
        AndroidNativeProxy.startIntent = this.getIntent();
        Log.d("AndroidNative", "AndroidNativeProxy onStart");
        if(this.getIntent() != null) {
            String action = this.getIntent().getAction();

            if(action != null) {
                if (action.equals("com.quanetra.plugin.androidnative.local.intent.OPEN")) {
                    super.onStart();

                    Log.d("AndroidNative", "Application started via Local Notification click");

                    // The notification intent carries another Intent under "bundle" whose extras
                    // hold ID_KEY and USER_INFO; if either is absent the id stays 0 and the user
                    // info null, and cancel(0) is issued.
                    Intent openActivityIntent = getIntent().getExtras().getParcelable("bundle");
                    int notificationId = 0;
                    String notificationUserInfo = null;
                    if (openActivityIntent != null) {
                        Bundle bundle = openActivityIntent.getExtras();
                        if (bundle != null) {
                            notificationId = bundle.getInt("ID_KEY");
                            notificationUserInfo = bundle.getString("USER_INFO");
                        }
                    }

                    Log.d("AndroidNative", "Local Notification Id: " + notificationId);

                    NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    nManager.cancel(notificationId);


                    // Starts the app through its launcher intent with the two extras so the
                    // launched activity can tell it came from a notification; if the package has
                    // no launcher entry nothing starts, but the proxy still finishes.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (launchIntent != null) {
                        launchIntent.putExtra(AndroidNativeProxy.APP_ACTIVATED_BY_NOTIFICATOIN, true);
                        launchIntent.putExtra(AndroidNativeProxy.NOTIFICATION_USER_INFO, notificationUserInfo);
                        startActivity(launchIntent);
                    }


                    finish();
                    return;
                }
            }
        }
        if (taskStarted) {
            // Back from the chooser or browser: the result goes to onActivityResult.
            super.onStart();
            return;
        }
        taskStarted = true;
        // -1 when no TASK_ID is present, which falls to the default case and closes the proxy.
        int taskId = getIntent().getIntExtra("TASK_ID", -1);
        Log.d("AndroidNative", "AndroidNativeProxy::onStart " + taskId);
        switch (taskId) {
            case 1:
                GetImageFromGallery();
                break;
            case 2:
                GetImagesFromGallery();
                break;
            case 6:
                // Kept on the instance because case 6 of onActivityResult reads them after the
                // chooser returns.
                shareText = getIntent().getStringExtra("message");
                shareCaption = getIntent().getStringExtra("caption");
                GetVideoForSharing();
                break;
            case 5:
                GetVideoPathFromGallery();
                break;
            case 0:
                startBridgedIntent();
                break;
            case 3:
            {
                Log.d("AndroidNative", "AndroidNativeProxy::TWITTER_AUTH_TASK");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("TWITTER_URL_KEY")));
                // Request code 3 has no result handling, so when the viewer returns the proxy
                // simply finishes.
                startActivityForResult(i, 3);
                break;
            }
            case 4:
            {
                Log.d("AndroidNative", "AndroidNativeProxy::REQUEST_PERMISSIONS_TASK");

                String permissionsList = getIntent().getStringExtra("PERMISSIONS_LIST");
                String[] permissions = NativeUtility.StringToArray(permissionsList);

                for(String permission : permissions) {
                    Log.d("AndroidNative", "Asking for Permission: " + permission);
                }

                // 123 is the request code handed back to onRequestPermissionsResult, which reports
                // without checking it.
                ActivityCompat.requestPermissions(AndroidNativeProxy.this, permissions, 123);

                break;
            }
            default:
                // Unknown ids, -1 included, close the proxy at once; super.onStart() below still
                // runs.
                finish();
                break;
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Only logs; closing this proxy before a result sends nothing to Unity.
        Log.d("AndroidNative", "AndroidNativeProxy onStop");
        super.onStop();
    }
}
