// Stand-in for the Google Mobile Ads SDK's MobileAds: initialisation does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
