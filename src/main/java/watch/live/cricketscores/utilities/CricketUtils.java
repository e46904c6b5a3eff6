/*
 * Static helpers for a live cricket score app: they fetch JSON and hand it to a listener, size
 * banner ads from screen height, compute run rates from overs notation, drive a same-day match
 * countdown, store a rating-dialog flag, map team ids and codes to colors, and launch share and
 * store intents. getAdHeightDp and getAdSize both read the same banner preference, so they agree
 * on the 90 and 50 dp cases. setDontShowAgain and getDontShowAgain share one preferences file and
 * key. formatMatchTime writes the date pattern that isDatePassed parses, and startMatchCountdown
 * falls back to formatMatchTime. getTeamCode's output can be passed to getTeamColors, which
 * lowercases it.
 */
package watch.live.cricketscores.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AdSize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.model.Player;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.network.TimerListener;

public class CricketUtils {
    public static int defaultSize = 4;
    public static String lastValue;

    /**
     * Issues a GET through the app-wide request queue, with the tag used both in the log line and
     * as the queue tag. A body that is non-empty and not the literal text "null" goes to onData
     * with a fresh Gson. An empty body, "null", or any Volley error calls onEmpty, so the listener
     * cannot tell a failure from an empty result.
     */
    public static void requestJson(final String tag, String jsonUrl, final DataListener listener) {
        final Gson gson = new GsonBuilder().create();
        DebugLog.log(tag + "   >>>   " + jsonUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, jsonUrl,
                response -> {
                    if (!TextUtils.isEmpty(response) && !response.equals("null")) {
                        listener.onData(response, gson);
                    } else
                        listener.onEmpty();
                }, error -> listener.onEmpty());

        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Converts the dp height from getAdHeightDp to pixels, rounding to nearest; for example, 50 dp
     * at density 2.75 gives 137.5 + 0.5, which truncates to 138.
     */
    public static int getAdHeightPx(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (getAdHeightDp(context) * scale + 0.5f);
    }

    /**
     * Rounds to nearest like getAdHeightPx, unlike dipToPx, which truncates: 10 dp at density 2.75
     * gives 28 here but 27 there.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Measures the current display height in dp; for example, 1920 px at density 3 is 640 dp,
     * which picks 50. With the banner preference off, the result is 50 whatever the screen.
     */
    public static int getAdHeightDp(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dpHeight = metrics.heightPixels / metrics.density;
        boolean isBannerSize = Prefs.getInstance().isBannerSize();
        if (isBannerSize) {
            if (dpHeight > 720)
                return 90;
            else if (dpHeight > 400)
                return 50;
            else
                return 32;
        }
        return 50;
    }

    /**
     * Follows the same preference and thresholds as getAdHeightDp, so the requested ad size
     * matches the height reserved by getAdHeightPx in the 90 and 50 dp cases.
     */
    public static AdSize getAdSize(Context context) {
        boolean isBannerSize = Prefs.getInstance().isBannerSize();
        if (isBannerSize) {
            int adHeight = getAdHeightDp(context);
            // BANNER_HEIGHT_90 is returned only for the 90 dp height, and every other case returns BANNER_HEIGHT_50.
            if (adHeight == 90) {
                return AdSize.BANNER_HEIGHT_90;
            }
            return AdSize.BANNER_HEIGHT_50;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    /**
     * Both strings go through Float.parseFloat, so non-numeric input throws NumberFormatException.
     * For example, runs "120" and overs "20.3" give 3 balls, which is 0.5 of an over, so 120 /
     * 20.5 is about 5.85; float rounding makes the fraction slightly under 0.5. Zero overs yields
     * "Infinity", or "NaN" when runs are also zero.
     */
    public static String calculateRunRate(String runs, String overs) {
        double totalRuns = Float.parseFloat(runs);
        double totalOvers = Float.parseFloat(overs);
        // the digit after the point counts balls; turn it into a fraction of an over
        double ballsOnly = ((totalOvers - Math.floor(totalOvers)) * 10) / 6;
        totalOvers = Math.floor(totalOvers) + ballsOnly;
        return String.valueOf(totalRuns / totalOvers);
    }

    /**
     * Reads the score and overs strings held statically by LiveScroreActivity, treating null or
     * empty as 0. Team 2's values are the target side and team 1's the chasing side; a team 2
     * score lower than team 1's makes the result negative.
     */
    public static double calculateRequiredRate() {
        double team1Score = TextUtils.isEmpty(LiveScroreActivity.team1Score) ? 0 : Float.parseFloat(LiveScroreActivity.team1Score);
        double team2Score = TextUtils.isEmpty(LiveScroreActivity.team2Score) ? 0 : Float.parseFloat(LiveScroreActivity.team2Score);

        double team1Overs = TextUtils.isEmpty(LiveScroreActivity.team1Overs) ? 0 : Float.parseFloat(LiveScroreActivity.team1Overs);
        double team2Overs = TextUtils.isEmpty(LiveScroreActivity.team2Overs) ? 0 : Float.parseFloat(LiveScroreActivity.team2Overs);
        double runsNeed = team2Score - team1Score;
        // the digit after the point counts balls; subtract the balls, then turn them into overs
        double oversSaved = ((Math.floor(team2Overs) - Math.floor(team1Overs)) * 6
                + Math.round((team2Overs % 1) * 10) - Math.round((team1Overs % 1) * 10)) / 6;
        // Example: scores 250 and 180 with overs 50.0 and 30.4 give 70 runs over 300 - 184 = 116
        // balls, 19.33 overs, so about 3.62. Equal overs divide by zero and yield Infinity or NaN.
        return runsNeed / (oversSaved);
    }

    /**
     * Writes to the same "rate_pref" file and key that getDontShowAgain reads. apply() updates the
     * in-memory value at once and writes to disk later. A null argument throws when it is unboxed
     * for putBoolean.
     */
    public static void setDontShowAgain(Context context, Boolean dontShowAgain) {
        SharedPreferences.Editor editor = context.getSharedPreferences("rate_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dontshowagain", dontShowAgain);
        editor.apply();
    }

    /**
     * Returns the first name of the first player whose id equals playerId, or "" when none match
     * or the list is empty. A player with a null id throws when reached in the loop.
     */
    public static String findPlayerName(List<Player> players, String playerId) {
        String playerName = "";
        for (Player player : players) {
            if (player.getId().equals(playerId)) {
                playerName = player.getFirstName();
                break;
            }
        }
        return playerName;
    }

    /**
     * startSeconds is an epoch time in seconds. The same-day test uses the device's default time
     * zone through Calendar.getInstance. The listener receives either countdown ticks or one
     * formatted date message.
     */
    public static void startMatchCountdown(long startSeconds, final TimerListener listener) {
        long startMillis = startSeconds * 1000;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);
        Calendar now = Calendar.getInstance();

        // Milliseconds until the start; zero or negative means the start has already passed.
        long remaining = cal.getTimeInMillis() - System.currentTimeMillis();

        // Only a start later today takes the countdown branch; any other day, or a start already
        // passed, shows the date.
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR) && remaining > 0) {

            // Ticks once per second for the remaining time. Because the branch requires a start
            // later today, remaining is under 24 hours, and the % 24 on hours never drops a day.
            CountDownTimer countDownTimer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millis) {
                    NumberFormat f = new DecimalFormat("00");
                    // For example, 3,725,000 ms left gives 1 h, 2 min and 5 s, shown as "Start in
                    // 01:02:05" after the "00" padding.
                    long hours = (millis / (1000 * 60 * 60)) % 24;
                    long minutes = (millis / (1000 * 60)) % 60;
                    long seconds = (millis / 1000) % 60;
                    listener.onMessage("Start in " + f.format(hours) + ":" + f.format(minutes) + ":" + f.format(seconds));
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
            // The timer is passed to the listener and kept nowhere else here, so cancelling it,
            // for example when the screen closes, is up to the listener.
            listener.onTimerStarted(countDownTimer);
        } else {
            listener.onMessage(formatMatchTime(startSeconds));
        }
    }

