/*
 * Checks the banner fallback chain on the stats screen: no fill leaves the container empty, a
 * Google fill shows its AdView, and a Facebook fill shows only while Prefs allow Facebook after a
 * failure.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.facebook.ads.AdSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.live.cricketscores.activities.StatsActivity;
import watch.live.cricketscores.utilities.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {
    @Before
    public void setUp() {
        AppRule.startServer();
        // Clears any fill an earlier test left queued. Prefs are then set so that Facebook is not
        // the first network but is tried when the first one fails.
        AdRequest.reset();
        AdSettings.reset();
        Prefs.getInstance().setFbAds(false);
        Prefs.getInstance().setAof(false);
        Prefs.getInstance().setFbOnFail(true);
    }

    /**
     * Each call builds a new StatsActivity, so every case runs the chain from the start. It waits
     * until the placeholder is gone and then expects either no child or exactly one child of the
     * given class.
     */
    static void assertBanner(Class<?> shown) {
        StatsActivity a = Robolectric.buildActivity(StatsActivity.class).setup().get();
        View placeholder = a.findViewById(R.id.tv_placeholder);
        FrameLayout banner = a.findViewById(R.id.banner_container);
        AppRule.waitUntil(() -> placeholder.getVisibility() == View.GONE);
        assertEquals(shown == null ? 0 : 1, banner.getChildCount());
        if (shown != null) {
            assertEquals(shown, banner.getChildAt(0).getClass());
        }
    }

    // Job 19: a screen's banner chain hides the placeholder when nothing fills, shows a filled banner and falls back to Facebook only as Prefs say
    @Test
    public void bannerPlaceholderHidesOrShowsTheBannerThatFills() {
        assertBanner(null);
        AdRequest.fillNextRequest();
        assertBanner(com.google.android.gms.ads.AdView.class);
        AdSettings.fillNextRequest();
        assertBanner(com.facebook.ads.AdView.class);
        // With the fallback switched off, a queued Facebook fill is never requested, so the
        // container stays empty.
        Prefs.getInstance().setFbOnFail(false);
        AdSettings.fillNextRequest();
        assertBanner(null);
    }
}
