/*
 * Native ad loader callback that remembers the views of one feed ad slot and, when an ad arrives,
 * hands them together with the ad to FeedAdapter.bindGoogleAd. Every field is final and set in the
 * constructor, so one listener serves exactly one slot. The isLarge flag is passed through
 * unchanged, and the binding logic lives in the adapter.
 */
package watch.live.cricketscores.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class FeedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener{

    private final FeedAdapter adapter;
    private final boolean isLarge;
    private final UnifiedNativeAdView adView;
    private final MediaView mediaView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionButton;
    private final ImageView iconView;
    /**
     * Passed through to bindGoogleAd along with the other slot views.
     */
    private final TextView placeholderText;


    public FeedAdLoadedListener(FeedAdapter adapter, boolean isLarge, UnifiedNativeAdView adView,
               MediaView mediaView,
               TextView headlineView,
               TextView bodyView,
               Button callToActionButton,
               ImageView iconView,
               TextView placeholderText){
        this.adapter = adapter;
        this.isLarge = isLarge;
        this.adView = adView;
        this.mediaView = mediaView;
        this.headlineView = headlineView;
        this.bodyView = bodyView;
        this.callToActionButton = callToActionButton;
        this.iconView = iconView;

        this.placeholderText = placeholderText;

    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Runs when the loader delivers an ad; all population of the slot's views happens inside
        // the adapter.
        adapter.bindGoogleAd(isLarge, adView, mediaView, headlineView, bodyView, callToActionButton, iconView, placeholderText, nativeAd);
    }
}
