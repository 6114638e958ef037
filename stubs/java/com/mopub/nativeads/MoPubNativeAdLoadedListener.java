/*
 * Stand-in for MoPub's native-ads callback (an ad service, not rebuilt here): told at which list
 * positions MoPubAdAdapter placed or removed a placeholder ad.
 */
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
