// Stand-in for the Google Mobile Ads SDK's AdRequest (+ Builder): carries the test devices. No ad
// network is reached; every load answers "no fill" unless a test calls fillNextRequest() first.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private static int fills;
    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** Test hook: the next ad load of this SDK (banner, interstitial or native) fills. */
    public static synchronized void fillNextRequest() {
        fills++;
    }

    /** Test hook: drops any fill not yet taken. */
    public static synchronized void reset() {
        fills = 0;
    }

    static synchronized boolean takeFill() {
        if (fills == 0) {
            return false;
        }
        fills--;
        return true;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
