// Stand-in for the Google Mobile Ads SDK's AdRequest (+ Builder): test devices are accepted and
// dropped. No ad network is reached; every load answers "no fill" unless a test calls
// fillNextRequest() first.
package com.google.android.gms.ads;

import standin.AdLoad;
import standin.Fills;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Static for the whole JVM, so a fill that no load has taken yet reaches later tests until
     * reset().
     */
    static final Fills FILLS = new Fills();

    /** Test hook: the next ad load of this SDK (banner, interstitial or native) fills. */
    public static void fillNextRequest() {
        FILLS.fillNext();
    }

    /** Test hook: drops any fill not yet taken. */
    public static void reset() {
        FILLS.reset();
    }

    /** A banner or interstitial load: answers onAdLoaded, or onAdFailedToLoad(ERROR_CODE_NO_FILL). */
    static AdLoad<AdListener> newLoad() {
        return new AdLoad<>(FILLS, (listener, fill) -> {
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
