// Not a stand-in for an SDK: the fill hook that the ad stand-ins (com.google.android.gms.ads and
// com.facebook.ads) share, one instance each. A load fills only if a test asked for a fill before
// it; every answer comes on the main looper.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class Fills {
    private int fills;

    public synchronized void fillNext() {
        fills++;
    }

    public synchronized void reset() {
        fills = 0;
    }

    /** Takes a fill now if a test gave one, then hands whether it filled to answer on the main looper. */
    public void load(Consumer<Boolean> answer) {
        // No request goes out, unlike the SDKs' loads: the test's count alone decides the fill.
        boolean fill = take();
        post(() -> answer.accept(fill));
    }

    private synchronized boolean take() {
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
