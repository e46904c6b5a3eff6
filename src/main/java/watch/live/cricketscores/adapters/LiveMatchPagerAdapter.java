/*
 * Feeds a ViewPager with one live_screen page per Match. Each page shows venue, start time, team
 * names, logos, gradient colours, scores and status, plus two cards that open LiveScroreActivity
 * after an interstitial. instantiateItem inflates a page, calls bindViews to point the shared view
 * fields at it, then fills those fields, so the fields only ever refer to the most recently built
 * page. The page at index TodayFragment.finishedCount is labelled "Match Live" and plays the intro
 * animation the first time it is built; the other pages read "Match Info". setMatches swaps the
 * data, and because getItemPosition returns POSITION_NONE, every page is then rebuilt.
 */
package watch.live.cricketscores.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.fragments.TodayFragment;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.MatchInfo;
import watch.live.cricketscores.model.Team;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.CricketUtils;

public class LiveMatchPagerAdapter extends PagerAdapter {
    /**
     * Backing list whose size is the page count; setMatches replaces it as a whole.
     */
    private List<Match> matches = new ArrayList<>();
    private Activity activity;
    /**
     * View references shared by all pages: bindViews reassigns them for every page built and
     * startIntroAnimation reads them, so both must run within the same instantiateItem call.
     */
    LinearLayout matchBackground;
    ImageView team1Background, team2Background;
    TextView matchTime, matchNumber, team1Name, team2Name, stadium, city, team1Score, team2Score, team1Over, team2Over, team1Crr, team2Crr
            , matchStatus, liveButton;
    LinearLayout firstRow, secondRow;
    ImageView team1Logo, team2Logo, loaderContainer;
    CardView watchCard, liveCard;

    /**
     * Cleared once the intro animation first plays, so it runs at most once per adapter instance
     * even though pages are destroyed and rebuilt.
     */
    private boolean shouldAnimate = true;

    /**
     * The activity is used for Glide requests, colour and animation lookups, toasts and starting
     * activities.
     */
    public LiveMatchPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the page for position; the view is attached to container and also returned as the key
     * object, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View layout = inflater.inflate(R.layout.live_screen, container, false);

        bindViews(layout);

        // Position must be within matches, and the venue is dereferenced without a check, so it
        // must be non-null.
        final Match match = matches.get(position);
        stadium.setText(match.getVenue().getStadium());
        stadium.setSelected(true);
        city.setText(match.getVenue().getLocation());

