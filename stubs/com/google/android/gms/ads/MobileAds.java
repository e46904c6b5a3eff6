// Stand-in for the Google Mobile Ads SDK's MobileAds: initialisation only records that it ran.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
