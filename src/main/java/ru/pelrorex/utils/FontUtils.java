/*
 * Thin wrappers over the CommonUtils preference lookups: the big size is the font_sizes entry
 * chosen under the given key, the small size is that minus 2 (16 gives 14), and typefaces come in
 * normal or bold style.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    private static final int SMALL_BIG_FONT_DIFFERENCE = 2;

    private FontUtils() {

    }

    public static int getSizeSmall(final int sizeBig) {
        return sizeBig - SMALL_BIG_FONT_DIFFERENCE;
    }

    public static int getSizeBig(final Context context, final String key) {
        return CommonUtils.getFontSizeFromPrefs(context, key);
    }

    public static Typeface getTypefaceNormal(final Context context, final String key) {
        return CommonUtils.getTypeFaceFromPrefs(context, key, Typeface.NORMAL);
    }

    public static Typeface getTypefaceBold(final Context context, final String key) {
        return CommonUtils.getTypeFaceFromPrefs(context, key, Typeface.BOLD);
    }

}
