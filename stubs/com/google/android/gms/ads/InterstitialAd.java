// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the unit id is accepted and dropped.
// Never loaded unless a test called AdRequest.fillNextRequest() before loadAd; then isLoaded() is
// true and show() reports onAdOpened and onAdClosed on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdLoad;

public final class InterstitialAd {
    private final AdLoad<AdListener> load = AdRequest.newLoad();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        load.listener = adListener;
    }

    /**
     * Runs with no unit id set, whereas the SDK throws IllegalStateException on loadAd.
     */
    public void loadAd(AdRequest request) {
        load.load();
    }

    public boolean isLoaded() {
        return load.loaded;
    }

    public void show() {
        load.show(l -> {
            l.onAdOpened();
            l.onAdClosed();
        });
    }
}
