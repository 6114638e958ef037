/*
 * init stores the application context, then either hides the banner or, for MoPub, puts one
 * MoPubView into it and starts loading. stop destroys every MoPubView in the container and empties
 * it, so the next init builds a fresh view. The banner must be a ViewGroup whenever ads are shown.
 */
package ru.pelrorex.common.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.utils.VipUtils;

/**
 * Fills the banner container of a screen with the ad of BuildConfig.AD_TYPE. A VIP account has no ads.
 */
public class AdManager {

	private static Context sContext;

	/**
	 * Implemented by a screen that can bind its banner again.
	 */
	public interface Updater {
		void update();
	}

	public static boolean hasAds() {
		// True before init has run. After that it is the inverse of VipUtils.showAds, and a false
		// result hides the banner.
		return sContext == null || !VipUtils.showAds(sContext);
	}

	/**
	 * Called on every start, so a banner that already holds its ad is left as it is.
	 */
	public static void init(Activity activity, View banner) {
		sContext = activity.getApplicationContext();
		if (!hasAds()) {
			banner.setVisibility(View.GONE);
			return;
		}
		ViewGroup container = (ViewGroup) banner;
		if (BuildConfig.AD_TYPE == AdType.MOPUB && container.getChildCount() == 0) {
			MoPubView adView = new MoPubView(activity);
			adView.setAdUnitId(BuildConfig.MOPUB_BANNER_ID);
			container.addView(adView);
			adView.loadAd();
		}
	}

	public static void stop(View banner) {
		if (banner instanceof ViewGroup) {
			ViewGroup container = (ViewGroup) banner;
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof MoPubView) {
					((MoPubView) container.getChildAt(i)).destroy();
				}
			}
			container.removeAllViews();
		}
	}
}
