/*
 * Wraps the context's default SharedPreferences; the getters return the given default when the key
 * is absent.
 */
package net.taltetro.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences (the file the preference screens write).
 */
public class MyPreference {

    private final SharedPreferences mPrefs;

    public MyPreference(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Changes made on the returned editor are saved only when the caller commits or applies it.
     */
    public SharedPreferences.Editor edit() {
        return mPrefs.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // commit writes synchronously, so the value is on disk when this returns, but the calling
        // thread waits for the write.
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }
}
