// Stand-in for the Audience Network SDK's AdSettings: test devices are accepted and dropped. Also
// holds this stand-in's test hook: fillNextRequest() makes the next Audience Network load (banner,
// interstitial or native) fill instead of failing with AdError.NO_FILL.
package com.facebook.ads;

import standin.AdLoad;
import standin.Fills;

public class AdSettings {
    /**
     * Static and shared by banner, interstitial and native loads, so a fill that no load takes
     * outlives its test until reset().
     */
    private static final Fills FILLS = new Fills();

    public static void addTestDevice(String deviceIdHash) {
    }

    /** Test hook: the next Audience Network ad load fills. */
    public static void fillNextRequest() {
        FILLS.fillNext();
    }

    /** Test hook: drops any fill not yet taken. */
    public static void reset() {
        FILLS.reset();
    }

    /** The load of an ad of this SDK: it answers onAdLoaded, or onError(AdError.NO_FILL). */
    static <L extends AdListener> AdLoad<L> newLoad(Ad ad) {
        return new AdLoad<>(FILLS, (listener, fill) -> {
            if (fill) {
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
