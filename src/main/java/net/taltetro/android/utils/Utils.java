/*
 * Loads an image by URL into an ImageView through ImageUtils and passes the image loader's result
 * callbacks on to the app's own listener.
 */
package net.taltetro.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ru.pelrorex.utils.ImageUtils;

public class Utils {

    /**
     * Loads the picture at url into the view through the app's image loader and reports the result.
     */
    public static void downloadImageInView(Activity activity, ImageView view, String url,
                                           final ImageLoader.OnImageLoadListener listener) {
        // The listener must not be null; a cancelled load calls neither of its methods, because
        // SimpleImageLoadingListener leaves that callback empty.
        ImageUtils.displayImage(url, view, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoad();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onError();
            }
        });
    }
}
