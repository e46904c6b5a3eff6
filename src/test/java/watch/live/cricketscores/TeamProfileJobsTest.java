/*
 * Runs TeamActivity and ProfileActivity against the score server started before each test, and
 * checks what they show. team() and profile() build each activity from the extras it reads. The
 * shown, tab and texts helpers come from LiveMatchJobsTest, and their results are compared as
 * '|'-joined strings. The h2000dp qualifier gives a very tall screen, so RecyclerViews lay out the
 * rows that are read or clicked; findViewHolderForAdapterPosition gives null for a row that is not
 * laid out.
 */
package watch.live.cricketscores;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static watch.live.cricketscores.LiveMatchJobsTest.*;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import watch.live.cricketscores.activities.*;
import watch.live.cricketscores.fragments.lists.*;
import watch.live.cricketscores.utilities.ApiClient;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeamProfileJobsTest {
    @Before
    public void server() {
        AppRule.startServer();
    }

    /**
     * The team extra is the first three letters of the name in upper case, so "England" gives
     * "ENG" and a name shorter than three characters throws. The squad URL replaces SID in
     * ApiClient.seriesUrl with 2810 and appends "/<id>/squads", for example "/9/squads".
     */
    static TeamActivity team(String id, String name) {
        return Robolectric.buildActivity(TeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamActivity.class)
                .putExtra("title", name).putExtra("team", name.substring(0, 3).toUpperCase())
                .putExtra("squad", ApiClient.seriesUrl.replace("SID", "2810") + "/" + id + "/squads")).setup().get();
    }

    /**
     * Only the id varies. The tests expect 101 to give a full profile, 206 a profile with no
     * stats, and 999 a load that fails.
     */
    static ProfileActivity profile(String id) {
        return Robolectric.buildActivity(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("id", id).putExtra("title", "Player").putExtra("team", "ind")).setup().get();
    }

    // Job 10: Squads and Matches tabs, a player opening the profile, "[]" as no squad.
    @Test
    public void teamScreen() {
        TeamActivity a = team("9", "England");
        String squad = shown(a, SquadFragment.class, "Ben Lowther");
        assertTrue(squad, squad.contains("|James Whitmore|Batsman|( Right-hand bat )|Harry Collins|"));
        String matches = shown(a, MatchesFragment.class, "Lord's");
        // The second field of each match is matched by .* and so is left unchecked.
        assertTrue(matches, matches.matches("2nd Match\\|.*\\|England\\|India\\|Eden Gardens\\|Kolkata, India\\|3rd Match\\|.*\\|England\\|Pakistan\\|Lord's\\|London, England\\|"));
        ((RecyclerView) tab(a, SquadFragment.class).findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("301", player.getStringExtra("id"));
        shown(team("3", "Pakistan"), SquadFragment.class, "Squad information not available");
    }

    // Job 11: the profile, its batting/bowling table, the no-data view and the error view's retry.
    @Test
    public void playerProfile() {
        ProfileActivity a = profile("101");
        View table = a.findViewById(R.id.statsRV);
        // The stats arrive after setup(), so the scroll view is read only once the table shows
        // some text. startsWith leaves the rows after Runs unchecked.
        AppRule.waitUntil(() -> texts(table).length() > 0);
        String p = texts(a.findViewById(R.id.nestedScroll));
        assertTrue(p, p.startsWith("Arjun Mehra|62|Matches|1890|Runs|4|Wickets|Role|Batsman|Batting style|Right-hand bat|Bowling style|"
                + "Right-arm offbreak|Nationality|Indian|Born|12 Apr 1990|IPL debut|2012|Batting|Bowling|Batting|IPL|Matches|62|Innings|60|Runs|1890|"));
        // The toggle refills the same RecyclerView, so the table reference taken above stays valid
        // for both waits.
        a.findViewById(R.id.bowling).performClick();
        AppRule.waitUntil(() -> texts(table).startsWith("Bowling|IPL|Matches|62|Innings|8|Runs|190|"));
        assertTrue(texts(table), texts(table).endsWith("|4w|0|5w|0|"));
        // A holder first bound as the header row and reused for another row drops the header look.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = ((RecyclerView) table).getAdapter();
        // Binding row 0 and then row 1 into one holder mimics RecyclerView reuse. A null typeface
        // counts as not bold.
        RecyclerView.ViewHolder reused = rows.createViewHolder((RecyclerView) table, rows.getItemViewType(0));
        rows.bindViewHolder(reused, 0);
        rows.bindViewHolder(reused, 1);
        assertEquals(a.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) reused.itemView.getBackground()).getColor());
        Typeface key = ((TextView) reused.itemView.findViewById(R.id.key)).getTypeface();
        assertTrue(key == null || !key.isBold());
        a.findViewById(R.id.batting).performClick();
        AppRule.waitUntil(() -> texts(table).startsWith("Batting|IPL|Matches|62|"));
        View noData = profile("206").findViewById(R.id.nodata);
        AppRule.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        View error = profile("999").findViewById(R.id.ll_error_container);
        AppRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // A retry click must hide the error view at once, within the click. Because id 999 fails
        // again, the view comes back after the reload.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        AppRule.waitUntil(() -> error.getVisibility() == View.VISIBLE);
    }
}
