/*
 * Stand-in for MoPub's client-side ad positioning (an ad service, not rebuilt here): fixed list
 * positions for the first ads, then one ad every `interval` positions after the last fixed one.
 */
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoPubNativeAdPositioning {
    private final List<Integer> mFixedPositions;
    private final int mRepeatInterval;

    private MoPubNativeAdPositioning(List<Integer> fixedPositions, int repeatInterval) {
        mFixedPositions = fixedPositions;
        mRepeatInterval = repeatInterval;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** List position of the index-th ad, or -1 when there is none. */
    int getAdPosition(int index) {
        if (index < mFixedPositions.size()) {
            return mFixedPositions.get(index);
        }
        if (mRepeatInterval < 2 || mFixedPositions.isEmpty()) {
            return -1;
        }
        return mFixedPositions.get(mFixedPositions.size() - 1) + (index - mFixedPositions.size() + 1) * mRepeatInterval;
    }

    public static class Builder {
        private final List<Integer> mFixedPositions = new ArrayList<Integer>();
        private int mRepeatInterval;

        public Builder addFixedPosition(int position) {
            mFixedPositions.add(position);
            return this;
        }

        public Builder enableRepeatingPositions(int interval) {
            mRepeatInterval = interval;
            return this;
        }

        public MoPubNativeAdPositioning build() {
            Collections.sort(mFixedPositions);
            return new MoPubNativeAdPositioning(new ArrayList<Integer>(mFixedPositions), mRepeatInterval);
        }
    }
}
