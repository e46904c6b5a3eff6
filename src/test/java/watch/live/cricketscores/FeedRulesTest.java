/*
 * Checks two list rules: the feed adapter's poll percentages and trimmed news dates, and the
 * sponsor and ad rows that CommentaryFragment lists get inside ThankYouActivity.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.activities.ThankYouActivity;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.fragments.CommentaryFragment;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.MatchResult;
import watch.live.cricketscores.model.NewsItem;
import watch.live.cricketscores.model.Poll;
import watch.live.cricketscores.model.Promotion;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.Prefs;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        AppRule.startServer();
        // An ad interval of 2 puts an ad row after every second match; tearDown puts it back to 4.
        CricketUtils.defaultSize = 2;
        MainActivity.seriesMatches = null;
        // A sponsor and promo set to true are both needed for the sponsor row to appear in match
        // lists.
        MainActivity.sponsor = gson.fromJson("{name:'Cricket Quiz',packageName:'com.example.cricketquiz'}", Promotion.class);
        Prefs.getInstance().setPromo(true);
        Prefs.getInstance().setSeries("2810");
    }

    @After
    public void tearDown() {
        CricketUtils.defaultSize = 4;
    }

    // Rule: an answered poll shows votes*100/total (integer division); news dates lose label and "IST".
    @Test
    public void pollPercentAndNewsDate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<ListItem> items = new ArrayList<>();
        // 7 * 100 / 30 is 23 and 23 * 100 / 30 is 76 after integer division, so the two shares sum
        // to 99, not 100.
        items.add(gson.fromJson("{id:'1',total:30,answer:true,question:[{option:'A',vote:7},{option:'B',vote:23}]}", Poll.class));
        // The prefixes vary in order, spacing and label, and all of them must be stripped along
        // with " IST".
        for (String d : new String[]{"| Published : 01 Nov 2023 09:00 IST", "Updated: 03 Nov 2023 12:30 IST",
                "Published: 05 Nov 2023 22:10 IST", "| Updated : 08 Nov 2023 16:05 IST"}) {
            items.add(gson.fromJson("{language:'english',date:'" + d + "'}", NewsItem.class));
        }
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(new FeedAdapter(a, items));
        // A 5000 px tall list lays out every row, so texts finds each one shown.
        a.setContentView(list, new ViewGroup.LayoutParams(-1, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[23%, 76%]", texts(list, R.id.tv_question_progress, new ArrayList<>()).toString());
        assertEquals("[01 Nov 2023 09:00, 03 Nov 2023 12:30, 05 Nov 2023 22:10, 08 Nov 2023 16:05]",
                texts(list, R.id.date, new ArrayList<>()).toString());
    }

    // Rule: match lists put the sponsor row before the first match and an ad row every defaultSize matches.
    @Test
    public void sponsorAndAdRowsInMatchLists() {
        MatchResult edition = gson.fromJson("{id:'2223',year:'2015'}", MatchResult.class);
        ThankYouActivity past = Robolectric.buildActivity(ThankYouActivity.class,
                new Intent().putExtra("history", edition)).setup().get();
        List<Fragment> fragments = past.getSupportFragmentManager().getFragments();
        // With interval 2, the two CommentaryFragment lists read as one sponsor row, two matches,
        // an ad row, then one more match.
        assertEquals("[15, 0, 0, 12, 0]", rows(fragments).toString());
        RecyclerView list = fragments.get(0).getView().findViewById(R.id.recyclerView);
        AppRule.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the first match, which shows its winner view; the second match hides it.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.win_team).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.win_team).getVisibility());
    }

    private static List<Integer> rows(List<Fragment> fragments) {
        List<Integer> types = new ArrayList<>();
        for (Fragment f : fragments) {
            if (f instanceof CommentaryFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // Each list fills asynchronously, so the row types are read only after it has
                // rows.
                AppRule.waitUntil(() -> list.getAdapter().getItemCount() > 0);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    types.add(list.getAdapter().getItemViewType(i));
                }
            }
        }
        return types;
    }

    private static List<String> texts(View v, int id, List<String> out) {
        // Walks the tree depth first and collects the trimmed text of every shown TextView with
        // the id, so hidden rows are skipped.
        if (v.getId() == id && v.isShown()) {
            out.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }
}
