/*
 * Stand-in for the Gemius audience-measurement plugin (not served by any registry here): a service
 * that reads the identifier and server prefix the app stored for it and stops; it sends nothing.
 */
package com.gemius.sdk;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

public class MobilePlugin extends Service {

    public static final String SHARED_PREFS_NAME = "GemiusMobilePlugin";
    public static final String IDENTIFIER = "identifier";
    public static final String SERVERPREFIX = "serverprefix";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        // Only logs the stored values, unlike the Gemius plugin, which sends an audience hit.
        Log.d("MobilePlugin", "hit for " + prefs.getString(IDENTIFIER, null) + " at " + prefs.getString(SERVERPREFIX, null));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
