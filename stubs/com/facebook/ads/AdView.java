// Stand-in for the Audience Network SDK's AdView: a plain banner view; placement and size are
// accepted and dropped. loadAd answers on the main looper with onError(AdError.NO_FILL), or
// onAdLoaded when a test called AdSettings.fillNextRequest().
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdLoad;

public class AdView extends FrameLayout implements Ad {
    private final AdLoad<AdListener> load = AdSettings.newLoad(this);

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd() {
        load.load();
    }
}