    /**
     * Parses the exact pattern produced by formatMatchTime, in US locale and the default time
     * zone. Text that does not fit the pattern returns false. Because the format holds no seconds,
     * a time written by formatMatchTime counts as passed once the minute it names has begun.
     */
    public static boolean isDatePassed(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM''yy 'at' hh:mm aa", Locale.US);
        try {
            Date date = format.parse(dateString);
            Date currentDate = new Date();
            if (date.before(currentDate)) {
                return true;
            }
        } catch (ParseException ignored) {
        }
        return false;
    }

    /**
     * Truncates instead of rounding, so results can be one pixel below dpToPx for the same value.
     */
    public static int dipToPx(float dipValue, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Defaults to false until setDontShowAgain has stored a value.
     */
    public static Boolean getDontShowAgain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("dontshowagain", false);
    }

    /**
     * Matching is case-sensitive: "w" and "wicket" give red, but "W" falls to the default color,
     * as do extras and any unlisted text. A null value throws NullPointerException at the switch.
     */
    public static int getBallColor(String value) {
        int color;
        switch (value)
        {
            case "4":
            case "four":
                color = Color.parseColor("#2FBBDB");
                break;
            case "wicket":
            case "w":
                color = Color.parseColor("#D0011B");
                break;
            case "0":
                color = Color.parseColor("#9FA4A8");
                break;
            case "1":
            case "2":
            case "3":
            case "5":
                color = Color.parseColor("#263973");
                break;
            case "6":
            case "six":
                color = Color.parseColor("#54B199");
                break;
            case "fifty":
                color = Color.parseColor("#9C27B0");
                break;
            case "hundred":
                color = Color.parseColor("#FF5722");
                break;
            default:
                color = Color.parseColor("#BDA789");
                break;
        }
        return color;
    }

