/*
 * Returns the "cache" subfolder of the app's cache directory, creating it first so files can be
 * written into it at once.
 */
package net.taltetro.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Own cache folder of the app, inside the system cache dir; emptied when screens are destroyed.
 */
public class Cache {

    public static File getDir(Context context) {
        File dir = new File(context.getCacheDir(), "cache");
        dir.mkdirs();
        return dir;
    }
}
