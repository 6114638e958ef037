/*
 * Shows a string resource as a long toast by passing Toast.LENGTH_LONG to OutputUtils.showToast.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, int resId) {
        OutputUtils.showToast(resId, Toast.LENGTH_LONG, context);
    }
}
