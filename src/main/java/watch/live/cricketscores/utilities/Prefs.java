/*
 * Wraps the default SharedPreferences in one instance per process, created by init. Each getter
 * returns a fixed default when its key is absent, and each setter writes through one shared editor
 * and calls apply. AdManager reads the ad switches (fbAds, fbOnFail, aof, adsOnFail, the
 * interstitial counter and the Facebook interstitial id), and AppController reads the live rate.
 */
package watch.live.cricketscores.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import watch.live.cricketscores.R;

public class Prefs {

    private static Prefs instance;
    private SharedPreferences prefs;
    /**
     * One editor serves every setter; apply makes the value visible to getters at once and writes
     * it to disk in the background.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    private Prefs(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Must run before getInstance is used, since getInstance returns null until then;
     * AppController calls it before AdManager and ApiClient are set up.
     */
    static void init(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
    }

    public static Prefs getInstance() {
        return instance;
    }

    public void setSeries(String series) {
        editor.putString("series", series).apply();
    }

    public String getSeries() {
        return prefs.getString("series", "2810");
    }

    public void setTime(String time) {
        // The text must be a decimal number; anything else makes Long.parseLong throw
        // NumberFormatException.
        editor.putLong("time", Long.parseLong(time)).apply();
    }

    public Long getTime() {
        // Returns 0 when no time has been stored.
        return prefs.getLong("time", 0);
    }

    public void setVersion(int version) {
        editor.putInt("version", version).apply();
    }

    public void setLiveRate(int liveRate) {
        editor.putInt("liverate", liveRate).apply();
    }

    public int getLiveRate() {
        // The value is in seconds; AppController multiplies it by 1000 for refreshIntervalMs.
        return prefs.getInt("liverate", 25);
    }

    public void setPackageName(String pkg) {
        editor.putString("packageName", pkg).apply();
    }

    public boolean isAof() {
        // Read by AdManager when the main AdMob load fails with fbOnFail set: true tries the aof
        // unit, false goes to Facebook.
        return prefs.getBoolean("aof", false);
    }
    public void setAof(boolean aof) {
        editor.putBoolean("aof", aof).apply();
    }


    public String getPackageName() {
        // Defaults to the running app's own package name.
        return prefs.getString("packageName", context.getPackageName());
    }

    public void setMatchInfo(boolean value) {
        editor.putBoolean("matchinfo", value).apply();
    }

    public boolean isMatchInfo() {
        return prefs.getBoolean("matchinfo", false);
    }

    public boolean isBannerSize() {
        return prefs.getBoolean("bannerSize", false);
    }

    public void setBannerSize(boolean bannerSize) {
        editor.putBoolean("bannerSize", bannerSize).apply();
    }

    public void setMessage(String message) {
        editor.putString("message", message).apply();
    }

    public boolean isForce() {
        return prefs.getBoolean("isForce", false);
    }

    public void setForce(boolean force) {
        editor.putBoolean("isForce", force).apply();
    }

    public String getMessage() {
        return prefs.getString("message", "");
    }

    public boolean isPromo() {
        return prefs.getBoolean("isPromo", false);
    }

    public void setPromo(boolean isPromo) {
        editor.putBoolean("isPromo", isPromo).apply();
    }

    public int getEndIndex() {
        return prefs.getInt("endIndex", -1);
    }

    public void setEndIndex(int endIndex) {
        editor.putInt("endIndex", endIndex).apply();
    }

    /**
     * Page of today's match in TodayFragment's pager; -1 means none.
     */
    public int getLiveIndex() {
        return prefs.getInt("liveIndex", -1);
    }

    public void setLiveIndex(int liveIndex) {
        editor.putInt("liveIndex", liveIndex).apply();
    }

    public void setLanguage(String lang) {
        editor.putString("Language", lang).apply();
    }

    public String getLanguage() {
        return prefs.getString("Language", "hindi");
    }

    public Set<String> getPolls() {
        // When nothing is stored, a new empty HashSet is returned.
        return prefs.getStringSet("polls", new HashSet<String>());
    }

    public void setPolls(Set<String> polls) {
        editor.putStringSet("polls", polls).apply();
    }

    public boolean isFbAds() {
        // Picks Facebook instead of the main AdMob unit as the first network in
        // AdManager.loadInterstitial.
        return prefs.getBoolean("fbAds", false);
    }

    public void setFbAds(boolean fbAds) {
        editor.putBoolean("fbAds", fbAds).apply();
    }

    public boolean isInnerBanner() {
        return prefs.getBoolean("innerBanner", false);
    }

    public void setInnerBanner(boolean innerBanner) {
        editor.putBoolean("innerBanner", innerBanner).apply();
    }

    public boolean isAdsOnFail() {
        // Lets a failed Facebook load fall back to the AdMob aof unit, but only when fbAds is also
        // set.
        return prefs.getBoolean("adsOnFail", false);
    }

    public void setAdsOnFail(boolean adsOnFail) {
        editor.putBoolean("adsOnFail", adsOnFail).apply();
    }

    public boolean isFbOnFail() {
        // Lets a failed main or aof AdMob load continue down the fallback chain.
        return prefs.getBoolean("fbOnFail", false);
    }

    public void setFbOnFail(boolean fbOnFail) {
        editor.putBoolean("fbOnFail", fbOnFail).apply();
    }

    public int getInterstitialCounter() {
        // The n of the match throttle in AdManager.showInterstitial; with 3, every third match
        // call after a shown match ad may show another.
        return prefs.getInt("interstitialCounter", 3);
    }

    public void setInterstitialCounter(int counter) {
        editor.putInt("interstitialCounter", counter).apply();
    }

    public void setFbInterstitial(String url) {
        editor.putString("fbInterstitial", url).apply();
    }

    public String getFbInterstitial() {
        // AdManager reads this once in its constructor, so a new id takes effect only when that
        // instance is next created.
        return prefs.getString("fbInterstitial", context.getString(R.string.fb_interstitial));
    }

    public void setFbBanner(String url) {
        // Stored under the key "setFBBanner", which getFbBanner also reads; both must keep that
        // key for saved values to be found.
        editor.putString("setFBBanner", url).apply();
    }

    public String getFbBanner() {
        return prefs.getString("setFBBanner", context.getString(R.string.fb_banner));
    }

    public String getFbNative() {
        return prefs.getString("fbNative", context.getString(R.string.fb_native_feed));
    }

    public void setFbNative(String url) {
        editor.putString("fbNative", url).apply();
    }
}
