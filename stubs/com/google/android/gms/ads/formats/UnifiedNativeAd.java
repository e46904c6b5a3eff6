// Stand-in for the Google Mobile Ads SDK's formats.UnifiedNativeAd: the text and icon assets of a
// native ad, and the listener an AdLoader hands a loaded one to.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();
}
