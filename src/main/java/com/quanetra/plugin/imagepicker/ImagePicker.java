package com.quanetra.plugin.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanetra.plugin.imagepicker.cropper.CropImage;

/**
 * Lets the user pick one image from the gallery, then crops and scales it as the callback
 * configures.
 */
public class ImagePicker {

    /** Request code of the chooser activity. */
    public static final int PICK_IMAGE_REQUEST_CODE = 200;
    /** Request code of the storage permission request. */
    public static final int PERMISSION_REQUEST_CODE = 201;

    private Callback callback;

    public ImagePicker() {}

    /** Opens the chooser, asking for the storage permission first if it is missing. */
    public void startChooser(Activity activity, Callback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            openChooser(activity);
        }
    }

    private void openChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_REQUEST_CODE);
    }

    /** Opens the chooser once the permission is granted; otherwise tells the callback. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || callback == null) {
            return;
        }
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openChooser(activity);
        } else {
            callback.onPermissionDenied(requestCode, permissions, grantResults);
        }
    }

    /** Handles the chooser result: reports the picked image, then crops it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || callback == null) {
            return;
        }
        Uri imageUri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || imageUri == null) {
            callback.onUserCancel();
            return;
        }
        callback.onPickImage(imageUri);
        CropImage.ActivityBuilder builder = CropImage.activity(imageUri);
        callback.cropConfig(builder);
        // Without a new size or crop, only a picked file with no output given is the result as it
        // is; otherwise the image is written at its own size, for example from a content:// uri.
        if (builder.isNoGenerateImage() && builder.getOutputUri() == null
                && "file".equals(imageUri.getScheme())) {
            callback.onCropImage(imageUri);
            return;
        }
        Uri output;
        try {
            output = builder.crop(activity);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUserCancel();
            return;
        }
        callback.onCropImage(output);
    }

    /** Receives the steps of a pick. */
    public interface Callback {
        /** Sets the crop options for the picked image. */
        void cropConfig(CropImage.ActivityBuilder builder);

        /** The final image: the crop output, or the picked file when it is kept as it is. */
        void onCropImage(Uri uri);

        /** The image the user picked, before cropping. */
        void onPickImage(Uri imageUri);

        /** The pick was cancelled or the crop failed. */
        void onUserCancel();

        /** The storage permission was refused. */
        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
    }
}
