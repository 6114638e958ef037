/*
 * Subclasses name their file once in the constructor; the protected helpers read ints and write
 * ints or strings in that private file.
 */
package ru.dornevia.nice.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of a named shared preferences file with typed getters and committing setters.
 */
public class Preferences {

    private final SharedPreferences mPrefs;

    protected Preferences(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected int get(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    protected void set(String key, int value) {
        // commit writes synchronously, so the value is stored when the setter returns.
        mPrefs.edit().putInt(key, value).commit();
    }

    protected void set(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
