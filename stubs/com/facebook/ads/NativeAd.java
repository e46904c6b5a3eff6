// Stand-in for the Audience Network SDK's NativeAd: a native ad's text assets (fixed test texts once
// a load filled) and binding it to its views, which does nothing here. loadAd answers on the main
// looper with onError(AdError.NO_FILL), or onAdLoaded when a test called AdSettings.fillNextRequest().
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.AdLoad;

public class NativeAd implements Ad {
    private final AdLoad<NativeAdListener> load = AdSettings.newLoad(this);

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd() {
        load.load();
    }

    public String getAdvertiserName() {
        return load.loaded ? "Test Advertiser" : null;
    }

    public String getAdBodyText() {
        return load.loaded ? "Test ad body" : null;
    }

    public String getAdSocialContext() {
        return load.loaded ? "Test social context" : null;
    }

    public boolean hasCallToAction() {
        return load.loaded;
    }

    public String getAdCallToAction() {
        return load.loaded ? "Install" : null;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Empty, so no clicks or impressions reach the listener, unlike the SDK, which tracks both on
     * the registered views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
