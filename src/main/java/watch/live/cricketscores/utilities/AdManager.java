/*
 * Shows full-screen ads from AdMob and the Facebook Audience Network SDK through one process-wide
 * instance. The constructor pairs three AdMob interstitials and one Facebook interstitial with
 * listeners. loadInterstitial requests one network chosen by Prefs, and the failure callbacks fall
 * back to another unit according to further Prefs flags. showInterstitial shows the first loaded
 * of main, aof and Facebook, and passes its callback and reload flag to the listeners, which run
 * the callback on close. The "new" unit has its own load and show methods and a listener that only
 * forwards the close.
 */
package watch.live.cricketscores.utilities;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import watch.live.cricketscores.R;
import watch.live.cricketscores.network.DismissListener;

public class AdManager {

    /**
     * Set true by the constructor and false by showInterstitial when a match call finds an ad
     * loaded; while it is false, match calls are throttled by interstitialCount.
     */
    public static boolean adsReady;
    private static AdManager instance;
    private Context context;
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd mainInterstitial, aofInterstitial;
    private com.google.android.gms.ads.InterstitialAd newInterstitial;
    private AdMobMainListener mainListener;
    private AdMobAofListener aofListener;
    private FbInterstitialListener fbListener;
    private AdMobCloseListener newListener;
    private Prefs prefs;
    private int interstitialCount;

    /**
     * Prefs.init must have run first, since the Facebook placement id comes from Prefs. The
     * listeners are made once here; later show calls only overwrite the callback they hold.
     */
    private AdManager(Context context) {
        com.facebook.ads.AdSettings.addTestDevice("6a095df9-64cd-4ab3-8a47-32c1434ead2c");
        prefs = Prefs.getInstance();
        this.context = context;
        adsReady = true;
        mainInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        aofInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        newInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        mainInterstitial.setAdUnitId(context.getString(R.string.adMob_interstitial));
        aofInterstitial.setAdUnitId(context.getString(R.string.adMob_aof_interstitial));
        newInterstitial.setAdUnitId(context.getString(R.string.adMob_interstitial_new));

        fbInterstitial = new InterstitialAd(context, prefs.getFbInterstitial());
        mainListener = new AdMobMainListener();
        aofListener = new AdMobAofListener();
        fbListener = new FbInterstitialListener();
        newListener = new AdMobCloseListener();

        mainInterstitial.setAdListener(mainListener);
        aofInterstitial.setAdListener(aofListener);
        fbInterstitial.setAdListener(fbListener);
        newInterstitial.setAdListener(newListener);
    }

    /**
     * Only the first call builds the instance; getInstance returns null until this has run.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Any ready ad of the three makes this a no-op, so a loaded ad is not fetched again. Otherwise
     * only one network is asked: Facebook when fbAds is set, the main AdMob unit if not. The other
     * units are tried only from the failure listeners.
     */
    public void loadInterstitial() {
        if (mainInterstitial.isLoaded()) {
            return;
        }
        if (aofInterstitial.isLoaded()) {
            return;
        }
        if (fbInterstitial.isAdLoaded()) {
            return;
        }

        if (prefs.isFbAds()) {
            fbInterstitial.loadAd();
        } else {
            mainInterstitial.loadAd(new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build());
        }
    }

