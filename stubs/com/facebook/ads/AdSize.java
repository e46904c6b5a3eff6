// Stand-in for the Audience Network SDK's AdSize: the banner sizes the app picks, as plain tokens
// (nothing is drawn here, so they carry no dimensions).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
