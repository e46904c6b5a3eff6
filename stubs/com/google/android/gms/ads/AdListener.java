// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks of an ad's life that the app
// overrides or the stand-ins call, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