    public void loadNewInterstitial() {
        newInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build());
    }

    /**
     * Nothing is requested here; unless loadNewInterstitial has finished loading, the callback
     * runs at once.
     */
    public void showNewInterstitial(DismissListener callback) {
        if (newInterstitial.isLoaded()) {
            newInterstitial.show();
        } else {
            callback.onClose();
        }
        newListener.setCloseCallback(callback);
    }

    /**
     * Example with the default counter of 3: a match call that finds an ad loaded clears adsReady
     * and shows it. The next two match calls raise interstitialCount to 1 and 2 and close at once.
     * The third reaches 3, resets the count and goes on to show. Non-match calls skip the
     * throttle.
     */
    public void showInterstitial(boolean isMatch, boolean skipReload, DismissListener callback) {
        // Once an ad has been shown for a match, only every n-th call shows another one
        if (isMatch && !adsReady) {
            interstitialCount++;
            if (interstitialCount != prefs.getInterstitialCounter()) {
                callback.onClose();
                return;
            } else {
                interstitialCount = 0;
            }
        } else if (isMatch) {
            if (mainInterstitial.isLoaded() || aofInterstitial.isLoaded() || fbInterstitial.isAdLoaded()) {
                adsReady = false;
            }
        }

        if (mainInterstitial.isLoaded()) {
            mainInterstitial.show();
        } else if (!mainInterstitial.isLoaded() && aofInterstitial.isLoaded()) {
            aofInterstitial.show();
        } else if (fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else {
            // With nothing loaded the caller continues at once, and no load is started here.
            callback.onClose();
        }

        // All three listeners get the callback even when none was shown, so whichever unit closes
        // next reports to the latest caller.
        mainListener.setCallbacks(skipReload, callback);
        aofListener.setCallbacks(skipReload, callback);
        fbListener.setCallbacks(skipReload, callback);
    }

    private class AdMobMainListener extends com.google.android.gms.ads.AdListener {
        private DismissListener closeCallback;
        private boolean skipReload;

        void setCallbacks(boolean skipReload, DismissListener closeCallback) {
            this.skipReload = skipReload;
            this.closeCallback = closeCallback;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            DebugLog.log("");
        }

        /**
         * With fbOnFail set, a failed main request moves on: to the aof unit when the aof flag is
         * set, else to Facebook. Example: both flags are true and main fails, so aof is requested;
         * if that fails too, AdMobAofListener requests Facebook.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            DebugLog.log(errorCode + "");
            if (prefs.isFbOnFail()) {
                if (prefs.isAof()) {
                    aofInterstitial.loadAd(new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .build());
                } else {
                    fbInterstitial.loadAd();
                }
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            DebugLog.log("");
            // Reloading before the callback starts the next fetch while the caller moves on; with
            // skipReload true nothing is refilled until loadInterstitial runs again.
            if (!skipReload) {
                loadInterstitial();
            }
            closeCallback.onClose();
        }
    }

    private class AdMobAofListener extends com.google.android.gms.ads.AdListener {
        private DismissListener closeCallback;
        private boolean skipReload;

        void setCallbacks(boolean skipReload, DismissListener closeCallback) {
            this.skipReload = skipReload;
            this.closeCallback = closeCallback;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            DebugLog.log("");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            DebugLog.log(errorCode + "");
            if (prefs.isFbOnFail()) {
                fbInterstitial.loadAd();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            DebugLog.log("");
            if (!skipReload) {
                loadInterstitial();
            }
            closeCallback.onClose();
        }
    }

    /**
     * Serves only the "new" unit: it has no reload and no failure fallback, and just forwards the
     * close to the callback stored by showNewInterstitial.
     */
    private class AdMobCloseListener extends com.google.android.gms.ads.AdListener {
        private DismissListener closeCallback;

        void setCloseCallback(DismissListener closeCallback) {
            this.closeCallback = closeCallback;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            closeCallback.onClose();
        }
    }

    private class FbInterstitialListener implements InterstitialAdListener {

        private DismissListener closeCallback;
        private boolean skipReload;

        void setCallbacks(boolean skipReload, DismissListener closeCallback) {
            this.skipReload = skipReload;
            this.closeCallback = closeCallback;
        }

        @Override
        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            DebugLog.log("-------------- ");
        }

        /**
         * Mirrors AdMobMainListener.onAdClosed(): reloads unless skipReload, then runs the caller's
         * callback.
         */
        @Override
        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            DebugLog.log("-------------- ");
            if (!skipReload) {
                loadInterstitial();
            }
            closeCallback.onClose();
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            DebugLog.log("-------------- " + adError.getErrorMessage());
            // Falls back to the AdMob aof unit only when Facebook was the first choice (fbAds) and
            // adsOnFail is set. A Facebook load made as a fallback from AdMob, with fbAds false,
            // ends the chain here.
            if (prefs.isFbAds() && prefs.isAdsOnFail()) {
                aofInterstitial.loadAd(new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build());
            }
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            DebugLog.log("-------------- ");
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
            DebugLog.log("----------- ");
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
            DebugLog.log(" -------------- ");
        }
    }
}
