// Stand-in for the Google Mobile Ads SDK's AdSize: the banner sizes the app picks, as plain tokens
// (nothing is drawn here, so they carry no dimensions).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
