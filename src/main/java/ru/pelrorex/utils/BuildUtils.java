package ru.pelrorex.utils;

import android.os.Build;

public class BuildUtils {
    private BuildUtils(){}
    public static boolean isHoneyComb() {
        // Can use static final constants like HONEYCOMB, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJB() {
        // Inclusive check: true on API level 16 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isKitKat() {
        // Can use static final constants like HONEYCOMB, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Inclusive, like the other checks: true when the running API level equals version or is
     * higher.
     */
    public static boolean canIUseApiForVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
