/*
 * Wraps the Universal Image Loader singleton with the app's cache setup and display presets.
 * initImageLoader configures the singleton with a 2 MB LRU memory cache, an unbounded disk cache
 * and sDefaultImageOptions. Every display method goes through ImageLoader.getInstance(), so each
 * one relies on that configuration being in place. Overloads without options fall back to the
 * defaults, the resource and Drawable overloads build fresh options on each call with their own
 * placeholder, and two presets are kept in static fields so they are built only once.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ru.pelrorex.R;
import ru.pelrorex.views.graphics.TeamLogoDisplayer;

/**
 * Класс для работы с картинками.
 * 
 */
public class ImageUtils {

    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes, the size limit handed to LruMemoryCache.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 1024 * 1024 * 2; // 2 MB

    /**
     * Defaults for the whole app: one placeholder drawable covers an empty URI, a failure and the
     * loading state. Decoding subsamples by powers of two, so a bitmap is shrunk by 2, 4, 8 and so
     * on toward the view size.
     */
    private static final DisplayImageOptions sDefaultImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showImageForEmptyUri(R.drawable.default_photo_web_nine)
            .showImageOnFail(R.drawable.default_photo_web_nine)
            .showImageOnLoading(R.drawable.default_photo_web_nine)
            .resetViewBeforeLoading(false)
            .cacheOnDisk(true)
            .build();

    /**
     * Same as the defaults except that no loading image is set; because resetViewBeforeLoading is
     * false, the view keeps its previous content until the new bitmap arrives.
     */
    private static final DisplayImageOptions sDisplayOptionsNoLoadingView = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .showImageForEmptyUri(R.drawable.default_photo_web_nine)
            .showImageOnFail(R.drawable.default_photo_web_nine)
            .resetViewBeforeLoading(false)
            .build();

    private ImageUtils() {
    }

    /**
     * Инициализация загрузчика
     */
    public static void initImageLoader(Context context) {
        // The disk cache uses the internal cache directory, with the external cache directory
        // passed as the reserve location, and builds file names from the hash code of the URI.
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .defaultDisplayImageOptions(sDefaultImageOptions)
                .memoryCache(new LruMemoryCache(MAX_MEMORY_CACHE_SIZE))
                .diskCache(
                        new UnlimitedDiscCache(context.getCacheDir(), context
                                .getExternalCacheDir(),
                                new HashCodeFileNameGenerator()))
                .denyCacheImageMultipleSizesInMemory().build();

        // Must run before any of the display methods below, since they all use this singleton.
        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public static void displayImage(String uri, ImageView imageView,
            int defaultRes) {
        // IN_SAMPLE_INT allows any integer subsample factor, not just powers of two, so the
        // decoded bitmap can land closer to the target size. defaultRes serves as the image for an
        // empty URI, a failure and the loading state.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .showImageOnLoading(defaultRes).resetViewBeforeLoading(false)
                .cacheOnDisk(true).build();

        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView,
            int defaultRes, ImageLoadingListener loadingListener) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
                .showImageOnLoading(defaultRes).resetViewBeforeLoading(false)
                .cacheOnDisc(true).build();

        // The listener receives the loading callbacks for this request, in addition to the
        // placeholder handling set above.
        ImageLoader.getInstance().displayImage(uri, imageView, options, loadingListener);
    }

    public static void displayImage(String uri, ImageView imageView,
            ImageLoadingListener loadingListener) {

        // No options are passed, so sDefaultImageOptions from the configuration apply.
        ImageLoader.getInstance().displayImage(uri, imageView, loadingListener);
    }

    public static void displayImageWithoutLoadingView(String uri,
            ImageView imageView, ImageLoadingListener loadingListener) {

        ImageLoader.getInstance().displayImage(uri, imageView,
                sDisplayOptionsNoLoadingView, loadingListener);
    }

    public static void displayFeedImage(String uri, ImageView imageView,
            Drawable defaultOrLoadingImage) {
        // Takes a Drawable rather than a resource id, so a placeholder created at runtime can fill
        // all three placeholder slots.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(defaultOrLoadingImage)
                .showImageOnLoading(defaultOrLoadingImage)
                .showImageOnFail(defaultOrLoadingImage).build();

        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayLogo(String uri, ImageView imageView,
            int defaultDrawable) {
        // TeamLogoDisplayer decides how the loaded bitmap is put into the view. The other settings
        // match the defaults, with defaultDrawable as the placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new TeamLogoDisplayer())
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .showImageOnLoading(defaultDrawable).cacheOnDisk(true).build();

        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * Дефолтный лого команды
     */
    public static int getDefaultTeamLogo() {
        return R.drawable.default_team;
    }
}