        // When the header is null, the page is still added, but it has no time, scores, colours or
        // click listeners.
        final MatchInfo header = match.getHeader();
        if (header != null) {
            // startTime is a numeric string parsed with Long.parseLong; a non-numeric value throws
            // NumberFormatException before the page is added.
            matchTime.setText(CricketUtils.formatMatchTime(Long.parseLong(match.getHeader().getStartTime())));
            matchNumber.setText(match.getHeader().getMatchDesc());
            Team batTeam;
            int[] colorTeam1 = null, colorTeam2 = null;
            // When the batting team's id matches team1, team1 fills the left views; otherwise
            // team2 does. Example: with team2 batting, team2's name, colours and logo go left and
            // team1's go right.
            if ((batTeam = match.getBatTeam()) != null) {
                if (match.getTeam1().getId().equals(batTeam.getId())) {
                    team1Name.setText(match.getTeam1().getName());
                    team2Name.setText(match.getTeam2().getName());
                    colorTeam1 = CricketUtils.getTeamColors(activity, match.getTeam1().getShortName());
                    colorTeam2 = CricketUtils.getTeamColors(activity, match.getTeam2().getShortName());

                    // The logo URL is teamImageUrl with its TEAMID placeholder replaced by the
                    // team id.
                    Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam1().getId())).into(team1Logo);
                    Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam2().getId())).into(team2Logo);

                } else {
                    team1Name.setText(match.getTeam2().getName());
                    team2Name.setText(match.getTeam1().getName());
                    colorTeam1 = CricketUtils.getTeamColors(activity, match.getTeam2().getShortName());
                    colorTeam2 = CricketUtils.getTeamColors(activity, match.getTeam1().getShortName());

                    Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam2().getId())).into(team1Logo);
                    Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam1().getId())).into(team2Logo);

                }
                // Each innings overwrites the same two views, so the left side ends up showing the
                // last innings in the batting team's list, as "score / wickets" and "( overs )".
                for (Match.Innings ing : batTeam.getInnings()) {
                    String score = ing.getScore();
                    String over = ing.getOvers();
                    team1Score.setText(String.format("%s / %s", score, ing.getWickets()));
                    team1Over.setText(String.format("( %s )", over));
                }
            } else {
                // With no batting team, team1 goes left and team2 right, and the left score shows
                // dash placeholders.
                team1Score.setText("- / -");
                team1Over.setText("( -- )");
                team1Name.setText(match.getTeam1().getName());
                team2Name.setText(match.getTeam2().getName());
                colorTeam1 = CricketUtils.getTeamColors(activity, match.getTeam1().getShortName());
                colorTeam2 = CricketUtils.getTeamColors(activity, match.getTeam2().getShortName());

                Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam1().getId())).into(team1Logo);
                Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam2().getId())).into(team2Logo);

            }


            // Every branch above assigns both arrays from getTeamColors; element 0 is used as a
            // gradient colour running from the left team to the right team, and element 1 as a
            // drawable resource for each team's background image.
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{colorTeam1[0], colorTeam2[0]});

            gd.setCornerRadius(0f);
            matchBackground.setBackground(gd);

            team1Background.setImageResource(colorTeam1[1]);
            team2Background.setImageResource(colorTeam2[1]);

            Team bowlTeam;
            // Likewise, the right side shows the last innings in the bowling team's list.
            if ((bowlTeam = match.getBowTeam()) != null) {
                for (Match.Innings ing : bowlTeam.getInnings()) {
                    String score = ing.getScore();
                    String over = ing.getOvers();
                    team2Score.setText(String.format("%s / %s", score, ing.getWickets()));
                    team2Over.bringToFront();
                    team2Over.setText(String.format("( %s )", over));
                }
            } else {
                team2Score.setText("- / -");
                team2Over.setText("( -- )");
                // With no batting team either, the names and right logo keep the natural order; a
                // batting team2 keeps the swap made above, like its colours and left logo.
                if (batTeam == null) {
                    team1Name.setText(match.getTeam1().getName());
                    team2Name.setText(match.getTeam2().getName());
                    Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam2().getId())).into(team2Logo);
                }
            }

            final String status = header.getStatus();
            // Marquee scrolling needs a single line, marquee ellipsizing and the selected state
            // together; the status row is hidden when the status is null or empty.
            matchStatus.setSingleLine(true);
            matchStatus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            matchStatus.setSelected(true);
            matchStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
            matchStatus.setText(status);

            // Only the page whose index equals TodayFragment.finishedCount gets the live label and
            // the one-time animation.
            if (TodayFragment.finishedCount == position) {
                if (shouldAnimate) {
                    startIntroAnimation();
                    shouldAnimate = false;
                }
                liveButton.setText("Match Live");
            } else {
                liveButton.setText("Match Info");
            }

            // The listeners capture the final match rather than the shared view fields, so each
            // page's cards open that page's own match.
            watchCard.setOnClickListener(v -> onWatchCardClicked(match, v));
            liveCard.setOnClickListener(v -> onInfoCardClicked(match, v));
        }
        container.addView(layout);
        return layout;
    }

    /**
     * A name containing the lowercase text "tbc" (a case-sensitive check) blocks navigation with a
     * toast and no ad; otherwise opening the activity is passed to showInterstitial as its
     * callback.
     */
    private void onWatchCardClicked(Match match, View v) {
        if (match.getTeam1Name().contains("tbc") || match.getTeam2Name().contains("tbc")) {
            Toast.makeText(activity, "Teams not decided.", Toast.LENGTH_SHORT).show();
            return;
        }
        AdManager.getInstance().showInterstitial(true, false, () -> openLiveScore(match));
    }

    /**
     * The match travels as the "team" extra, so Match must be Serializable or Parcelable; "flag"
     * is true when a batting team is present.
     */
    private void openLiveScore(Match match) {
        Intent intent = new Intent(activity, LiveScroreActivity.class);
        intent.putExtra("team", match);
        intent.putExtra("flag", (match.getBatTeam() != null));
        activity.startActivity(intent);
    }


    /**
     * Uses the same "tbc" check and the same interstitial route as onWatchCardClicked.
     */
    private void onInfoCardClicked(Match match, View v) {
        if (match.getTeam1Name().contains("tbc") || match.getTeam2Name().contains("tbc")) {
            Toast.makeText(activity, "Teams not decided.", Toast.LENGTH_SHORT).show();
            return;
        }
        AdManager.getInstance().showInterstitial(true, false, () -> openMatchInfo(match));
    }

    /**
     * Builds the same intent as openLiveScore, so both cards reach LiveScroreActivity with
     * identical extras.
     */
    private void openMatchInfo(Match match) {
        Intent intent = new Intent(activity, LiveScroreActivity.class);
        intent.putExtra("team", match);
        intent.putExtra("flag", (match.getBatTeam() != null));
        activity.startActivity(intent);
    }

    /**
     * Points every shared view field at the given page; it must run before any field is used for
     * that page.
     */
    private void bindViews(View layout) {
        liveCard = (CardView) layout.findViewById(R.id.onLive);
        firstRow = (LinearLayout) layout.findViewById(R.id.match1);
        secondRow = (LinearLayout) layout.findViewById(R.id.match2);
        loaderContainer = (ImageView) layout.findViewById(R.id.rl_loader_container);
        watchCard = (CardView) layout.findViewById(R.id.watch_card);
        matchBackground = (LinearLayout) layout.findViewById(R.id.matchs_bg);
        team1Background = (ImageView) layout.findViewById(R.id.iv_match_team1_bg);
        team2Background = (ImageView) layout.findViewById(R.id.iv_match_team2_bg);
        matchTime = (TextView) layout.findViewById(R.id.tv_match_time);
        matchNumber = (TextView) layout.findViewById(R.id.tv_match_no);
        team1Logo = (ImageView) layout.findViewById(R.id.iv_match_team1);
        team2Logo = (ImageView) layout.findViewById(R.id.iv_match_team2);
        team1Name = (TextView) layout.findViewById(R.id.tv_match_team1);
        team2Name = (TextView) layout.findViewById(R.id.tv_match_team2);
        stadium = (TextView) layout.findViewById(R.id.tv_match_stadium);
        city = (TextView) layout.findViewById(R.id.tv_match_city);
        team1Score = (TextView) layout.findViewById(R.id.tv_team1_score);
        team2Score = (TextView) layout.findViewById(R.id.tv_team2_score);
        team1Over = (TextView) layout.findViewById(R.id.tv_team1_over);
        team2Over = (TextView) layout.findViewById(R.id.tv_team2_over);
        team1Crr = (TextView) layout.findViewById(R.id.tv_team1_crr);
        team2Crr = (TextView) layout.findViewById(R.id.tv_team2_crr);
        matchStatus = (TextView) layout.findViewById(R.id.tv_match_status);
        liveButton = (TextView) layout.findViewById(R.id.live_button);
    }

    /**
     * Removes the page view that instantiateItem returned as its key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {

        return matches.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    /**
     * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
     * re-instantiates all pages instead of keeping the old views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Slides firstRow and secondRow with the transition_in and transition_out resources, shakes
     * the loader with vibrate, and grows watchCard from half size to full about its centre,
     * linearly over 2000 ms. It acts on whatever page bindViews bound last.
     */
    private void startIntroAnimation() {

        Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.transition_in);
        Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.transition_out);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.5f, 1, 0.5f, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(2000);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        firstRow.startAnimation(slideUp);
        secondRow.startAnimation(slideDown);
        final Animation vibrate = AnimationUtils.loadAnimation(activity, R.anim.vibrate);
        loaderContainer.startAnimation(vibrate);
        watchCard.startAnimation(scaleAnimation);
    }

    /**
     * Keeps the caller's list itself, not a copy, and triggers a rebuild of all pages through
     * getItemPosition.
     */
    public void setMatches(List<Match> matches) {
        this.matches = matches;
        notifyDataSetChanged();
    }
}
