/*
 * Opens LiveScroreActivity for matches taken from the server's series list and waits on the text
 * that each tab shows. The helpers flatten the visible text of a view tree into one string with
 * "|" after every TextView, so the assertions compare whole screens. The statics are reset before
 * each test and pending requests are cancelled after it, because screens from different tests
 * share the same process.
 */
package watch.live.cricketscores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import watch.live.cricketscores.activities.*;
import watch.live.cricketscores.adapters.PlayerStatAdapter;
import watch.live.cricketscores.fragments.*;
import watch.live.cricketscores.model.BatterScore;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.ScoreResponse;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveMatchJobsTest {
    @Before
    public void reset() {
        AppRule.startServer();
        LiveScroreActivity.commentaryMatch = null;
        LiveScroreActivity.miniCommentary = null;
        LiveScroreActivity.liveMatch = null;
    }

    // A refresh still in flight when a test ends would answer into the next test's screens.
    @After
    public void cancelRequests() {
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    static LiveScroreActivity open(String id, String as) throws Exception {
        // Reads the series list synchronously from the server before the screen exists, the same
        // data the app fetches.
        String json = new String(new URL(ApiClient.matchesUrl.replace("MATCHID", "2810")).openStream().readAllBytes(), "UTF-8");
        Match match = null;
        // Every quoted occurrence of id becomes as, so opening with "404" passes a match id the
        // server does not know. The last match whose id equals as is the one kept.
        for (Match m : new Gson().fromJson(json.replace('"' + id + '"', '"' + as + '"'), ScoreResponse.class).getMatches())
            if (m.getMatchId().equals(as)) match = m;
        // flag tells the screen whether the match has a batting team, which is false for a match
        // not yet started.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScroreActivity.class)
                .putExtra("team", match).putExtra("flag", match.getBatTeam() != null);
        return Robolectric.buildActivity(LiveScroreActivity.class, intent).setup().get();
    }

    static String texts(View v) {
        // A view that is not VISIBLE hides its whole subtree from the text, so hidden rows and
        // tabs contribute nothing.
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static View tab(FragmentActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        return null;
    }

    static String shown(FragmentActivity a, Class<?> c, String part) {
        // Waits until the tab shows the given text, then reflattens it, because the tab may redraw
        // in between.
        AppRule.waitUntil(() -> texts(tab(a, c)).contains(part));
        return texts(tab(a, c));
    }

    // Job 5: header, ball chips, reload every refresh interval, error view with retry.
    @Test
    public void liveMatchScreen() throws Exception {
        LiveScroreActivity a = open("28102", "28102");
        TextView score = a.findViewById(R.id.tv_team1_score);
        // Waits for the six ball chips and the score, since the two come from separate replies.
        AppRule.waitUntil(() -> texts(a.findViewById(R.id.fm_over_boll)).equals("1|4|0|2|1|1|") && score.length() > 0);
        ViewGroup chips = a.findViewById(R.id.fm_over_boll);
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = (TextView) chips.getChildAt(i);
            int color = CricketUtils.getBallColor(chip.getText().toString());
            // Each chip's background must be tinted SRC_IN with the colour CricketUtils gives its
            // ball.
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN), chip.getBackground().getColorFilter());
        }
        String header = texts(a.findViewById(R.id.matchs_bg).getRootView());
        // 101 runs in 12.4 overs, which is 76 balls, gives 606 / 76 = 7.97; the chase needs 168 +
        // 1 - 101 = 68 runs in 120 - 76 = 44 balls.
        assertTrue(header, header.contains("India|101 / 2|( 12.4 )|CRR : 7.97|vs|England|168 / 3|( 20.0 )|India need 68 runs in 44 balls|"));
        score.setText("");
        // Advancing the clock by one refresh interval must fetch again and restore the cleared
        // score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppController.refreshIntervalMs));
        AppRule.waitUntil(() -> score.getText().toString().equals("101 / 2"));
        // A screen destroyed without the back key (finished, or recreated on rotation) ends its refresh loop.
        ActivityController<LiveScroreActivity> rotated = Robolectric.buildActivity(LiveScroreActivity.class, a.getIntent()).setup();
        rotated.pause().stop().destroy();
        // handler and refreshTask are private, so reflection reads them to check that destroy
        // removed the pending refresh.
        Field handler = LiveScroreActivity.class.getDeclaredField("handler"), task = LiveScroreActivity.class.getDeclaredField("refreshTask");
        handler.setAccessible(true);
        task.setAccessible(true);
        assertFalse(((Handler) handler.get(rotated.get())).hasCallbacks((Runnable) task.get(rotated.get())));
        // The "404" id makes the match request fail, so the error container appears.
        View error = open("28103", "404").findViewById(R.id.ll_error_container);
        AppRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // A tap hides the container at once for the retry, and the failing retry shows it again.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        AppRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
    }

    // Job 6: the Info tab and its team tap opening the squad.
    @Test
    public void infoTab() throws Exception {
        LiveScroreActivity a = open("28102", "28102");
        String info = shown(a, MatchInfoFragment.class, "Kolkata");
        // Waits for the city, the last field, so the whole tab has been filled before matching;
        // the date part is left loose.
        assertTrue(info, info.matches("England\\|vs\\|India\\|Match\\|2nd Match\\|Series\\|Four Nations T20 Cup\\|Date\\|.*Nov'23.*"
                + "\\|Toss\\|England won the toss and elected to bat\\|Venue\\|Eden Gardens\\|City\\|Kolkata\\|"));
        tab(a, MatchInfoFragment.class).findViewById(R.id.tv_match_team1).performClick();
        Intent team = shadowOf(a).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("England", team.getStringExtra("title"));
        // The squad address uses series 2810 and team id 9 for the tapped first team.
        assertTrue(team.getStringExtra("squad").endsWith("/series/2810/9/squads"));
    }

    // Job 7: Live tab card, lists, commentary; player of the match opens the profile (second screen over the first: LiveFragment:484).
    @Test
    public void liveTab() throws Exception {
        LiveScroreActivity a = open("28102", "28102");
        String live = shown(a, LiveFragment.class, "Commentary");
        // The pager may mark a page visible before its view exists, with the match already loaded.
        new LiveFragment().setUserVisibleHint(true);
        // 68 runs needed over 44 balls gives 408 / 44 = 9.27, and 44 balls left is 7.2 overs.
        assertTrue(live, live.startsWith("India|101 / 2|( 12.4 )|CRR : 7.97|RR : 9.27|Target|169|37|Overs left|7.2|"));
        // 29 runs off 21 balls gives a strike rate of 138.1.
        assertTrue(live, live.contains("Kabir Nair*|not out|29|21|2|1|138.1|Vivek Joshi|not out|17|18|"));
        // 22 runs in 3 overs gives an economy of 7.33.
        assertTrue(live, live.contains("Ben Lowther|3|0|22|1|7.33|"));
        assertTrue(live, live.contains("12.4|4|Whitmore to Nair, FOUR! Driven through extra cover|"));
        // A batsman who has just come in, with no ball faced, has a strike rate of 0.0.
        RecyclerView bats = tab(a, LiveFragment.class).findViewById(R.id.rv_batsman);
        ((PlayerStatAdapter) bats.getAdapter()).setBatsmen(Arrays.asList(new Gson().fromJson("{\"id\":\"1\",\"r\":\"0\",\"b\":\"0\",\"4s\":\"0\",\"6s\":\"0\"}", BatterScore.class)));
        bats.getAdapter().notifyDataSetChanged();
        // The adapter must print a strike rate of 0.0 for zero balls.
        AppRule.waitUntil(() -> texts(bats).endsWith("|0|0|0|0|0.0|"));
        LiveScroreActivity done = open("28101", "28101");
        shown(done, LiveFragment.class, "Arjun Mehra");
        // Match 28101 has finished, so its Live tab shows the player of the match card, and
        // tapping it opens the profile.
        tab(done, LiveFragment.class).findViewById(R.id.cv_mom).performClick();
        Intent profile = shadowOf(done).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("id"));
    }

    // Job 8: one scorecard card per innings.
    @Test
    public void scorecardTab() throws Exception {
        String card = shown(open("28102", "28102"), ScorecardFragment.class, "India|101 / 2");
        // 61 runs off 40 balls gives 152.5; the first innings card comes before the chasing side's
        // card.
        assertTrue(card, card.startsWith("England|168 / 3 (20.0)|Batsman|R|B|4s|6s|SR|James Whitmore|c Iyer b Khan|61|40|6|3|152.5|"));
        // Extras total 0 + 3 + 5 + 1 = 9, and 168 runs in 20 overs gives 8.40.
        assertTrue(card, card.contains("|Total:9 B:0 LB:3 WD:5 NB:1|Total|168 / 3 (20.0)|Run rate|CRR : 8.40|Yet to bat|Ben Lowther|"));
        // 33 runs in 4 overs gives an economy of 8.25.
        assertTrue(card, card.contains("|Sameer Khan|4|0|33|1|8.25|"));
        assertTrue(card, card.contains("|Fall of wickets|Score|Over|Harry Collins|34-1|4.5|"));
    }

    // Job 9: one Overs row per over.
    @Test
    public void oversTab() throws Exception {
        // The pager may mark the page visible before its view exists.
        new OversFragment().setUserVisibleHint(true);
        LiveScroreActivity a = open("28102", "28102");
        // The tab reads the mini commentary, which may land after the commentary's broadcast; the next refresh then shows it.
        AppRule.waitUntil(() -> LiveScroreActivity.miniCommentary != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppController.refreshIntervalMs));
        String overs = shown(a, OversFragment.class, "OVER - 11");
        // Newest over first; each RUNS figure is the sum of its six chips: 1+4+0+2+1+1 = 9 and
        // 0+1+4+1+0+1 = 7.
        assertEquals("OVER - 12|RUNS - 9|1|4|0|2|1|1|Bowler|Ben Lowther|Batsmen|Kabir Nair|Vivek Joshi|"
                + "OVER - 11|RUNS - 7|0|1|4|1|0|1|Bowler|George Fletcher|Batsmen|Vivek Joshi|Kabir Nair|", overs);
    }

    // Jobs 7-9 before the start: Live, Scorecard and Overs tabs count down to the upcoming match.
    @Test
    public void countdownBeforeTheStart() throws Exception {
        LiveScroreActivity a = open("28103", "28103");
        // Each tab must show ll_noLive with some non-empty text and a running timer. The text must
        // be longer than 1 because a single empty TextView alone flattens to "|".
        for (Class<?> c : new Class<?>[]{LiveFragment.class, ScorecardFragment.class, OversFragment.class})
            AppRule.waitUntil(() -> tab(a, c) != null && texts(tab(a, c).findViewById(R.id.ll_noLive)).length() > 1
                    && ((TextView) tab(a, c).findViewById(R.id.match_timer)).length() > 0);
    }
}