    /**
     * Builds plain-text share content from string resources plus the store URL for this app's own
     * package name, and always shows a chooser titled from R.string.share_using.
     */
    public static void shareApp(Activity activity) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String bodyText = activity.getString(R.string.download)
                + " " + activity.getString(R.string.app_name)
                + " " + (activity.getString(R.string.now))
                + Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_using)));
    }

    /**
     * Tries a direct VIEW of the developer page first. If no activity can handle it, the same URL
     * is retried through a chooser.
     */
    public static void openDeveloperPage(Context context, String developerId) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId)));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerId)), context.getString(R.string.open_in)));
        }
    }

    public static void openInStore(Context context, String uniqueAppId) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + uniqueAppId));
        } catch (android.content.ActivityNotFoundException anfe) {
            intent = Intent.createChooser(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + uniqueAppId)), context.getString(R.string.open_in));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(Intent.createChooser(intent, "Select One:").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Multiplies seconds by 1000 for Date. Locale.US keeps day names, month names and AM/PM in
     * English on every device, which lets isDatePassed parse the text back; the time zone is the
     * device default.
     */
    public static String formatMatchTime(long startDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM''yy 'at' hh:mm aa", Locale.US);
        Date resultDate = new Date(startDate * 1000);
        return sdf.format(resultDate);
    }

    /**
     * Reads this app's own package info and returns 0 if the lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns true exactly when the package lookup succeeds; GET_ACTIVITIES only adds activity
     * data to the lookup.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The array holds a color value at index 0, a resource id at index 1 (a drawable, or
     * android.R.color.black for "tbc"), and a color value at index 2. Codes are lowercased first,
     * so "ZIM" from getTeamCode matches "zim", and several codes share one palette, for example
     * zim and nam use pak's. A null teamCode throws.
     */
    public static int[] getTeamColors(Activity activity, String teamCode) {
        int[] teamColors = new int[3];
        switch (teamCode.toLowerCase()) {
            case "afg":
                teamColors[0] = activity.getResources().getColor(R.color.afg);
                teamColors[1] = R.drawable.afg;
                teamColors[2] = activity.getResources().getColor(R.color.afgraw);
                break;

            case "aus":
                teamColors[0] = activity.getResources().getColor(R.color.aus);
                teamColors[1] = R.drawable.aus;
                teamColors[2] = activity.getResources().getColor(R.color.ausraw);

                break;
            case "ban":
            case "can":
                teamColors[0] = activity.getResources().getColor(R.color.ban);
                teamColors[1] = R.drawable.ban;
                teamColors[2] = activity.getResources().getColor(R.color.banraw);
                break;

            case "eng":
                teamColors[0] = activity.getResources().getColor(R.color.eng);
                teamColors[1] = R.drawable.eng;
                teamColors[2] = activity.getResources().getColor(R.color.engraw);
                break;

            case "ind":
                teamColors[0] = activity.getResources().getColor(R.color.ind);
                teamColors[1] = R.drawable.ind;
                teamColors[2] = activity.getResources().getColor(R.color.indraw);
                break;

            case "nz":
            case "sco":
            case "ire":
            case "ea":
                teamColors[0] = activity.getResources().getColor(R.color.nz);
                teamColors[1] = R.drawable.nz;
                teamColors[2] = activity.getResources().getColor(R.color.nzraw);
                break;

            case "pak":
            case "zim":
            case "nam":
                teamColors[0] = activity.getResources().getColor(R.color.pak);
                teamColors[1] = R.drawable.pak;
                teamColors[2] = activity.getResources().getColor(R.color.pakraw);
                break;

            case "rsa":
            case "uae":
            case "ken":
                teamColors[0] = activity.getResources().getColor(R.color.rsa);
                teamColors[1] = R.drawable.rsa;
                teamColors[2] = activity.getResources().getColor(R.color.rsaraw);
                break;
            case "sl":
                teamColors[0] = activity.getResources().getColor(R.color.sl);
                teamColors[1] = R.drawable.sl;
                teamColors[2] = activity.getResources().getColor(R.color.slraw);
                break;
            case "wi":
            case "ned":
                teamColors[0] = activity.getResources().getColor(R.color.wi);
                teamColors[1] = R.drawable.wi;
                teamColors[2] = activity.getResources().getColor(R.color.wiraw);
                break;
            case "tbc":
                teamColors[0] = activity.getResources().getColor(R.color.colorPrimaryTran);
                teamColors[1] = android.R.color.black;
                teamColors[2] = activity.getResources().getColor(R.color.colorPrimary);
                break;
            default:
                teamColors[0] = activity.getResources().getColor(R.color.colorPrimaryTran);
                teamColors[1] = R.drawable.thumbholder;
                teamColors[2] = activity.getResources().getColor(R.color.colorPrimary);
                break;
        }
        return teamColors;
    }

    /**
     * Maps the listed numeric ids to upper-case codes and returns "DD" for any other id. Passed to
     * getTeamColors, "DD" reaches the default branch and gets the placeholder drawable.
     */
    public static String getTeamCode(int teamId) {
        String teamCode = "DD";
        switch (teamId) {
            case 4:
                teamCode = "AUS";
                break;
            case 3:
                teamCode = "PAK";
                break;

            case 2:
                teamCode = "IND";
                break;

            case 5:
                teamCode = "SL";
                break;

            case 6:
                teamCode = "BAN";
                break;

            case 98:
                teamCode = "AFG";
                break;

            case 9:
                teamCode = "ENG";
                break;

            case 7:
                teamCode = "UAE";
                break;
            case 23:
                teamCode = "SCO";
                break;
            case 27:
                teamCode = "IRE";
                break;

            case 13:
                teamCode = "NZ";
                break;
            case 11:
                teamCode = "RSA";
                break;
            case 10:
                teamCode = "WI";
                break;
            case 12:
                teamCode = "ZIM";
                break;
        }
        return teamCode;
    }
}
