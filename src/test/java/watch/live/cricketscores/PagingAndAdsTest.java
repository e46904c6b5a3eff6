/*
 * Robolectric unit tests for EndlessScrollListener's paging callbacks and AdManager's
 * match-interstitial counting, each built directly rather than through the app's screens. The
 * paging test records every callback into one list and compares the whole sequence. The ad test
 * records how many callbacks had run right after each show call.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.network.EndlessScrollListener;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PagingAndAdsTest {
    // Rule: the next page (2, 3, ...) is asked for once per setLoading(true), when the end is within the threshold.
    @Test
    public void pagesNearTheEndOnlyWhileLoading() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Twenty rows, each 100 pixels tall, in a 500-pixel window: five rows show at once, and
        // the furthest scroll is 2000 minus 500, or 1500 pixels.
        RecyclerView list = new RecyclerView(a);
        LinearLayoutManager lm = new LinearLayoutManager(a);
        list.setLayoutManager(lm);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                TextView v = new TextView(a);
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 20; }
        });
        a.setContentView(list, new ViewGroup.LayoutParams(-1, 500));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        EndlessScrollListener paging = new EndlessScrollListener(lm) {
            public void onBelowThreshold() { calls.add("below"); }
            public void onAboveThreshold() { calls.add("above"); }
            public void onLoadMore(int page, int total, RecyclerView v) { calls.add(page + "/" + total); }
        };
        paging.setThreshold(5);
        list.addOnScrollListener(paging);
        // At offset 1100, rows 11 to 15 are on screen, four rows from the end; this scroll reports
        // above but loads nothing, because loading is not yet armed.
        list.scrollBy(0, 1100);
        paging.setLoading(true);
        // Scrolling up reports below. The +10 after it reports above but still loads nothing,
        // while the +100 that brings row 16 into view asks for page 2 of 20 items.
        list.scrollBy(0, -50);
        list.scrollBy(0, 10);
        list.scrollBy(0, 100);
        // Each load disarms paging: this scroll gives only above, until setLoading(true) arms the
        // next page, 3.
        list.scrollBy(0, 10);
        paging.setLoading(true);
        list.scrollBy(0, 10);
        // reset() restarts the page numbering, so after re-arming, the next load asks for page 2
        // again.
        paging.reset();
        list.scrollBy(0, 10);
        paging.setLoading(true);
        list.scrollBy(0, 10);
        assertEquals("[above, below, above, above, 2/20, above, above, 3/20, above, above, 2/20]", calls.toString());
    }

    // Rule: once a match ad showed, only every n-th match call shows one; the callback always runs.
    @Test
    public void everyNthMatchInterstitial() throws Exception {
        // The singleton is cleared through reflection so that initialize builds a fresh AdManager,
        // which reads the preferences set below, including a counter of 3.
        Field f = AdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AdRequest.reset();
        Prefs prefs = Prefs.getInstance();
        prefs.setFbAds(false);
        prefs.setFbOnFail(true);
        prefs.setAof(true);
        prefs.setInterstitialCounter(3);
        AdManager.initialize(RuntimeEnvironment.getApplication());
        AdManager ads = AdManager.getInstance();
        // The fill is queued after the load is requested; idling lets that pending request finish
        // with an ad.
        ads.loadInterstitial();
        AdRequest.fillNextRequest();
        shadowOf(Looper.getMainLooper()).idle();
        int[] closed = {0};
        List<Integer> atOnce = new ArrayList<>();
        // atOnce holds the callback count right after each show call, before idling. Traced: call
        // 0 shows the ad, so it records 0, and the callback runs on idle, giving 1. Calls 1 and 2
        // skip the ad and run the callback at once, giving 2 and 3. Call 3 is the third since the
        // shown ad, so it shows again, records 3, and reaches 4 after idle.
        for (int call = 0; call < 4; call++) {
            if (call == 1) {
                // A new ad is loaded after the first one is used, so one is ready when call 3 is
                // due to show.
                AdRequest.fillNextRequest();
                ads.loadInterstitial();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ads.showInterstitial(true, true, () -> closed[0]++);
            atOnce.add(closed[0]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[0, 2, 3, 3]", atOnce.toString());
        assertEquals(4, closed[0]);
        // The singleton is cleared and rebuilt afterwards, so later tests do not inherit this
        // test's counter state.
        f.set(null, null);
        AdManager.initialize(RuntimeEnvironment.getApplication());
    }
}
