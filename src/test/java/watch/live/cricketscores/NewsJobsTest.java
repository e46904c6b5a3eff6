/*
 * Robolectric tests for the news tab of MainActivity and for FullNewsActivity, run against the
 * AppRule score server and reusing the row and text helpers from ListsJobsTest. setUp restarts
 * from the default server data, clears the ad request state and MainActivity's loaded statics,
 * turns fb ads off and sets the language to english. Both tests therefore start in english with no
 * ad fill queued.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import watch.live.cricketscores.activities.FullNewsActivity;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.fragments.LatestMatchesFragment;
import watch.live.cricketscores.utilities.Prefs;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    @Before
    public void setUp() {
        AppRule.startServer();
        AdRequest.reset();
        MainActivity.seriesMatches = null;
        MainActivity.appConfig = null;
        Prefs.getInstance().setFbAds(false);
        Prefs.getInstance().setLanguage("english");
    }

    static String title(View page, int pos) {
        // Title text of item pos in the page's recyclerView, read through the ListsJobsTest
        // helpers.
        return ListsJobsTest.text(ListsJobsTest.row(page, R.id.recyclerView, pos), R.id.title);
    }

    // Job 14: the News tab pages english news with an ad row, refreshes on swipe, the fab switches to hindi after the interstitial, a story opens
    @Test
    @Config(qualifiers = "h360dp")
    public void newsTabPagesRefreshesSwitchesLanguageAndOpensStory() throws Exception {
        // The test runs on a screen 360dp tall, so later items need a scroll. A fill is queued for
        // the ad requested while MainActivity is set up, and reset afterwards clears that state
        // for the rest of the test.
        AdRequest.fillNextRequest();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdRequest.reset();
        View page = ListsJobsTest.tab(a, 2, LatestMatchesFragment.class);
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        assertEquals("England set India 169 to win in Kolkata", title(page, 0));
        // Scrolling 500 pixels and idling one second lets more items bind; item 4 then has a
        // title, and item 3 is the ad row, checked by its view type.
        rv.scrollBy(0, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Squads named for the Four Nations T20 Cup", title(page, 4));
        assertEquals(13, rv.getAdapter().getItemViewType(3));

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe2refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Calling onRefresh directly does not start the spinner, so it is turned on first;
        // otherwise the wait for it to stop would pass at once.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRule.waitUntil(() -> !swipe.isRefreshing());
        // A failed refresh stops the spinner and shows the error view.
        AppRule.stopServer();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRule.waitUntil(() -> !swipe.isRefreshing() && page.findViewById(R.id.ll_error_container).isShown());
        AppRule.startServer();

        // The fab does not switch the language at once. It stays english until the new list
        // arrives, then the first title starts with the given escaped prefix and the preference
        // reads hindi.
        page.findViewById(R.id.fab).performClick();
        assertEquals("english", Prefs.getInstance().getLanguage());
        AppRule.waitUntil(() -> title(page, 0).startsWith("\u0907\u0902\u0917\u094d\u0932\u0948\u0902\u0921"));
        assertEquals("hindi", Prefs.getInstance().getLanguage());
        // Tapping the first story opens FullNewsActivity with that story's id.
        ListsJobsTest.row(page, R.id.recyclerView, 0).performClick();
        Intent story = ListsJobsTest.started(a);
        assertEquals(FullNewsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("604", story.getStringExtra("id"));
    }

    // Job 15: a failed story load offers a retry; the tap loads the title, cleaned date, text with breaks and image
    @Test
    public void fullStoryRetriesOnTapAndShowsStory() {
        // Story 999 does not load, so the tap-to-retry view appears even with the server up.
        View missing = Robolectric.buildActivity(FullNewsActivity.class, new Intent().putExtra("id", "999")).setup().get().findViewById(R.id.tapretry);
        AppRule.waitUntil(() -> missing.getVisibility() == View.VISIBLE);
        // With the server down, story 503 also fails. After the server restarts, a retry tap hides
        // the retry view at once and loads the story.
        AppRule.stopServer();
        FullNewsActivity a = Robolectric.buildActivity(FullNewsActivity.class, new Intent().putExtra("id", "503")).setup().get();
        View retry = a.findViewById(R.id.tapretry);
        AppRule.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        AppRule.startServer();
        retry.performClick();
        assertFalse(retry.isShown());
        TextView title = a.findViewById(R.id.fullpostTitle);
        AppRule.waitUntil(() -> title.length() > 0);
        assertEquals("India chase down 165 to beat Australia", title.getText().toString());
        // The date is trimmed before comparing, and the text must keep its blank line between
        // paragraphs.
        assertEquals("05 Nov 2023 22:10", ((TextView) a.findViewById(R.id.fullpostDate)).getText().toString().trim());
        assertEquals("Arjun Mehra made 68.\n\nKabir Nair finished with a six and a four.", ((TextView) a.findViewById(R.id.newsText)).getText().toString());
        assertFalse(a.findViewById(R.id.PBcontainerFullpost).isShown());
        // The image arrives after the text, so it has its own wait.
        AppRule.waitUntil(() -> ((ImageView) a.findViewById(R.id.fullpostImg)).getDrawable() != null);
    }
}
