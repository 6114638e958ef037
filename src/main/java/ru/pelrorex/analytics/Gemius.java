/*
 * Sets up and starts the Gemius MobilePlugin. The constructor writes the identifier and server
 * prefix into the plugin's named shared preferences, and send then starts the plugin service. Send
 * therefore depends on construction having written those values first.
 */
package ru.pelrorex.analytics;

import android.content.Context;
import android.content.Intent;

import com.gemius.sdk.MobilePlugin;

import ru.dornevia.nice.pref.Preferences;

public class Gemius {
    private static final String API_KEY = "YOUR_GEMIUS_IDENTIFIER";
    private static final String SERVER_PREFIX = "pro";

    private final Context mContext;
    private final GemiusPrefs mPrefs;

    Gemius(Context context) {
        mContext = context;

        mPrefs = new GemiusPrefs(context);
        mPrefs.setApiKey(API_KEY);
        mPrefs.setServerPrefix(SERVER_PREFIX);

    }

    /**
     * Just starts Gemius MobilePlugin service
     */
    void send() {
        Intent intent = new Intent(mContext, MobilePlugin.class);
        // Starting the service is all send does; the intent carries no event data.
        mContext.startService(intent);
    }

    private static class GemiusPrefs extends Preferences {
        /**
         * Uses the plugin's own preferences name, so the values go into the same file the plugin
         * constant names.
         */
        private static final String NAME = MobilePlugin.SHARED_PREFS_NAME;

        public GemiusPrefs(Context context) {
            super(context, NAME);
        }

        void setApiKey(String apiKey) {
            set(MobilePlugin.IDENTIFIER, apiKey);
        }

        void setServerPrefix(String serverPrefix) {
            set(MobilePlugin.SERVERPREFIX, serverPrefix);
        }

    }
}
