/*
 * Holds a settings object that Gson fills from JSON, binding each field to its JSON key through
 * @SerializedName. There are no setters, so values change only when a new instance is
 * deserialized. The settings cover series and timing text, a refresh rate, version checks, ad
 * placement and colors, and a promo message.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    @SerializedName("series")
    @Expose
    private String series;

    @SerializedName("time")
    @Expose
    private String time;

    /**
     * This field is a boxed Boolean, so it stays null when the key is absent. The primitive flags
     * below fall back to false instead.
     */
    @SerializedName("matchinfo")
    @Expose
    private Boolean matchInfo;

    /**
     * This is a boxed Integer, so it is null rather than 0 when the JSON omits liverate.
     */
    @SerializedName("liverate")
    @Expose
    private Integer liveRate;

    @SerializedName("version")
    @Expose
    private Integer version;

    @SerializedName("packageName")
    @Expose
    private String packageName;

    /**
     * Primitive fields such as this one take false, or 0 for ints, when their key is missing, so a
     * missing key reads the same as an explicit false or 0.
     */
    @SerializedName("adsOnFail")
    @Expose
    private boolean adsOnFail;

    @SerializedName("bannerSize")
    @Expose
    private boolean bannerSize;

    @SerializedName("innerBanner")
    @Expose
    private boolean innerBanner;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("adsColor")
    @Expose
    private String adsColor;

    @SerializedName("border")
    @Expose
    private boolean border;

    @SerializedName("fbAds")
    @Expose
    private boolean fbAds;

    @SerializedName("fbOnFail")
    @Expose
    private boolean fbOnFail;

    @SerializedName("fbBanner")
    @Expose
    private String fbBanner;

    @SerializedName("fbInterstitial")
    @Expose
    private String fbInterstitial;

    @SerializedName("interstitialCounter")
    @Expose
    private int interstitialCounter;

    @SerializedName("adsInterval")
    @Expose
    private int adsInterval;

    /**
     * The JSON key keeps the is prefix, and the getter is named isPromo() rather than isIsPromo().
     */
    @SerializedName("isPromo")
    @Expose
    private boolean isPromo;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("ignoreVersion")
    @Expose
    private int ignoreVersion;

    @SerializedName("aof")
    @Expose
    private boolean aof;

    @SerializedName("back")
    @Expose
    private boolean back;

    @SerializedName("fbNative")
    @Expose
    private String fbNative;

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public String getFbNative() {
        return fbNative;
    }

    public String getMessage() {
        return message;
    }

    public int getIgnoreVersion() {
        return ignoreVersion;
    }

    public boolean isAof() {
        return aof;
    }

    public boolean isPromo() {
        return isPromo;
    }

    public int getAdsInterval() {
        return adsInterval;
    }

    public String getSeries() {
        return series;
    }

    public String getTime() {
        return time;
    }

    /**
     * This can return null, and unboxing the result into a boolean at the call site throws
     * NullPointerException when matchinfo was missing.
     */
    public Boolean getMatchInfo() {
        return matchInfo;
    }

    /**
     * This can return null, so callers that unbox it to int need a fallback for a missing
     * liverate.
     */
    public Integer getLiveRate() {
        return liveRate;
    }

    public Integer getVersion() {
        return version;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isFbAds() {
        return fbAds;
    }

    public boolean isFbOnFail() {
        return fbOnFail;
    }

    public int getInterstitialCounter() {
        return interstitialCounter;
    }

    public boolean isAdsOnFail() {
        return adsOnFail;
    }

    public boolean isBannerSize() {
        return bannerSize;
    }

    public String getColor() {
        return color;
    }

    public String getAdsColor() {
        return adsColor;
    }

    public boolean isBorder() {
        return border;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isInnerBanner() {
        return innerBanner;
    }
}
