/*
 * Reports whether the device has a network connection by delegating to ConnectivityUtils.
 */
package net.taltetro.android.utils;

import android.content.Context;

import ru.pelrorex.utils.ConnectivityUtils;

public class MyNetworkUtils {

    public static boolean isOnline(Context context) {
        return ConnectivityUtils.isConnected(context);
    }
}
