/*
 * Drives the stats screen and the home Teams tab against the score server and checks the ranked
 * rows, the no-data view and the screens a tapped row opens.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.activities.ProfileActivity;
import watch.live.cricketscores.activities.StatsActivity;
import watch.live.cricketscores.activities.TeamActivity;
import watch.live.cricketscores.fragments.TeamsFragment;
import watch.live.cricketscores.utilities.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {
    @Before
    public void setUp() {
        AppRule.startServer();
        // Clearing the shared statics makes each MainActivity start as if no feed had arrived yet.
        MainActivity.seriesMatches = null;
        MainActivity.appConfig = null;
        Prefs.getInstance().setSeries("2810");
    }

    static View row(View page, int list, int pos) {
        RecyclerView rv = page.findViewById(list);
        // RecyclerView binds holders only near the visible range, so each retry scrolls to the
        // position before looking it up.
        AppRule.waitUntil(() -> {
            rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static View tab(MainActivity a, int index, Class<?> type) {
        // Selecting the page makes the pager create it; the first fragment of the requested type
        // gives the view, or null if none exists yet.
        a.pager.setCurrentItem(index);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a) {
        // peek only waits; getNextStartedActivity then takes the intent, so the next call sees the
        // next start.
        AppRule.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    // Job 12: ranked Most Runs / Most Wickets tabs, a row opens the profile, an empty ranking shows no-data
    @Test
    public void statsTabsRankPlayersAndOpenProfiles() {
        StatsActivity a = Robolectric.buildActivity(StatsActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("Most Runs", tabs.getTabAt(0).getText());
        assertEquals("Most Wickets", tabs.getTabAt(1).getText());
        View runs = a.getSupportFragmentManager().getFragments().get(0).getView();
        View wickets = a.getSupportFragmentManager().getFragments().get(1).getView();
        // Runs are ranked first, with strike rate shown to one decimal.
        assertEquals("Arjun Mehra", text(row(runs, R.id.rv_overs, 0), R.id.player_name));
        assertEquals("106", text(row(runs, R.id.rv_overs, 0), R.id.stat_r));
        assertEquals("149.3", text(row(runs, R.id.rv_overs, 0), R.id.stat_sr));
        assertEquals("Kabir Nair", text(row(runs, R.id.rv_overs, 1), R.id.player_name));
        assertEquals("Dev Chauhan", text(row(wickets, R.id.rv_overs, 0), R.id.player_name));
        assertEquals("1/27", text(row(wickets, R.id.rv_overs, 0), R.id.stat_bbw));
        assertEquals(View.VISIBLE, wickets.findViewById(R.id.row_wickets).getVisibility());
        // The tapped wickets row opens ProfileActivity with that player's id as the extra.
        row(wickets, R.id.rv_overs, 0).performClick();
        Intent profile = started(a);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("106", profile.getStringExtra("id"));

        // Series 2223 has no rankings, so a fresh stats screen must show ll_noFound.
        Prefs.getInstance().setSeries("2223");
        AppCompatActivity empty = Robolectric.buildActivity(StatsActivity.class).setup().get();
        View page = empty.getSupportFragmentManager().getFragments().get(0).getView();
        AppRule.waitUntil(() -> page.findViewById(R.id.ll_noFound).getVisibility() == View.VISIBLE);
    }

    // Job 13: the Teams tab shows the series' teams in a grid; tapping one opens its team screen
    @Test
    public void teamsTabListsTeamsAndOpensTeam() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = tab(a, 3, TeamsFragment.class);
        String[] names = {"India", "Australia", "England", "Pakistan"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(page, R.id.recyclerView, i), R.id.tv_team_name));
        }
        row(page, R.id.recyclerView, 1).performClick();
        Intent team = started(a);
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("Australia", team.getStringExtra("title"));
        // The squad address is built from the saved series 2810 and the tapped team's id, 4.
        assertTrue(team.getStringExtra("squad").endsWith("/series/2810/4/squads"));
    }
}
