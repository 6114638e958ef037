/*
 * Reads and writes appearance settings kept in a private SharedPreferences file named by
 * APPEARANCE_PREFERENCES. One Editor is taken in the constructor and reused by every write, and
 * each write commits at once, so the value is stored before the call returns. Font name and font
 * size are stored under separate keys and read back together as one "name, size" string. Boolean
 * toggles flip the stored value, starting from a per-key default.
 */
package ru.pelrorex.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppearancePreferences {

    public static final String APPEARANCE_PREFERENCES = "appearance_prefs";
    public static final String PREF_SHOW_IMAGES = "show_images";
    public static final String PREF_SHOW_IMAGES_WI_FI = "show_images_wifi";
    public static final String PREF_FONT_TYPE_HEADERS = "font_type_headers";
    public static final String PREF_FONT_TYPE_ARTICLES = "font_type_articles";
    public static final String PREF_FONT_TYPE_COMMENTS = "font_type_comments";
    public static final String PREF_FONT_SIZE_HEADERS = "font_size_headers";
    public static final String PREF_FONT_SIZE_ARTICLES = "font_size_articles";
    public static final String PREF_FONT_SIZE_COMMENTS = "font_size_comments";
    public static final String PREF_FONT_HEADERS_NAME = "font_headers_name";
    public static final String PREF_FONT_HEADERS_SIZE = "font_headers_size";
    public static final String PREF_FONT_ARTICLES_NAME = "font_articles_name";
    public static final String PREF_FONT_ARTICLES_SIZE = "font_articles_size";
    public static final String PREF_FONT_COMMENTS_NAME = "font_comments_name";
    public static final String PREF_FONT_COMMENTS_SIZE = "font_comments_size";
    private static final String FONT_NAME_PATTERN = "%1$s, %2$s";
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    /**
     * Opens the same file the wrapper uses, without needing an instance.
     */
    public static SharedPreferences getRawPreferences(Context context) {
        return context.getSharedPreferences(APPEARANCE_PREFERENCES, Context.MODE_PRIVATE);
    }

    public AppearancePreferences(Context context) {
        mPrefs = getRawPreferences(context);
        mEditor = mPrefs.edit();
    }

    public SharedPreferences getWrappedPreferences() {
        return mPrefs;
    }

    /**
     * The default true matches getShowImages(), so the first toggle on a fresh install stores
     * false.
     */
    public void toggleShowImages() {
        toggleBooleanValue(PREF_SHOW_IMAGES, true);
    }

    /**
     * The default is false here, so the first toggle stores true.
     */
    public void toggleShowImagesWiFiOnly() {
        toggleBooleanValue(PREF_SHOW_IMAGES_WI_FI, false);
    }

    //*************************************************************************
    // Image preferences
    //*************************************************************************

    public boolean getShowImages() {
        return mPrefs.getBoolean(PREF_SHOW_IMAGES, true);
    }

    /**
     * Reads the current value with the given default, stores its negation and commits; the default
     * only matters while the key is absent.
     */
    private void toggleBooleanValue(String key, boolean defaultValue) {
        boolean isActive = mPrefs.getBoolean(key, defaultValue);
        isActive = !isActive;

        mEditor.putBoolean(key, isActive);
        mEditor.commit();
    }

    //*************************************************************************
    // Simplest preferences
    //*************************************************************************

    public void setHeadersName(String value) {
        setString(PREF_FONT_HEADERS_NAME, value);
    }

    public void setArticlesName(String value) {
        setString(PREF_FONT_ARTICLES_NAME, value);
    }

    public void setCommentsName(String value) {
        setString(PREF_FONT_COMMENTS_NAME, value);
    }

    public void setHeaderSize(String value) {
        setString(PREF_FONT_HEADERS_SIZE, value);
    }

    public void setArticleSize(String value) {
        setString(PREF_FONT_ARTICLES_SIZE, value);
    }

    public void setCommentsSize(String value) {
        setString(PREF_FONT_COMMENTS_SIZE, value);
    }

    /**
     * Each part commits on its own, so this performs two synchronous writes.
     */
    public void setHeader(String name, String size) {
        setHeadersName(name);
        setHeaderSize(size);
    }

    public void setArticle(String name, String size) {
        setArticlesName(name);
        setArticleSize(size);
    }

    public void setComment(String name, String size) {
        setCommentsName(name);
        setCommentsSize(size);
    }

    /**
     * commit() writes synchronously; a null value passed to putString is treated by
     * SharedPreferences as removing the key.
     */
    private void setString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Returns the header font as "name, size", built from both stored keys; for example, name
     * "Serif" and size "14" give "Serif, 14", and the result is null if either is unset or empty.
     */
    public String getHeadersName() {
        String name = getString(PREF_FONT_HEADERS_NAME);
        String size = getString(PREF_FONT_HEADERS_SIZE);
        return getFontName(name, size);
    }

    public String getArticlesName() {
        String name = getString(PREF_FONT_ARTICLES_NAME);
        String size = getString(PREF_FONT_ARTICLES_SIZE);
        return getFontName(name, size);
    }

    public String getCommentsName() {
        String name = getString(PREF_FONT_COMMENTS_NAME);
        String size = getString(PREF_FONT_COMMENTS_SIZE);
        return getFontName(name, size);
    }

    /**
     * Missing keys read as an empty string, which getFontName treats like an unset value.
     */
    private String getString(String key) {
        return mPrefs.getString(key, "");
    }

    /**
     * Both parts must be non-empty; FONT_NAME_PATTERN puts the name first and the size second,
     * with a comma and a space between them.
     */
    private String getFontName(String name, String size) {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(size)
                ? String.format(FONT_NAME_PATTERN, name, size) : null;
    }
}
