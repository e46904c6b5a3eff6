package watch.live.cricketscores.utilities;

import android.content.Context;

import com.facebook.ads.m;
import com.facebook.ads.p;
import com.google.android.gms.ads.h;

import watch.live.cricketscores.R;
import watch.live.cricketscores.network.DismissListener;

/**
 * Single instance holding the main, aof and new interstitials plus fbInterstitial. The context
 * passed to the first initialize call is kept.
 */
public class AdManager {

    public static boolean adsReady;
    private static AdManager instance;
    private Context context;
    private m fbInterstitial;
    private h mainInterstitial, aofInterstitial;
    private h newInterstitial;
    private AdMobMainListener mainListener;
    private AdMobAofListener aofListener;
    private FbInterstitialListener fbListener;
    private AdMobCloseListener newListener;
    private Prefs prefs;
    private int interstitialCount;

    /**
     * Needs Prefs initialised. The Facebook placement is read once here, so a later
     * setFbInterstitial only affects a new process.
     */
    private AdManager(Context context) {
        com.facebook.ads.f.a("6a095df9-64cd-4ab3-8a47-32c1434ead2c");
        prefs = Prefs.getInstance();
        this.context = context;
        // Starts true, so the first match call goes to the else-if branch instead of counting.
        adsReady = true;
        mainInterstitial = new h(context);
        aofInterstitial = new h(context);
        newInterstitial = new h(context);
        mainInterstitial.a(context.getString(R.string.adMob_interstitial));
        aofInterstitial.a(context.getString(R.string.adMob_aof_interstitial));
        newInterstitial.a(context.getString(R.string.adMob_interstitial_new));

        fbInterstitial = new m(context, prefs.getFbInterstitial());
        mainListener = new AdMobMainListener();
        aofListener = new AdMobAofListener();
        fbListener = new FbInterstitialListener();
        newListener = new AdMobCloseListener();

        mainInterstitial.a(mainListener);
        aofInterstitial.a(aofListener);
        fbInterstitial.a(fbListener);
        newInterstitial.a(newListener);
    }

    /**
     * Only the first call creates the instance; later contexts are ignored.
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
     * Returns early when any interstitial already passes the check showInterstitial uses before
     * showing it. prefs.isFbAds picks which one loads. aof is loaded only by the failure
     * listeners.
     */
    public void loadInterstitial() {
        if (mainInterstitial.a()) {
            return;
        }
        if (aofInterstitial.a()) {
            return;
        }
        if (fbInterstitial.c()) {
            return;
        }

        if (prefs.isFbAds()) {
            fbInterstitial.a();
        } else {
            mainInterstitial.a(new com.google.android.gms.ads.c_2.a_2()
                    .b("B3EEABB8EE11C2BE770B684D95219ECB")
                    .a());
        }
    }

    public void loadNewInterstitial() {
        newInterstitial.a(new com.google.android.gms.ads.c_2.a_2()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .a());
    }

    /**
     * With nothing to show, the callback runs at once. It is still registered afterwards.
     */
    public void showNewInterstitial(DismissListener callback) {
        if (newInterstitial.a()) {
            newInterstitial.b();
        } else {
            callback.onClose();
        }
        newListener.setCloseCallback(callback);
    }

