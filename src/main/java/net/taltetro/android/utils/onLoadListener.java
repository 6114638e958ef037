/*
 * Callback receiving either the loaded data object or an error message.
 */
package net.taltetro.android.utils;

public interface onLoadListener {
    void onLoad(Object data);

    void onLoadError(String error);
}
