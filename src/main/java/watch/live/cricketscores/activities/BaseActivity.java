/*
 * Base screen for the app's activities. It inflates the layout a subclass names and binds a shared
 * set of loader, error, not-found and banner views, with helpers to toggle them. loadAds builds
 * three banners and chains them, so the failure listener of one decides from Prefs flags which
 * banner is requested next, or whether the ad slot is collapsed. onResume restarts the AdMob
 * banners and may show a blocking update or install dialog, driven by two public flags.
 */
package watch.live.cricketscores.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import watch.live.cricketscores.R;
import watch.live.cricketscores.network.UpdateListener;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.DebugLog;
import watch.live.cricketscores.utilities.Prefs;

public abstract class BaseActivity extends AppCompatActivity implements UpdateListener {

    Prefs prefs;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout loaderContainer;
    AVLoadingIndicatorView loader;
    LinearLayout errorContainer;
    LinearLayout noFoundContainer;
    TextView noFoundText;
    FrameLayout bannerContainer;
    TextView placeholder;
    private com.google.android.gms.ads.AdView adMobBanner, adMobAofBanner;
    private AdView facebookBanner;
    /**
     * Set from outside this class and read in onResume each time the activity returns to the
     * foreground, so a non-cancelable dialog reappears on every resume while a flag stays true.
     */
    public boolean updateRequired = false, installRequired = false;

    /**
     * Layout resource inflated in onCreate. It must contain the ids bindViews looks up, since
     * showLoader, hideLoader and loadAds use most of those views without null checks.
     */
    abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        prefs = Prefs.getInstance();

        // Virtual call: a subclass override of bindViews already runs here, so subclass fields are
        // bound before the subclass's own onCreate continues.
        bindViews();

