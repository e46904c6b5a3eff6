// Stand-in for the Google Mobile Ads SDK's AdLoader (+ Builder) for unified native ads. loadAd
// answers on the main looper with the listener's onAdFailedToLoad(ERROR_CODE_NO_FILL), or hands a
// test UnifiedNativeAd to the loaded-listener when a test called AdRequest.fillNextRequest().
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        this.unifiedListener = b.unifiedListener;
        this.adListener = b.adListener;
    }

    /**
     * The request is not read, whereas the SDK sends its targeting with the load.
     */
    public void loadAd(AdRequest request) {
        AdRequest.FILLS.load(fill -> {
            if (fill) {
                if (unifiedListener != null) {
                    unifiedListener.onUnifiedNativeAdLoaded(new TestNativeAd());
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;

        /**
         * Both arguments are dropped, whereas the SDK's builder uses the ad unit id to request
         * ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.unifiedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The ad a filled request hands out: fixed test texts and no icon. */
    private static final class TestNativeAd extends UnifiedNativeAd {
        @Override
        public String getHeadline() {
            return "Test Ad";
        }

        @Override
        public String getBody() {
            return "Test ad body";
        }

        @Override
        public String getCallToAction() {
            return "Install";
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }
    }
}
