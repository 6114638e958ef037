/*
 * Stand-in for MoPub's native-ad request parameters (an ad service, not rebuilt here): the
 * placeholder ads need none, so the wanted assets are not kept.
 */
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static class Builder {
        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            // Drops the assets, unlike MoPub, which sends them with the request.
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
