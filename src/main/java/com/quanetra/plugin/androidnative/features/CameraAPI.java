/*
 * Starts the system content picker for one or several images and, when the activity result comes
 * back, turns each returned uri into a path and sends it to Unity. The request code picks the
 * message: only PICK_IMAGES_REQUEST_CODE takes the multi-image branch, and every other code is
 * handled as a single pick. GetInstance creates the one shared instance on first use.
 */
package com.quanetra.plugin.androidnative.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quanetra.plugin.androidnative.utils.NativeUtility;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the gallery and reports their paths to Unity's "AndroidCamera" object.
 */
public class CameraAPI {

    /** Request code for picking one image. */
    public static final int PICK_IMAGE_REQUEST_CODE = 291;
    /** Request code for picking several images. */
    public static final int PICK_IMAGES_REQUEST_CODE = 2930;

    /**
     * Created lazily by GetInstance.
     */
    private static CameraAPI instance;

    public static CameraAPI GetInstance() {
        if (instance == null) {
            instance = new CameraAPI();
        }
        return instance;
    }

    /** Opens the gallery for one image. */
    public void StartImageChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    /** Opens the gallery for several images. */
    public void StartImagesChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, PICK_IMAGES_REQUEST_CODE);
    }

    /**
     * Sends "resultCode|path" (OnImagePickedEvent) or "resultCode|path1|path2..."
     * (OnImagesPickedEvent); a cancel sends an empty path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result or null data counts as no pick, but resultCode still goes out with the
        // message, so a cancel (RESULT_CANCELED is 0) reaches Unity as "0|".
        boolean ok = resultCode == Activity.RESULT_OK && data != null;
        if (requestCode == PICK_IMAGES_REQUEST_CODE) {
            List<String> paths = new ArrayList<>();
            if (ok) {
                ClipData clipData = data.getClipData();
                // Several picks arrive in ClipData; a chooser that returns only one may fill
                // getData instead, which the else branch covers.
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        // Items without a uri are skipped, so the number of paths can be lower
                        // than getItemCount.
                        if (uri != null) {
                            paths.add(getPath(uri));
                        }
                    }
                } else if (data.getData() != null) {
                    paths.add(getPath(data.getData()));
                }
            }
            // Example: two picks with RESULT_OK (-1) send "-1|/a.jpg|/b.jpg"; no picks send "0|"
            // because joining an empty array gives "".
            UnityPlayer.UnitySendMessage("AndroidCamera", "OnImagesPickedEvent",
                    resultCode + "|" + NativeUtility.ArrayToString(paths.toArray(new String[0])));
        } else {
            String path = ok && data.getData() != null ? getPath(data.getData()) : "";
            UnityPlayer.UnitySendMessage("AndroidCamera", "OnImagePickedEvent", resultCode + "|" + path);
        }
    }

    // A file uri gives its path; a content uri its _data column if there is one, else the uri.
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Without a current activity there is no content resolver to query, so the uri text is
        // returned as it is.
        if ("content".equals(uri.getScheme()) && UnityPlayer.currentActivity != null) {
            try (Cursor cursor = UnityPlayer.currentActivity.getContentResolver()
                    .query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // A failed query is only logged, and the uri text is used in its place.
                e.printStackTrace();
            }
        }
        return uri.toString();
    }
}
