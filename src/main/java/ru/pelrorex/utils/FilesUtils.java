/*
 * True only for MEDIA_MOUNTED; read-only, removed or any other external storage state gives false.
 */
package ru.pelrorex.utils;

import android.os.Environment;

/**
 * File system checks.
 */
public class FilesUtils {

    private FilesUtils() {
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
