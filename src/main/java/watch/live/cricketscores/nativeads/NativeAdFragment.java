/*
 * Shows one native ad card in a fragment, using the Audience Network SDK or the Google Mobile Ads
 * SDK as the stored preferences choose, and trying the other network once if the first fails and
 * fallback is allowed. onViewCreated stores the context and preferences, inflateAdViews builds
 * both cards up front with placeholders shown and ad views hidden, and loadAds then puts one card
 * in the container and starts the request. Load callbacks fill and register the card's views and
 * swap the placeholder for the ad. Failure callbacks empty the container, and clearContainer runs
 * before every card is added, so only one card is ever shown.
 */
package watch.live.cricketscores.nativeads;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.DebugLog;
import watch.live.cricketscores.utilities.Prefs;

public class NativeAdFragment extends Fragment {

    /**
     * Set from getActivity() in onViewCreated. It is used by both SDK constructors and by the
     * inflater, so nothing here may run before onViewCreated.
     */
    Context context;

    // UI
    LinearLayout container;

    /**
     * Views of the Google unified native card, bound once in inflateAdViews and reused by both
     * populateUnifiedAd and the fallback showUnifiedAd.
     */
    CardView feedCard;
    UnifiedNativeAdView adView;
    FrameLayout feedBorder;
    MediaView feedMediaView;
    ImageView feedLogo;
    TextView feedHeadline;
    TextView feedBody;
    Button feedCallToAction;
    TextView feedPlaceholder;

    /**
     * Views of the Audience Network card, bound in inflateAdViews and filled the same way by both
     * onAdLoaded callbacks.
     */
    CardView fbCard;
    NativeAdLayout fbAdLayout;
    FrameLayout fbBorder;
    AdIconView fbIcon;
    TextView fbTitle;
    TextView fbLabel;
    LinearLayout fbChoices;
    com.facebook.ads.MediaView fbMediaView;
    TextView fbSocial;
    TextView fbBody;
    Button fbAction;
    TextView fbPlacement;
    /**
     * Shared Prefs instance whose flags pick the primary network (isFbAds) and allow the
     * second-network attempt (isAdsOnFail).
     */
    Prefs adSettings;

    /**
     * Read from the "view" argument in inflateAdViews, defaulting to 12. It picks the AdMob ad
     * unit, the placeholder height and whether the media view is bound, so it must be set before
     * loadAds runs.
     */
    private int viewType;

    /**
     * The bundle must be non-null, because inflateAdViews calls getInt on getArguments() without a
     * null check.
     */
    public static NativeAdFragment newInstance(Bundle arguments) {
        NativeAdFragment fragment = new NativeAdFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        return inflater.inflate(R.layout.row_native_ads, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        adSettings = Prefs.getInstance();

        container = view.findViewById(R.id.native_container);

        // Order matters: inflateAdViews needs context and container and sets viewType, and loadAds
        // reads all three.
        inflateAdViews();
        loadAds();
    }

    private void loadAds() {
        // When isFbAds is true, Audience Network goes first, with AdMob as the fallback; otherwise
        // AdMob goes first, with Audience Network as the fallback.
        if (adSettings.isFbAds()) {
            clearContainer();
            // The card is shown before the request, so its 330 dp placeholder holds the space
            // until onAdLoaded replaces it or onError removes it.
            container.addView(fbCard);

            NativeAd fbAd = new NativeAd(context, adSettings.getFbNative());
            fbAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Drops any earlier view registration before the views are registered again
                    // below.
                    fbAd.unregisterView();
                    // clear the options
                    // create option view
                    com.facebook.ads.AdChoicesView adChoicesView =
                            new com.facebook.ads.AdChoicesView(context, fbAd, fbAdLayout);
                    // The old choices view is removed first, so the slot holds exactly one
                    // AdChoicesView at index 0.
                    fbChoices.removeAllViews();
                    fbChoices.addView(adChoicesView, 0);

                    fbTitle.setText(fbAd.getAdvertiserName());
                    fbBody.setText(fbAd.getAdBodyText());
                    fbSocial.setText(fbAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    fbAction.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    fbAction.setText(fbAd.getAdCallToAction());
                    fbLabel.setText(fbAd.getSponsoredTranslation());

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(fbTitle);
                    clickableViews.add(fbAction);
                    // Only the title and the action button are registered as clickable; the
                    // layout, media view and icon are passed as the ad's containers.
                    fbAd.registerViewForInteraction(fbAdLayout, fbMediaView, fbIcon, clickableViews);

                    // The ad layout is revealed and the placeholder collapsed only after every
                    // field is set, so a half-filled card is never shown.
                    fbAdLayout.setVisibility(View.VISIBLE);
                    fbPlacement.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob native ad when allowed
                    if (adSettings.isFbAds() && adSettings.isAdsOnFail()) {
                        // The fallback always asks for the feed ad unit, whatever viewType is, and
                        // fills the card through showUnifiedAd rather than populateUnifiedAd.
                        AdLoader.Builder builder = new AdLoader.Builder(context,
                                context.getString(R.string.adMob_native_feed));
                        builder.forUnifiedNativeAd(nativeAd -> showUnifiedAd(nativeAd));
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // If the fallback also fails, the container is emptied, so the
                                // still-visible Audience Network placeholder is removed.
                                clearContainer();
                            }
                        }).build().loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                    } else {
                        // Without fallback, an Audience Network error leaves an empty container.
                        clearContainer();
                    }
                }

