// Stand-in for the Google Mobile Ads SDK's AdView: a plain banner view; unit id and size are
// accepted and dropped. loadAd answers on the main looper with onAdFailedToLoad(ERROR_CODE_NO_FILL),
// or onAdLoaded when a test called AdRequest.fillNextRequest().
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdLoad;

public class AdView extends FrameLayout {
    private final AdLoad<AdListener> load = AdRequest.newLoad();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        load.listener = adListener;
    }

    /**
     * Runs with no unit id or size set, whereas the SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        load.load();
    }

    public void pause() {
    }

    public void resume() {
    }
}
