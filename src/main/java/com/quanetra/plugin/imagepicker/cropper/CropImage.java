package com.quanetra.plugin.imagepicker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Entry point for cropping a picked image without an interactive view.
 */
public class CropImage {

    /** Starts a builder for the given source image. */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * Crop options and the crop itself: centre crop to the aspect ratio, scale to the requested
     * size, then write to the output uri.
     */
    public static class ActivityBuilder {
        private final Uri source;
        private int aspectRatioX = -1;
        private int aspectRatioY = -1;
        private boolean noCropMode = false;
        private boolean noGenerateImage = false;
        private int requestedWidth = -1;
        private int requestedHeight = -1;
        private Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.PNG;
        private Uri outputUri;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Has no effect: there is no interactive view. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        /** Has no effect: there is no interactive view. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Has no effect: the crop is always a rectangle. */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        /** The centre crop ratio; used only when both parts are positive. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        /** When true, the image is not cropped, only scaled. */
        public ActivityBuilder setNoCropMode(boolean noCropMode) {
            this.noCropMode = noCropMode;
            return this;
        }

        /** When true, the image keeps its size and is not cropped. */
        public ActivityBuilder setNoGenerateImageImage(boolean noGenerateImage) {
            this.noGenerateImage = noGenerateImage;
            return this;
        }

        /** Output size; a side of 0 or less follows the ratio of the other side. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            this.requestedWidth = width;
            this.requestedHeight = height;
            return this;
        }

        /** Output format, PNG by default. */
        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            this.outputCompressFormat = format;
            return this;
        }

        /** Output location; a uri with no scheme or a "file" scheme is a file path. */
        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        public boolean isNoGenerateImage() {
            return noGenerateImage;
        }

        public Uri getOutputUri() {
            return outputUri;
        }

        /**
         * Crops, scales and writes the image; returns the output uri. Without an output uri the
         * image goes to a new file in the cache directory.
         */
        public Uri crop(Context context) throws IOException {
            Bitmap bitmap;
            InputStream in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (!noCropMode && aspectRatioX > 0 && aspectRatioY > 0) {
                int cropWidth = width;
                int cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
                if (cropHeight > height) {
                    cropHeight = height;
                    cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
                }
                cropWidth = Math.max(1, cropWidth);
                cropHeight = Math.max(1, cropHeight);
                bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                        cropWidth, cropHeight);
                width = cropWidth;
                height = cropHeight;
            }

            int outWidth = requestedWidth;
            int outHeight = requestedHeight;
            if (outWidth <= 0 && outHeight <= 0) {
                outWidth = width;
                outHeight = height;
            } else if (outWidth <= 0) {
                outWidth = (int) Math.max(1, Math.round((double) width * outHeight / height));
            } else if (outHeight <= 0) {
                outHeight = (int) Math.max(1, Math.round((double) height * outWidth / width));
            }
            if (outWidth != width || outHeight != height) {
                bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
            }

            Uri result = outputUri;
            OutputStream out;
            if (result == null) {
                String suffix = outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png";
                File file = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + suffix);
                out = new FileOutputStream(file);
                result = Uri.fromFile(file);
            } else if (result.getScheme() == null || "file".equals(result.getScheme())) {
                out = new FileOutputStream(result.getPath());
            } else {
                out = context.getContentResolver().openOutputStream(result);
                if (out == null) {
                    throw new IOException("Cannot write " + result);
                }
            }
            try {
                if (!bitmap.compress(outputCompressFormat, 90, out)) {
                    throw new IOException("Cannot compress image");
                }
            } finally {
                out.close();
            }
            return result;
        }
    }
}