                private void showUnifiedAd(UnifiedNativeAd nativeAd) {
                    // The Audience Network card is replaced by the Google card only when a Google
                    // ad arrives, so the placeholder stays up until then.
                    clearContainer();
                    container.addView(feedCard);
                    // Unlike populateUnifiedAd, this path binds the media view for every viewType.
                    adView.setMediaView(feedMediaView);
                    feedMediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewAdded(View parent, View child) {
                            // Lets media images added by the SDK keep their aspect ratio by
                            // resizing the view bounds to fit the drawable.
                            if (child instanceof ImageView) {
                                ((ImageView) child).setAdjustViewBounds(true);
                            }
                        }

                        @Override
                        public void onChildViewRemoved(View parent, View child) {

                        }
                    });
                    adView.setHeadlineView(feedHeadline);
                    adView.setBodyView(feedBody);
                    adView.setCallToActionView(feedCallToAction);
                    adView.setIconView(feedLogo);
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    if (nativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    // setNativeAd comes after every asset view is assigned and filled.
                    adView.setNativeAd(nativeAd);
                    adView.setVisibility(View.VISIBLE);
                    // The placeholder is collapsed last, once the ad view is visible, so the card
                    // never shows an empty area.
                    feedPlaceholder.setVisibility(View.GONE);
                }
            });
            // The request is started only after the listener is attached, so no callback is
            // missed.
            fbAd.loadAd();
        } else {
            clearContainer();
            container.addView(feedCard);

            // viewType 12 uses the feed ad unit; any other value uses the inner banner unit.
            AdLoader.Builder builder = new AdLoader.Builder(context,
                    context.getString(viewType == 12 ? R.string.adMob_native_feed : R.string.adMob_native_banner_inside));
            // Successful loads go to populateUnifiedAd, which fills the feedCard already placed in
            // the container.
            builder.forUnifiedNativeAd(this::populateUnifiedAd);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // This path is gated by isAdsOnFail, the same flag under which the Audience Network
                    // path falls back.
                    if (adSettings.isAdsOnFail()) {
                        // Fallback ad built with the same placement id from Prefs as the primary
                        // Audience Network path.
                        NativeAd fbAd = new NativeAd(context, adSettings.getFbNative());
                        fbAd.setAdListener(new NativeAdListener() {
                            @Override
                            public void onError(Ad ad, AdError error) {
                                DebugLog.log("" + error.getErrorMessage());
                                // When both networks fail, the feed placeholder is removed and the
                                // fragment shows nothing.
                                clearContainer();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // On this path fbCard is added only after the ad loads, replacing
                                // feedCard in one step, so its placeholder is never shown.
                                clearContainer();
                                DebugLog.log("");
                                container.addView(fbCard);

                                fbAd.unregisterView();
                                // clear the options
                                // create option view
                                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, fbAd, fbAdLayout);
                                fbChoices.removeAllViews();
                                fbChoices.addView(adChoicesView, 0);

                                fbTitle.setText(fbAd.getAdvertiserName());
                                fbBody.setText(fbAd.getAdBodyText());
                                fbSocial.setText(fbAd.getAdSocialContext());
                                fbAction.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                fbAction.setText(fbAd.getAdCallToAction());
                                fbLabel.setText(fbAd.getSponsoredTranslation());

                                // Register the Title and CTA button to listen for clicks.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(fbTitle);
                                clickableViews.add(fbAction);
                                fbAd.registerViewForInteraction(fbAdLayout, fbMediaView, fbIcon, clickableViews);

                                fbAdLayout.setVisibility(View.VISIBLE);
                                fbPlacement.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }
                        });
                        // Loaded only after the AdMob request has failed, so at most one ad per
                        // network is requested here.
                        fbAd.loadAd();
                    } else {
                        clearContainer();
                    }
                }
            }).build();

            // addTestDevice makes the listed device get test ads; other devices get normal ads.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        }

    }


    private void populateUnifiedAd(UnifiedNativeAd nativeAd) {
        // The media view is bound only for viewType 12; for other values the ad view gets no media
        // view from this method.
        if (viewType == 12) {
            adView.setMediaView(feedMediaView);
        }
        // The listener is set for every viewType, so images added under feedMediaView keep their
        // aspect ratio.
        feedMediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {

            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }
        });
        // Set other ad assets.
        adView.setHeadlineView(feedHeadline);
        // Each asset view must be assigned to the ad view before its getter is cast and filled
        // below, or the getters would not return these views.
        adView.setBodyView(feedBody);
        adView.setCallToActionView(feedCallToAction);
        adView.setIconView(feedLogo);

        // Populate the Native ad view with the native ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon hides the logo view with GONE, so the headline and body take its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        // Reveal order matches showUnifiedAd: ad view shown first, placeholder collapsed after.
        adView.setVisibility(View.VISIBLE);
        feedPlaceholder.setVisibility(View.GONE);
    }

    private void inflateAdViews() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Cards are inflated with container as parent only for layout params (attachToRoot false);
        // loadAds adds the chosen card later.
        feedCard = (CardView) inflater.inflate(R.layout.native_feed_ads, container, false);
        adView = feedCard.findViewById(R.id.unifiedNativeAdView);
        feedBorder = feedCard.findViewById(R.id.google_border);
        feedMediaView = feedCard.findViewById(R.id.google_mediaView);
        feedLogo = feedCard.findViewById(R.id.google_adLogo);
        feedHeadline = feedCard.findViewById(R.id.google_adHeadline);
        feedBody = feedCard.findViewById(R.id.google_adBody);
        feedCallToAction = feedCard.findViewById(R.id.google_adAction);
        feedPlaceholder = feedCard.findViewById(R.id.google_placeholder);

        // A marquee scrolls only when the TextView is selected and single-line, so all three calls
        // are needed for a long headline to scroll.
        feedHeadline.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        feedHeadline.setSelected(true);
        feedHeadline.setSingleLine(true);

        fbCard = (CardView) inflater.inflate(R.layout.fb_native_feed_ads, container, false);
        fbAdLayout = fbCard.findViewById(R.id.nativeAdLayout);
        fbBorder = fbCard.findViewById(R.id.fb_border);
        fbIcon = fbCard.findViewById(R.id.fb_adIcon);
        fbTitle = fbCard.findViewById(R.id.fb_adsTitle);
        fbLabel = fbCard.findViewById(R.id.fb_adsLable);
        fbChoices = fbCard.findViewById(R.id.fb_adsChoices);
        fbMediaView = fbCard.findViewById(R.id.fb_mediaView);
        fbSocial = fbCard.findViewById(R.id.fb_adsSocial);
        fbBody = fbCard.findViewById(R.id.fb_adsBody);
        fbAction = fbCard.findViewById(R.id.fb_adsAction);
        fbPlacement = fbCard.findViewById(R.id.fb_placement);

        // With no appConfig the layout's own colors and borders stay. When it is present,
        // Color.parseColor throws IllegalArgumentException if either color string is not a valid
        // color.
        if (MainActivity.appConfig != null) {
            adView.setBackgroundColor(Color.parseColor(MainActivity.appConfig.getColor()));
            fbAdLayout.setBackgroundColor(Color.parseColor(MainActivity.appConfig.getAdsColor()));
            if (MainActivity.appConfig.isBorder()) {
                feedBorder.setBackgroundResource(R.drawable.assert_boarder);
                fbBorder.setBackgroundResource(R.drawable.assert_boarder);
                // Compat padding gives both cards room for their shadow once the border drawable
                // is applied.
                feedCard.setUseCompatPadding(true);
                fbCard.setUseCompatPadding(true);
                // A 2 dp inset on each border frame leaves the border drawable showing around the
                // ad content.
                int padding=CricketUtils.dipToPx(2.0F, context);
                feedBorder.setPadding(padding, padding, padding, padding);
                fbBorder.setPadding(padding, padding, padding, padding);
            }
        }
        container.setVisibility(View.VISIBLE);

        // Read here rather than in loadAds so the placeholder sizes below can depend on it.
        viewType = getArguments().getInt("view", 12);
        if (viewType == 12) {
            // viewType 12 reserves 330 dp for the Google placeholder and any other value 130 dp;
            // the Audience Network placeholder is always 330 dp.
            feedPlaceholder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CricketUtils.dpToPx(context, 330)));
        } else {
            feedPlaceholder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CricketUtils.dpToPx(context, 130)));
        }
        fbPlacement.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CricketUtils.dpToPx(context, 330)));
        // Initial state: placeholders visible and ad views GONE, until a load callback swaps them.
        feedPlaceholder.setVisibility(View.VISIBLE);
        fbPlacement.setVisibility(View.VISIBLE);
        adView.setVisibility(View.GONE);
        fbAdLayout.setVisibility(View.GONE);
    }

    private void clearContainer() {
        // Children are removed from the last index down, so the indices still to be removed do not
        // shift; an empty container is left as is.
        if (container.getChildCount() != 0) {
            for (int index = container.getChildCount() - 1; index >= 0; index--) {
                container.removeViewAt(index);
            }
        }
    }
}
