// Stand-in for the Google Mobile Ads SDK's formats.NativeAd: only its Image holder (an ad's icon).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
