/*
 * Both checks read the active network through getActiveNetwork; a missing ConnectivityManager or
 * no active network yields false. isConnectedWifi also requires TYPE_WIFI, so a connected mobile
 * network gives false.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the system service is unavailable, so callers need only one null check.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
