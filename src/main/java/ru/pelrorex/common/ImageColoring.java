/*
 * Tints image resources with one color while keeping each pixel's own transparency, so shapes and
 * soft edges stay and every visible pixel takes the given RGB. colorize decodes the resource,
 * tints it and recycles the decoded original. getStateListDrawable builds a selector that shows
 * the tinted copy in the checked, selected, pressed and focused states, plus activated where
 * BuildUtils.isHoneyComb allows, and the untinted image otherwise. colorizeAsync runs colorize in
 * a background task and hands the result to an OnDoneListener.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import ru.pelrorex.common.task.BaseAsyncTask;
import ru.pelrorex.utils.BuildUtils;

public class ImageColoring {
	/**
	 * Only a pixel whose whole ARGB value is 0 is skipped. A pixel with alpha 0 but other bits set
	 * is still rewritten, and it stays invisible because its alpha is kept.
	 */
	private static final int TRANSPARENT = 0;

	private static final int[] DRAWABLE_STATE_CHECKED = new int[] { android.R.attr.state_checked };
	private static final int[] DRAWABLE_STATE_SELECTED = new int[] { android.R.attr.state_selected };
	private static final int[] DRAWABLE_STATE_PRESSED = new int[] { android.R.attr.state_pressed };
	private static final int[] DRAWABLE_STATE_FOCUSED = new int[] { android.R.attr.state_focused };
	private static final int[] DRAWABLE_STATE_ACTIVATED = new int[] { android.R.attr.state_activated }; // 11+
	private static final int[] DRAWABLE_STATE_WILD_CARD = StateSet.WILD_CARD;

	private ImageColoring() {
	}

	/**
	 * Colorize image with light-filter.
	 * 
	 * @param context Context
	 * @param imageResId Image resource ID
	 * @param colorResId Resource ID on hex RGB image filter color
	 * @return Colorized image bitmap
	 */
	public static Bitmap colorize(Context context, int imageResId, int colorResId) {
		final Bitmap originalBitmap = getOriginalBitmap(context, imageResId);
		// Only the color's RGB is used; its alpha byte is dropped in applyAlphaToPixelColor.
		final int color = context.getResources().getColor(colorResId);

		return getColoredImage(originalBitmap, color);
	}

	/**
	 * Create {@link StateListDrawable} with colorized icons.<br>
	 * Need for colorize dynamic icons (selector drawables, etc).
	 * 
	 * @param context Context
	 * @param imageResId Image resource ID
	 * @param colorResId Resource ID on hex RGB image filter color
	 * @return {@link StateListDrawable} with colorized icons
	 */
	public static Drawable getStateListDrawable(Context context, int imageResId, int colorResId) {
		final StateListDrawable drawable = new StateListDrawable();
		final Bitmap originalBitmap = getOriginalBitmap(context, imageResId);
		final Resources res = context.getResources();
		final int color = res.getColor(colorResId);
		// recycleOrig is false because originalBitmap is used again below for the default state,
		// and recycling it would leave that drawable holding a recycled bitmap.
		final BitmapDrawable coloredDrawable = new BitmapDrawable(res, getColoredImage(originalBitmap, color, false));

		drawable.addState(DRAWABLE_STATE_CHECKED, coloredDrawable);
		drawable.addState(DRAWABLE_STATE_SELECTED, coloredDrawable);
		drawable.addState(DRAWABLE_STATE_PRESSED, coloredDrawable);
		drawable.addState(DRAWABLE_STATE_FOCUSED, coloredDrawable);

		if (BuildUtils.isHoneyComb()) {
			drawable.addState(DRAWABLE_STATE_ACTIVATED, coloredDrawable);
		}

		// Must stay last. A StateListDrawable uses the first entry that matches, and the wildcard
		// matches every state, so placed any earlier it would hide the tinted entries.
		drawable.addState(DRAWABLE_STATE_WILD_CARD, new BitmapDrawable(res, originalBitmap));

		return drawable;
	}

	public static void colorizeAsync(Context context, int imageResId, int colorResId, OnDoneListener listener) {
		new ColorizeAsyncTask(context, imageResId, colorResId, listener).start();
	}

	private static Bitmap getOriginalBitmap(Context context, int imageRes) {
		return BitmapFactory.decodeResource(context.getResources(), imageRes);
	}

	private static Bitmap getColoredImage(Bitmap originalBitmap, int color) {
		return getColoredImage(originalBitmap, color, true);
	}

	private static Bitmap getColoredImage(Bitmap originalBitmap, int color, boolean recycleOrig) {
		// Works on a mutable copy in the source's config, so the source is only read here and can
		// be recycled right after.
		final Bitmap newBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
		final int w = newBitmap.getWidth();
		final int h = newBitmap.getHeight();
		// Holds one int per pixel, row by row, with a stride of w.
		final int[] pixels = new int[w * h];

		newBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		if (recycleOrig) {
			originalBitmap.recycle();
		}

		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == TRANSPARENT) {
				continue;
			}

			// Example: a pixel with alpha 128, tinted with red 255, green 0, blue 0, becomes
			// Color.argb(128, 255, 0, 0); the pixel's own RGB is discarded.
			final int alpha = getPixelAlpha(pixels[i]);
			pixels[i] = applyAlphaToPixelColor(color, alpha);
		}

		// The pixels are written into a fresh bitmap and the intermediate copy is then recycled,
		// so only the returned bitmap stays live.
		final Bitmap coloredBitmap = Bitmap.createBitmap(w, h, newBitmap.getConfig());
		coloredBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

		newBitmap.recycle();

		return coloredBitmap;
	}

	/**
	 * Get pixel transparency value.
	 * 
	 * @param pixel Pixel color
	 * @return Transparency value
	 */
	private static int getPixelAlpha(int pixel) {
		return Color.alpha(pixel);
	}

	/**
	 * Apply transparency value to color.
	 * 
	 * @param color Pixel color
	 * @param alpha Transparency value
	 * @return Pixel color with applied transparency value
	 */
	private static int applyAlphaToPixelColor(int color, int alpha) {
		final int r = Color.red(color);
		final int g = Color.green(color);
		final int b = Color.blue(color);

		return Color.argb(alpha, r, g, b);
	}

	private static class ColorizeAsyncTask extends BaseAsyncTask<Void, Void, Bitmap> {

		private final Context mContext;
		private final int mImageResId;
		private final int mColorResId;
		private final OnDoneListener mListener;

		/**
		 * Holds the Context until the task ends.
		 */
		private ColorizeAsyncTask(Context context, int imageResId, int colorResId, OnDoneListener listener) {
			mContext = context;
			mImageResId = imageResId;
			mColorResId = colorResId;
			mListener = listener;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return ImageColoring.colorize(mContext, mImageResId, mColorResId);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap is not delivered, so in that case the listener is never called.
			if (bitmap != null && mListener != null) {
				mListener.apply(bitmap);
			}
		}
	}

	/**
	 * Receives the tinted bitmap from colorizeAsync.
	 */
	public interface OnDoneListener {
		void apply(Bitmap bitmap);
	}
}
