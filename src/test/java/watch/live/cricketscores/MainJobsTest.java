/*
 * Robolectric tests that drive the app's main screens against a local score server run through
 * AppRule, and check both what the user sees and which activities get started. Each test begins
 * from the default server data. MainActivity's static config, series and sponsor are cleared
 * first, so that start() can wait for a fresh load. serve() swaps in a copy of the data with an
 * edited config block. The view helpers walk only the visible view tree, in pre-order: first and
 * find locate views, texts flattens visible text into a pipe-separated string, and rows flattens a
 * RecyclerView item by item so whole lists can be matched with regular expressions.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import scoreserver.ScoreServer;
import watch.live.cricketscores.activities.FullNewsActivity;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.activities.StatsActivity;
import watch.live.cricketscores.activities.ThankYouActivity;
import watch.live.cricketscores.adapters.LiveMatchPagerAdapter;
import watch.live.cricketscores.fragments.CommentaryFragment;
import watch.live.cricketscores.fragments.HistoryFragment;
import watch.live.cricketscores.fragments.TodayFragment;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * The Robolectric application; next() reads the activity starts it recorded, and the push test
     * casts it to AppController.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These statics must be cleared because start() waits for appConfig and seriesMatches to
        // become non-null; if an earlier test left them set, the wait would end before this test's
        // data loaded.
        AppRule.startServer();
        MainActivity.seriesMatches = null;
        MainActivity.appConfig = null;
        MainActivity.sponsor = null;
        // No polls are recorded as answered and the force flag is off, so choices stored by
        // earlier tests do not carry into this one.
        Prefs.getInstance().setPolls(new HashSet<>());
        Prefs.getInstance().setForce(false);
    }

    @After
    public void restore() {
        // Puts the static default size back to 4, so a change made during a test does not leak
        // into the next one.
        CricketUtils.defaultSize = 4;
        // Stopping and starting again brings the server back to its default data after serve()
        // replaced it or a test stopped it.
        AppRule.stopServer();
        AppRule.startServer();
    }

    /**
     * Serves the default data with its config changed by edit.
     */
    private static void serve(Consumer<JsonObject> edit) throws Exception {
        // The default data file is parsed afresh on each call, so edits never build on an earlier
        // serve(); only the object under config is handed to edit.
        JsonObject world = JsonParser.parseReader(new FileReader(ScoreServer.DEFAULT_DATA)).getAsJsonObject();
        edit.accept(world.getAsJsonObject("config"));
        // The edited data is written to a new temp file and the server is restarted on that path,
        // so the app's next request sees the changed config.
        File data = File.createTempFile("world", ".json");
        Files.write(data.toPath(), world.toString().getBytes("UTF-8"));
        AppRule.stopServer();
        AppRule.startServer(data.getPath());
    }

    private ActivityController<MainActivity> start() {
        // setup() runs create, start and resume, but the data loads asynchronously, so the wait
        // holds until both statics are filled; if they are already set, the wait ends at once.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppRule.waitUntil(() -> MainActivity.appConfig != null && MainActivity.seriesMatches != null);
        return c;
    }

    private static View first(View v, Predicate<View> p) {
        // A view counts only if it is visible and passes p. The loop stops at the first hit and
        // never descends into a hidden group, so the result is the first visible match in
        // pre-order, or null.
        View found = v.getVisibility() == View.VISIBLE && p.test(v) ? v : null;
        for (int i = 0; found == null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = first(((ViewGroup) v).getChildAt(i), p);
        return found;
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly, so a partial string finds nothing.
        return first(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    private static String texts(View v) {
        // Each visible, non-empty TextView adds its text and a pipe; for example a header with
        // India and 101 / 2 yields India|101 / 2|. A hidden group is skipped together with all its
        // children.
        StringBuilder s = new StringBuilder(v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++)
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v;
    }

    private static View at(RecyclerView list, int i) {
        // Items are laid out lazily, so the list is scrolled to i and the helper waits until the
        // layout manager has a view at that position.
        list.scrollToPosition(i);
        AppRule.waitUntil(() -> list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String rows(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        // Brings every item into view in turn. An item holding native_container is written as ad|
        // in place of its texts, and every item ends with a slash, giving strings such as Cricket
        // Quiz|.../1st Match|.../ad|/.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = at(list, i);
            s.append(r.findViewById(R.id.native_container) != null ? "ad|" : texts(r)).append("/");
        }
        return s.toString();
    }

    private static View shown(View root, String text) {
        // Waits until the text is visible anywhere under root, then returns that TextView.
        AppRule.waitUntil(() -> find(root, text) != null);
        return find(root, text);
    }

    private static View view(MainActivity a, Class<?> c) {
        // Returns the root view of the first attached fragment of the given class; get() throws if
        // no such fragment is attached.
        return a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get().getView();
    }

    private Intent next() {
        // Takes the next activity start the application recorded, or null when nothing new was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test // job 2: config and promotion kept and stored; a newer version and another package show their dialogs
    public void configShowsUpdateAndInstallDialogs() throws Exception {
        // Version 2 with ignoreVersion 1 and a different package name should give an update dialog
        // that can be put off and an install dialog for that package; liverate checks that config
        // values are copied into Prefs.
        serve(config -> {
            config.addProperty("version", 2);
            config.addProperty("ignoreVersion", 1);
            config.addProperty("packageName", "com.example.newapp");
            config.addProperty("liverate", 45);
        });
        start();
        assertEquals("Cricket Quiz", MainActivity.sponsor.getName());
        assertEquals("com.example.newapp", Prefs.getInstance().getPackageName());
        assertEquals(45, Prefs.getInstance().getLiveRate());
        // The update dialog, which has a Later button, is shown first; the second dialog is the
        // install prompt.
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        assertNotNull(find(dialogs.get(0).getWindow().getDecorView(), "Later"));
        ((AlertDialog) dialogs.get(1)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.newapp", next().getDataString());
        // ignoreVersion now equals version; appConfig is cleared so that the next start waits for
        // this config to load.
        serve(config -> {
            config.addProperty("version", 2);
            config.addProperty("ignoreVersion", 2);
        });
        MainActivity.appConfig = null;
        ActivityController<MainActivity> c = start();
        // The list fetched earlier is read again: the second start added one dialog, and it has no
        // Later button.
        assertEquals(3, dialogs.size());
        assertNull(find(dialogs.get(2).getWindow().getDecorView(), "Later"));
        // Pausing and resuming shows the update dialog again, still without Later.
        c.pause().resume();
        assertEquals(4, dialogs.size());
        assertNotNull(find(dialogs.get(3).getWindow().getDecorView(), "Update"));
        assertNull(find(dialogs.get(3).getWindow().getDecorView(), "Later"));
    }

    @Test // job 3: today's pages show each match; a tbc card says so; a card opens the live screen
    public void todayPagesShowMatches() throws Exception {
        // The Today fragment holds a view pager of match cards; row() lifts a found text up to its
        // page.
        View today = view(start().get(), TodayFragment.class);
        View live = row(shown(today, "India need 68 runs in 44 balls"));
        assertEquals(4, ((ViewPager) live.getParent()).getAdapter().getCount());
        // texts(live) is passed as the failure message, so a mismatch prints the whole card.
        assertTrue(texts(live), texts(live).startsWith("India|101 / 2|( 12.4 )|England|168 / 3|( 20.0 )|"));
        assertTrue(texts(live).endsWith("2nd Match|Wed, 08 Nov'23 at 02:00 PM|Live Score|Match Live|"));
        assertTrue(texts(row(shown(today, "India won by 8 wkts"))).endsWith("Match Info|"));
        // The Final card's teams are not decided, so a tap only raises a toast and starts nothing.
        row(shown(today, "Final")).findViewById(R.id.watch_card).performClick();
        assertEquals("Teams not decided.", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        live.findViewById(R.id.watch_card).performClick();
        assertEquals(LiveScroreActivity.class.getName(), next().getComponent().getClassName());
        // A match without a header still gets its page, with the venue.
        LiveMatchPagerAdapter pages = (LiveMatchPagerAdapter) ((ViewPager) live.getParent()).getAdapter();
        // The match is parsed from JSON that holds only a venue; building page 0 checks that the
        // adapter still makes a page and shows the venue name and location.
        pages.setMatches(Collections.singletonList(new Gson().fromJson("{\"venue\":{\"name\":\"Lord's\",\"location\":\"London\"}}", Match.class)));
        assertTrue(texts((View) pages.instantiateItem(new FrameLayout(app), 0)).contains("Lord's|London|"));
        // A failed refresh stops the spinner and offers the retry.
        AppRule.stopServer();
        SwipeRefreshLayout swipe = today.findViewById(R.id.swipe2refresh);
        // The refresh listener is private inside SwipeRefreshLayout, so reflection fetches it and
        // calls onRefresh as a swipe would, with the server already stopped.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRule.waitUntil(() -> !swipe.isRefreshing() && today.findViewById(R.id.ll_error_container).isShown());
    }

    @Test // job 4: the series list shows the sponsor, every match and ad rows; a tap opens a match when matchinfo is on
    public void seriesListShowsSponsorAdsAndMatches() throws Exception {
        // With adsInterval 2, the expected list has an ad row after the second match.
        serve(config -> config.addProperty("adsInterval", 2));
        start();
        // start() runs twice here; the second run finds the statics already set, so its wait ends
        // at once, and its fragment is the one inspected.
        RecyclerView list = view(start().get(), CommentaryFragment.class).findViewById(R.id.recyclerView);
        assertTrue(rows(list), rows(list).matches("Cricket Quiz\\|.*/1st Match\\|.*/2nd Match\\|.*/ad\\|/3rd Match\\|.*/Final\\|.*/"));
        View second = row(find(list, "2nd Match"));
        second.performClick();
        assertEquals(LiveScroreActivity.class.getName(), next().getComponent().getClassName());
        // With matchinfo off, the same tap starts nothing.
        Prefs.getInstance().setMatchInfo(false);
        second.performClick();
        assertNull(next());
    }

    @Test // job 16: polls listed by answer; a vote is sent and refreshes the list; answered and failed votes say so
    public void pollsVote() throws Exception {
        MainActivity a = start().get();
        // The polls menu item opens a dialog; its only list is found by type.
        shadowOf(a).clickMenuItem(R.id.action_polls);
        RecyclerView d = (RecyclerView) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class::isInstance);
        // Row 0 is the Unanswered header, row 1 the who-will-win poll with its options and vote
        // count, row 2 the batsman poll, and row 3 the Answered header.
        assertTrue(rows(d), rows(d).matches("Unanswered Polls\\|/Who will win.*\\|India\\|England\\|Australia\\|\\d+ votes\\|/Best batsman.*\\|/Answered Polls\\|/"));
        // Voting India in row 1 sends the vote. After the refresh that poll sits below the
        // Answered header with percentages, and its id 1 is kept in Prefs.
        find(at(d, 1), "India").performClick();
        AppRule.waitUntil(() -> rows(d).matches("Unanswered Polls\\|/Best batsman.*/Answered Polls\\|/Who will win.*\\|India\\|\\d+%\\|England\\|\\d+%\\|.*"));
        assertTrue(Prefs.getInstance().getPolls().contains("1"));
        // Row 3 is now the answered poll, so tapping one of its options only warns.
        row(find(at(d, 3), "England")).performClick();
        assertEquals("You'r already voted.", ShadowToast.getTextOfLatestToast());
        // With the server down, voting in the remaining poll, now at row 1, must end in a failure
        // toast; finally restarts the server even if the wait fails.
        AppRule.stopServer();
        try {
            find(at(d, 1), "Arjun Mehra").performClick();
            AppRule.waitUntil(() -> "Failed to Submit.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppRule.startServer();
        }
    }

    @Test // job 17: a past final opens that edition's matches, newest first, the final marked as won
    public void historyOpensTheEdition() {
        MainActivity a = start().get();
        ((ViewGroup) ((TabLayout) a.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(4).performClick();
        row(shown(view(a, HistoryFragment.class), "2015")).performClick();
        Intent intent = next();
        assertEquals(ThankYouActivity.class.getName(), intent.getComponent().getClassName());
        // The intent that was started is given to a new ThankYouActivity, to check what that
        // edition shows.
        ThankYouActivity t = Robolectric.buildActivity(ThankYouActivity.class, intent).setup().get();
        assertEquals("Cricket World Cup, 2015", t.getSupportActionBar().getTitle());
        // The match list sits under the view created with this id.
        View root = t.findViewById(10101010);
        View fin = row(shown(root, "Final"));
        assertEquals(View.VISIBLE, fin.findViewById(R.id.win_team).getVisibility());
        assertEquals(View.GONE, row(shown(root, "2nd Semi-Final")).findViewById(R.id.win_team).getVisibility());
        // Final comes before 2nd Semi-Final in the flattened text, so the newest match is listed
        // first.
        assertTrue(texts(root).indexOf("Final|") < texts(root).indexOf("2nd Semi-Final|"));
    }

    private static OSNotificationOpenResult opened(String data) throws Exception {
        // Builds a OneSignal open result with the Opened action; null data leaves additionalData
        // null, which is the case with no id at all.
        OSNotificationOpenResult r = new OSNotificationOpenResult();
        r.action = new OSNotificationAction();
        r.action.type = OSNotificationAction.ActionType.Opened;
        r.notification = new OSNotification();
        r.notification.payload = new OSNotificationPayload();
        r.notification.payload.additionalData = data == null ? null : new JSONObject(data);
        return r;
    }

    @Test // job 18: an opened push goes to the store, the story or the main screen by its id
    public void notificationOpened() throws Exception {
        AppController c = (AppController) app;
        // An id shaped like a package name should give a chooser whose wrapped intent is the store
        // page for that package.
        c.notificationOpened(opened("{\"id\":\"com.example.cricketquiz\"}"));
        Intent store = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.example.cricketquiz", store.getDataString());
        // A numeric id opens the story with that id.
        c.notificationOpened(opened("{\"id\":\"503\"}"));
        Intent news = next();
        assertEquals(FullNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("503", news.getStringExtra("id"));
        // With no data at all, the main screen is brought forward using REORDER_TO_FRONT.
        c.notificationOpened(opened(null));
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test // job 20: menu opens stats, share, more apps and rate; back offers rating until rated, then exits
    public void menuAndExit() {
        MainActivity a = start().get();
        shadowOf(a).clickMenuItem(R.id.action_stats);
        assertEquals(StatsActivity.class.getName(), next().getComponent().getClassName());
        // Share and rate start choosers, so the real intent is read from EXTRA_INTENT.
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=watch.live.cricketscores"));
        shadowOf(a).clickMenuItem(R.id.action_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Live+Cricket+Scores", next().getDataString());
        shadowOf(a).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=watch.live.cricketscores", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The first back press offers a rating dialog. Its positive button opens the store, and
        // the activity stays open with just that one dialog shown.
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=watch.live.cricketscores", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(!a.isFinishing() && ShadowDialog.getShownDialogs().size() == 1);
        // After rating, back shows no dialog; it starts ThankYouActivity marked isLast and
        // finishes.
        a.onBackPressed();
        Intent last = next();
        assertTrue(last.getBooleanExtra("isLast", false) && a.isFinishing() && ShadowDialog.getShownDialogs().size() == 1);
        ThankYouActivity t = Robolectric.buildActivity(ThankYouActivity.class, last).setup().get();
        // The thank-you screen finishes itself within one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(t.isFinishing());
    }
}