        // The placeholder is optional here, but loadAds resizes it unconditionally, so layouts
        // that load ads must include it; its height reserves the banner's space before any ad
        // arrives.
        if (placeholder != null) {
            placeholder.getLayoutParams().height = CricketUtils.getAdHeightPx(this);
        }
    }

    public void bindViews() {
        swipeRefresh = findViewById(R.id.swipe2refresh);
        loaderContainer = findViewById(R.id.rl_loader_container);
        loader = findViewById(R.id.loader);
        errorContainer = findViewById(R.id.ll_error_container);
        noFoundContainer = findViewById(R.id.ll_noFound);
        noFoundText = findViewById(R.id.tv_noFound);
        bannerContainer = findViewById(R.id.banner_container);
        placeholder = findViewById(R.id.tv_placeholder);
    }

    public void showLoader() {
        loader.smoothToShow();
        loaderContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
    }

    /**
     * Also clears the error view and, when the layout has one, the not-found view. This leaves the
     * content area neutral before the caller shows whatever the result calls for.
     */
    public void hideLoader() {
        loader.smoothToHide();
        loaderContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        if (noFoundContainer != null) {
            noFoundContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdate() {

    }

    /**
     * Wrapping the base context with Calligraphy here, before any view is inflated, is what lets
     * its custom fonts apply to the views built from this activity's layouts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Trace with isFbAds false and isFbOnFail true: the main AdMob banner is requested first. If
     * it fails and isAof is true the AOF AdMob banner is tried, otherwise Facebook; when that
     * fails, its listener repeats the same kind of check. Whenever a flag stops the chain,
     * hideAdPlaceholder collapses the slot.
     */
    public void loadAds() {
        placeholder.getLayoutParams().height = CricketUtils.getAdHeightPx(this);
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        adMobAofBanner = new com.google.android.gms.ads.AdView(this);
        facebookBanner = new AdView(this, prefs.getFbBanner(), CricketUtils.getAdSize(this));

        facebookBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                hideAdPlaceholder();
                bannerContainer.addView(facebookBanner);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A Facebook failure falls back to the AOF AdMob banner only when Facebook is the
                // primary network and isAdsOnFail is set; otherwise the slot is collapsed with no
                // ad.
                if (prefs.isFbAds() && prefs.isAdsOnFail()) {
                    adMobAofBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .build());
                } else {
                    hideAdPlaceholder();
                }
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });


        adMobBanner.setAdUnitId(getString(R.string.adMob_banner));
        adMobBanner.setAdSize(prefs.isBannerSize() ? com.google.android.gms.ads.AdSize.SMART_BANNER : com.google.android.gms.ads.AdSize.BANNER);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DebugLog.log("Banner Ad Loaded");
                hideAdPlaceholder();
                bannerContainer.addView(adMobBanner);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DebugLog.log("Banner Ad Failed - " + errorCode);
                // With isFbOnFail off the chain ends here; with it on, isAof picks between the AOF
                // AdMob unit and Facebook as the second attempt.
                if (prefs.isFbOnFail()) {
                    if (prefs.isAof()) {
                        adMobAofBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .build());
                    } else {
                        facebookBanner.loadAd();
                    }
                } else {
                    hideAdPlaceholder();
                }
            }
        });

        adMobAofBanner.setAdUnitId(getString(R.string.adMob_aof_banner));
        adMobAofBanner.setAdSize(prefs.isBannerSize() ? com.google.android.gms.ads.AdSize.SMART_BANNER : com.google.android.gms.ads.AdSize.BANNER);
        adMobAofBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DebugLog.log("Banner AOF Ad Loaded");
                hideAdPlaceholder();
                bannerContainer.addView(adMobAofBanner);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DebugLog.log("Banner AOF Ad Failed - " + errorCode);
                if (prefs.isFbOnFail()) {
                    facebookBanner.loadAd();
                } else {
                    hideAdPlaceholder();
                }
            }
        });

        // Start of the chain: isFbAds chooses which network is asked first, and every later
        // request is made from inside a listener.
        if (prefs.isFbAds()) {
            facebookBanner.loadAd();
        } else {
            adMobBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build());
        }
    }

    /**
     * Hides the placeholder and empties the container, so a banner added right after is the
     * container's only child.
     */
    private void hideAdPlaceholder() {
        placeholder.setVisibility(View.GONE);
        if (bannerContainer.getChildCount() != 0) {
            for (int i = bannerContainer.getChildCount() - 1; i >= 0; i--) {
                bannerContainer.removeViewAt(i);
            }
        }
    }

    @Override
    protected void onPause() {
        // The null checks cover activities that never call loadAds, where the banners are never
        // created.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        if (adMobAofBanner != null) {
            adMobAofBanner.pause();
        }
        super.onPause();
    }

    /**
     * With isForce true only the update button remains, and setCancelable(false) blocks back and
     * outside taps, so the user cannot get past the dialog except through the store.
     */
    public void showUpdateDialog(boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.youAreNotUpdatedTitle));
        builder.setMessage(getString(R.string.youAreNotUpdatedMessage) + " " + getString(R.string.app_name) + " " + getString(R.string.youAreNotUpdatedMessage1) + prefs.getMessage());
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.update, this::onUpdateClick);

        if (!isForce) {
            builder.setNegativeButton("Later", BaseActivity::dismissDialog);
        }
        builder.show();
    }

    private void onUpdateClick(DialogInterface dialog, int which) {
        final String appPackageName = getPackageName();
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), "Choose One"));
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void showInstallDialog(final String appPackage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Install Now!");
        builder.setMessage("We'r shutting down this app. Download our latest app for fast Cricket World Cup live Score and updates.");
        builder.setCancelable(false);

        String title = "Install now";
        // The label reflects install state when the dialog is shown, and onInstallClick checks
        // again at click time, so the action follows the current state.
        if (CricketUtils.isPackageInstalled(this, prefs.getPackageName())) {
            title = "Open";
        }

        builder.setPositiveButton(title, (dialogInterface, which) -> onInstallClick(appPackage, dialogInterface, which));
        builder.show();
    }

    private void onInstallClick(String appPackage, DialogInterface dialogInterface, int which) {
        // The install check and launch use the package name from Prefs, while the store link uses
        // the appPackage argument. onResume passes the Prefs value, so there the two match.
        if (CricketUtils.isPackageInstalled(this, prefs.getPackageName())) {
            startActivity(getPackageManager().getLaunchIntentForPackage(prefs.getPackageName()));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        if (adMobAofBanner != null) {
            adMobAofBanner.resume();
        }
        // On resume the update dialog is shown only when the update is forced, so it is always the
        // variant without a Later button.
        if (updateRequired && prefs.isForce()) {
            showUpdateDialog(prefs.isForce());
        }
        if (installRequired) {
            showInstallDialog(prefs.getPackageName());
        }
        super.onResume();
    }
}
