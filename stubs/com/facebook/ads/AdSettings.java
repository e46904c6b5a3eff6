// Stand-in for the Audience Network SDK's AdSettings: keeps the test devices. Also holds this
// stand-in's test hook: fillNextRequest() makes the next Audience Network load (banner,
// interstitial or native) fill instead of failing with AdError.NO_FILL.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();
    private static int fills;

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }

    /** Test hook: the next Audience Network ad load fills. */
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
}
