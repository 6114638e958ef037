/*
 * Holds only the callback through which Utils.downloadImageInView reports a loaded or failed
 * image.
 */
package net.taltetro.android.utils;

public class ImageLoader {

    public interface OnImageLoadListener {
        void onLoad();

        void onError();
    }
}
