package com.gs.android.base.utils;

import android.content.Context;

/**
 * Looks up string resources by name in the app's own package.
 */
public class ResourceUtil {

    /**
     * Returns 0 when no string resource has that name.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Throws Resources.NotFoundException when no string resource has that name.
     */
    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