    /**
     * Example with interstitialCounter 3: once adsReady is false, match calls 1 and 2 close
     * immediately. Call 3 goes on to show and resets the count to 0. adsReady only turns false
     * when an ad is available. The counter must be at least 1, because the count is already 1 when
     * compared.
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
            if (mainInterstitial.a() || fbInterstitial.c() || fbInterstitial.c()) {
                adsReady = false;
            }
        }

        // Preference order is main, then aof, then fb. When none is ready, the callback runs
        // directly.
        if (mainInterstitial.a()) {
            mainInterstitial.b();
        } else if (!mainInterstitial.a() && aofInterstitial.a()) {
            aofInterstitial.b();
        } else if (fbInterstitial.c()) {
            fbInterstitial.d();
        } else {
            callback.onClose();
        }

        // Every call repoints all three listeners to this caller's callback and skipReload, even
        // when nothing was shown.
        mainListener.setCallbacks(skipReload, callback);
        aofListener.setCallbacks(skipReload, callback);
        fbListener.setCallbacks(skipReload, callback);
    }

    private class AdMobMainListener extends com.google.android.gms.ads.a_2 {
        private DismissListener closeCallback;
        private boolean skipReload;

        void setCallbacks(boolean skipReload, DismissListener closeCallback) {
            this.skipReload = skipReload;
            this.closeCallback = closeCallback;
        }

        @Override
        public void a() {
            super.a();
            DebugLog.log("");
        }

        /**
         * On a main failure with fbOnFail set, aof is loaded if isAof is true, otherwise fb.
         */
        @Override
        public void a(int i) {
            super.a(i);
            DebugLog.log(i + "");
            if (prefs.isFbOnFail()) {
                if (prefs.isAof()) {
                    aofInterstitial.a(new com.google.android.gms.ads.c_2.a_2()
                            .b("B3EEABB8EE11C2BE770B684D95219ECB")
                            .a());
                } else {
                    fbInterstitial.a();
                }
            }
        }

        /**
         * Reloads unless skipReload, then notifies the caller. setCallbacks must have run before
         * this fires.
         */
        @Override
        public void c() {
            super.c();
            DebugLog.log("");
            if (!skipReload) {
                loadInterstitial();
            }
            closeCallback.onClose();
        }
    }

    private class AdMobAofListener extends com.google.android.gms.ads.a_2 {
        private DismissListener closeCallback;
        private boolean skipReload;

        void setCallbacks(boolean skipReload, DismissListener closeCallback) {
            this.skipReload = skipReload;
            this.closeCallback = closeCallback;
        }

        @Override
        public void a() {
            super.a();
            DebugLog.log("");
        }

        /**
         * An aof failure falls through to fb only when fbOnFail is set.
         */
        @Override
        public void a(int i) {
            super.a(i);
            DebugLog.log(i + "");
            if (prefs.isFbOnFail()) {
                fbInterstitial.a();
            }
        }

        @Override
        public void c() {
            super.c();
            DebugLog.log("");
            if (!skipReload) {
                loadInterstitial();
            }
            closeCallback.onClose();
        }
    }

    private class AdMobCloseListener extends com.google.android.gms.ads.a_2 {
        private DismissListener closeCallback;

        void setCloseCallback(DismissListener closeCallback) {
            this.closeCallback = closeCallback;
        }

        @Override
        public void c() {
            super.c();
            closeCallback.onClose();
        }
    }

    private class FbInterstitialListener implements p {

        private DismissListener closeCallback;
        private boolean skipReload;

        void setCallbacks(boolean skipReload, DismissListener closeCallback) {
            this.skipReload = skipReload;
            this.closeCallback = closeCallback;
        }

        @Override
        public void d(com.facebook.ads.a_2 ad) {
            DebugLog.log("-------------- ");
        }

        /**
         * Mirrors AdMobMainListener.c(): reloads unless skipReload, then runs the caller's
         * callback.
         */
        @Override
        public void e(com.facebook.ads.a_2 ad) {
            DebugLog.log("-------------- ");
            if (!skipReload) {
                loadInterstitial();
            }
            closeCallback.onClose();
        }

        /**
         * Falls back to aof only when fb is the primary network and adsOnFail is set.
         */
        @Override
        public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {
            DebugLog.log("-------------- " + adError.b());
            if (prefs.isFbAds() && prefs.isAdsOnFail()) {
                aofInterstitial.a(new com.google.android.gms.ads.c_2.a_2()
                        .b("B3EEABB8EE11C2BE770B684D95219ECB")
                        .a());
            }
        }

        @Override
        public void a(com.facebook.ads.a_2 ad) {
            DebugLog.log("-------------- ");
        }

        @Override
        public void b(com.facebook.ads.a_2 ad) {
            DebugLog.log("----------- ");
        }

        @Override
        public void c(com.facebook.ads.a_2 ad) {
            DebugLog.log(" -------------- ");
        }
    }
}
