/*
 * Checks CricketUtils' pure rules: run rates from overs written as overs and balls, ball chip
 * colours, team codes with their colours and pictures, the choice between countdown and date, and
 * the match time format reading back.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.network.TimerListener;
import watch.live.cricketscores.utilities.CricketUtils;

@RunWith(RobolectricTestRunner.class)
public class CricketUtilsTest {
    // Rule: run rate and required rate read "x.y" overs as x overs and y balls.
    @Test
    public void ratesCountOversAsBalls() {
        // 12.4 overs is 76 balls, so 95 runs give 95 * 6 / 76 = 7.5; 20.3 overs is 123 balls, so
        // 150 runs give 900 / 123, about 7.317.
        assertEquals(7.5, Double.parseDouble(CricketUtils.calculateRunRate("95", "12.4")), 1e-4);
        assertEquals(7.317, Double.parseDouble(CricketUtils.calculateRunRate("150", "20.3")), 1e-3);
        LiveScroreActivity.team2Score = "250";
        LiveScroreActivity.team2Overs = "50.0";
        LiveScroreActivity.team1Score = "180";
        LiveScroreActivity.team1Overs = "30.4";
        // 250 minus 180 leaves 70 runs; 50.0 overs is 300 balls and 30.4 overs is 184, leaving 116
        // balls, so the rate is 420 / 116.
        assertEquals(70 * 6 / 116.0, CricketUtils.calculateRequiredRate(), 1e-4);
        // Overs without a ball part are read too: 20 overs is 120 balls against 76 bowled, leaving
        // 44.
        LiveScroreActivity.team2Overs = "20";
        LiveScroreActivity.team1Overs = "12.4";
        assertEquals(70 * 6 / 44.0, CricketUtils.calculateRequiredRate(), 1e-4);
        // The scores are static, so they are cleared for the other tests.
        LiveScroreActivity.team1Score = LiveScroreActivity.team1Overs = LiveScroreActivity.team2Score = LiveScroreActivity.team2Overs = null;
    }

    // Rule: ball chips take the colour of the ball's outcome.
    @Test
    public void ballColours() {
        String[][] table = {{"4", "#2FBBDB"}, {"four", "#2FBBDB"}, {"6", "#54B199"}, {"six", "#54B199"},
                {"w", "#D0011B"}, {"wicket", "#D0011B"}, {"0", "#9FA4A8"}, {"1", "#263973"}, {"5", "#263973"},
                {"fifty", "#9C27B0"}, {"hundred", "#FF5722"}, {"nb", "#BDA789"}};
        for (String[] row : table) {
            // The ball text is the assertion message, so a failure names the ball. Runs 1 and 5
            // share a colour, and 0 has its own.
            assertEquals(row[0], Color.parseColor(row[1]), CricketUtils.getBallColor(row[0]));
        }
    }

    // Rule: the data's team ids give their codes, and each code (any case) its own colours and picture.
    @Test
    public void teamCodesAndColours() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // Id 77 has no colours of its own, so it expects the fallback colour and thumbholder
        // picture.
        Object[][] table = {{2, "IND", R.color.ind, R.drawable.ind}, {4, "AUS", R.color.aus, R.drawable.aus},
                {9, "ENG", R.color.eng, R.drawable.eng}, {3, "PAK", R.color.pak, R.drawable.pak},
                {13, "NZ", R.color.nz, R.drawable.nz}, {11, "RSA", R.color.rsa, R.drawable.rsa},
                {5, "SL", R.color.sl, R.drawable.sl}, {98, "AFG", R.color.afg, R.drawable.afg},
                {10, "WI", R.color.wi, R.drawable.wi}, {77, "DD", R.color.colorPrimaryTran, R.drawable.thumbholder}};
        for (Object[] row : table) {
            String code = CricketUtils.getTeamCode((Integer) row[0]);
            assertEquals(row[1], code);
            // Each code is checked as given and in lower case, so the colour lookup must ignore
            // case.
            for (String c : new String[]{code, code.toLowerCase()}) {
                int[] colors = CricketUtils.getTeamColors(a, c);
                // Index 0 holds the resolved colour value and index 1 the drawable id.
                assertEquals(c, a.getResources().getColor((Integer) row[2]), colors[0]);
                assertEquals(c, row[3], colors[1]);
            }
        }
    }

    // Rule: only a start later today counts down; the same day of another month, or a start already passed, shows the date.
    @Test
    public void countdownOnlyForAStartLaterToday() {
        List<String> shown = new ArrayList<>();
        TimerListener keep = new TimerListener() {
            @Override
            public void onMessage(String message) {
                shown.add(message);
            }

            @Override
            public void onTimerStarted(CountDownTimer timer) {
                shown.add("countdown");
            }
        };
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        // later falls on the same day of the month but a month ahead, and earlier is one minute
        // ago; start times are in seconds.
        long later = nextMonth.getTimeInMillis() / 1000, earlier = System.currentTimeMillis() / 1000 - 60;
        CricketUtils.startMatchCountdown(later, keep);
        CricketUtils.startMatchCountdown(earlier, keep);
        // Both calls must report their formatted time through onMessage, in call order and before
        // returning, and neither may start a timer.
        assertEquals(Arrays.asList(CricketUtils.formatMatchTime(later), CricketUtils.formatMatchTime(earlier)), shown);
    }

    // Rule: formatMatchTime's text reads back in isDatePassed.
    @Test
    public void matchTimeReadsBack() {
        TimeZone saved = TimeZone.getDefault();
        // The format uses the default zone, so it is pinned to UTC for a fixed expected text and
        // restored in finally for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("Sun, 05 Nov'23 at 02:00 PM", CricketUtils.formatMatchTime(1699192800L));
            long now = System.currentTimeMillis() / 1000;
            // A margin of one hour keeps both checks clear of the minute-level rounding in the
            // format.
            assertTrue(CricketUtils.isDatePassed(CricketUtils.formatMatchTime(now - 3600)));
            assertFalse(CricketUtils.isDatePassed(CricketUtils.formatMatchTime(now + 3600)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
