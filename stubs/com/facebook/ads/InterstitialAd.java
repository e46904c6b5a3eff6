// Stand-in for the Audience Network SDK's InterstitialAd: the placement is accepted and dropped.
// Never loaded unless a test called AdSettings.fillNextRequest() before loadAd; then isAdLoaded()
// is true and show() reports onInterstitialDisplayed and onInterstitialDismissed on the main looper.
package com.facebook.ads;

import android.content.Context;

import standin.AdLoad;

public class InterstitialAd implements Ad {
    private final AdLoad<InterstitialAdListener> load = AdSettings.newLoad(this);

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd() {
        load.load();
    }

    public boolean isAdLoaded() {
        return load.loaded;
    }

    /**
     * Returns nothing, whereas the SDK's show() returns whether the ad was shown.
     */
    public void show() {
        load.show(l -> {
            l.onInterstitialDisplayed(this);
            l.onInterstitialDismissed(this);
        });
    }
}
