/*
 * Builds a view intent for a package's store listing, trying the market scheme first and falling
 * back to the https store page, each checked with IntentUtils.isActivityValid.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents to an app's store page.
 */
public class PlayMarketUtils {

    private PlayMarketUtils() {
    }

    /**
     * The store app's page, else the store's web page; null when nothing on the device opens either.
     */
    public static Intent getIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (IntentUtils.isActivityValid(context, intent)) {
            return intent;
        }
        // Reached when IntentUtils.isActivityValid rejected the market intent.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        return IntentUtils.isActivityValid(context, intent) ? intent : null;
    }
}
