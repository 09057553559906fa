package com.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Part of the plain stand-ins for the outside share SDKs (com.base.facebook, com.base.twitter,
 * com.base.kakaoshare): hands a share to Android's share sheet.
 */
public class ShareSheet {

    /**
     * Starts an ACTION_SEND chooser with the text and, when given, the uris as EXTRA_STREAM
     * (ACTION_SEND_MULTIPLE for several). Returns false when no activity takes it.
     */
    public static boolean share(Activity activity, String text, Uri... streams) {
        Intent intent = new Intent(streams.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(streams.length == 0 ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (streams.length == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, streams[0]);
        } else if (streams.length > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(streams)));
        }
        try {
            activity.startActivity(Intent.createChooser(intent, null));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.d("ShareSheet", "share failed: " + e.getMessage());
            return false;
        }
    }
}
