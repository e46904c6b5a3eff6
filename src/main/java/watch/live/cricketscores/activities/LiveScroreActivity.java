/*
 * Shows one match's live score screen. It reads the chosen match from the launching intent and
 * paints a two-team header. It then fetches match details; once they are parsed, it builds four
 * tabbed fragments and starts the commentary fetch. The commentary response reorders the header so
 * the batting side sits in the first slot, fills in scores, overs, run rate and status, and
 * broadcasts an intent. A handler loop repeats the commentary fetch each refresh interval while
 * the screen is not paused. Parsed matches, commentary and score strings live in public static
 * fields, and leaving by back clears most of them.
 */
package watch.live.cricketscores.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.TabPagerAdapter;
import watch.live.cricketscores.fragments.LiveFragment;
import watch.live.cricketscores.fragments.MatchInfoFragment;
import watch.live.cricketscores.fragments.OversFragment;
import watch.live.cricketscores.fragments.ScorecardFragment;
import watch.live.cricketscores.model.CommentaryFeed;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.Team;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

/**
 * Relies on the base class for errorContainer, placeholder, showLoader and hideLoader, and for
 * inflating the layout that getLayoutId names before bindViews looks up its ids.
 */
public class LiveScroreActivity extends BaseActivity {

    /**
     * Assigned before the details request is sent, and onCreate runs that before posting
     * refreshTask, so the commentary path appends to a base URL that has already been built.
     */
    private String matchUrl = null;
    /**
     * Match passed in under the "team" extra. It drives the first header paint and is the fallback
     * whenever the fetched details come back without a match id.
     */
    public static Match selectedMatch;
    /**
     * Parsed from the details response; every tab fragment receives this object as its "team"
     * argument when the pager is built.
     */
    public static Match liveMatch;
    public static Match commentaryMatch;
    public static CommentaryFeed miniCommentary;
    /**
     * The team1 fields describe whichever side the commentary reports as batting, not necessarily
     * the match's first team. The team2 fields describe the bowling side.
     */
    public static String team1Score;
    public static String team1Overs;
    public static String team2Score;
    public static String team2Overs;
    /**
     * Name currently shown in the first header slot; it changes when the commentary swaps the
     * batting side into that slot.
     */
    public static String teamName = "";

    LinearLayout matchBackground;
    LinearLayout overBallsLayout;
    ImageView team1Background;
    ImageView team2Background;
    ImageView team1Logo;
    ImageView team2Logo;
    TextView team1Name;
    TextView team2Name;

    TextView team1ScoreView;
    TextView team2ScoreView;
    TextView team1OverView;
    TextView team2OverView;
    TextView team1RateView;
    TextView team2RateView;
    TextView matchStatus;

    TextView liveTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    UnifiedNativeAdView nativeAdView;
    TextView adHeadline;
    TextView adBody;
    Button adAction;
    ImageView adLogo;

    /**
     * Created with no looper argument while the activity is constructed, so refreshTask runs on
     * the UI thread and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Read from the "flag" extra; when true the pager opens on the Live tab.
     */
    private boolean startFromFlag = false;
    private boolean isPaused = false;
    /**
     * Starts at 1 and counts page selections toward the next interstitial.
     */
    private int pageChangeCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectedMatch = (Match) intent.getSerializableExtra("team");
        startFromFlag = intent.getBooleanExtra("flag", false);
        // Views must be bound before the listener, marquee and header calls below touch them.
        bindViews();
        errorContainer.setOnClickListener(view -> onRefreshClick(view));
        // A marquee only scrolls when the view is single-line and selected, hence the three calls
        // for each ad text.
        adHeadline.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        adHeadline.setSelected(true);
        adHeadline.setSingleLine(true);
        adBody.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        adBody.setSelected(true);
        adBody.setSingleLine(true);
        // Initialize the native ad
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.adMob_native_inside));
        // The placeholder is hidden whether the ad loads or fails; only a successful load reveals
        // the ad view.
        adLoaderBuilder.forUnifiedNativeAd(ad -> populateNativeAd(ad)).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                placeholder.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                placeholder.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
        // Painted from the intent's match so the header has content before any network response.
        updateHeader();
        refresh();
        // The first scheduled tick comes one interval later; the immediate load comes from refresh
        // above.
        handler.postDelayed(refreshTask, AppController.refreshIntervalMs);
    }

    /**
     * Tapping the error container retries the whole details load, which rebuilds the pager again
     * if it succeeds.
     */
    private void onRefreshClick(View view) {
        refresh();
    }

    private void populateNativeAd(UnifiedNativeAd nativeAd) {

        // Link your ad view to your custom views
        nativeAdView.setHeadlineView(adHeadline);
        // Views are registered with the ad view first because the text assignments below read them
        // back through its getters.
        nativeAdView.setBodyView(adBody);
        nativeAdView.setCallToActionView(adAction);
        nativeAdView.setIconView(adLogo);

        // Populate your native ad views with the ad's assets
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is optional in a native ad; without one the icon slot is hidden rather than
        // left showing an old image.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Set the assets as generated from this ad
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        matchBackground = findViewById(R.id.matchs_bg);
        team1Background = findViewById(R.id.iv_match_team1_bg);
        team2Background = findViewById(R.id.iv_match_team2_bg);
        team1Logo = findViewById(R.id.iv_match_team1);
        team2Logo = findViewById(R.id.iv_match_team2);
        team1Name = findViewById(R.id.tv_match_team1);
        team2Name = findViewById(R.id.tv_match_team2);
        liveTitle = findViewById(R.id.live_title);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        team1ScoreView = findViewById(R.id.tv_team1_score);
        team2ScoreView = findViewById(R.id.tv_team2_score);
        team1OverView = findViewById(R.id.tv_team1_over);
        team2OverView = findViewById(R.id.tv_team2_over);
        team1RateView = findViewById(R.id.tv_team1_crr);
        team2RateView = findViewById(R.id.tv_team2_crr);
        matchStatus = findViewById(R.id.tv_match_status);
        overBallsLayout = findViewById(R.id.fm_over_boll);
        nativeAdView = findViewById(R.id.unifiedNativeAdView);
        adHeadline = findViewById(R.id.adHeadLine);
        adBody = findViewById(R.id.adBody);
        adAction = findViewById(R.id.adAction);
        adLogo = findViewById(R.id.adLogo);
    }

    private void refresh() {
        loadMatchDetails();
    }

    /**
     * Called after each successful details load, creating a fresh adapter and fragment set each
     * time.
     */
    private void setupViewPager(ViewPager viewPager) {
        tabLayout.setVisibility(View.VISIBLE);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Each fragment is given the liveMatch that exists at this moment; later commentary
        // refreshes do not update these arguments.
        adapter.addFragment(withTeamArgs(new MatchInfoFragment()), "Info");
        adapter.addFragment(withTeamArgs(new LiveFragment()), "Live");
        adapter.addFragment(withTeamArgs(new ScorecardFragment()), "Scorecard");
        adapter.addFragment(withTeamArgs(new OversFragment()), "Over");
        viewPager.setAdapter(adapter);
        // With four pages and a limit of four, every tab is kept alive once created instead of
        // being rebuilt on swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every fifth page change shows an interstitial, then the count starts over
                if (pageChangeCount == 5) {
                    AdManager.getInstance().showInterstitial(false, false, () -> resetPageCount());
                } else {
                    pageChangeCount++;
                }
            }

            private void resetPageCount() {
                pageChangeCount = 1;
            }
        });
        if (startFromFlag) {
            // The listener is already registered, so this jump to Live is seen as a page selection
            // and counts toward pageChangeCount.
            viewPager.setCurrentItem(1, true);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Uses the same "team" key that the intent extra uses, carrying liveMatch rather than
     * selectedMatch.
     */
    private Fragment withTeamArgs(Fragment fragment) {
        Bundle args = new Bundle();
        args.putSerializable("team", liveMatch);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateHeader() {
        liveTitle.setText(String.format("%s vs %s", selectedMatch.getTeam1Name().toUpperCase(), selectedMatch.getTeam2Name().toUpperCase()));
        // Logo URLs come from a template whose "TEAMID" token is replaced with the team's id.
        com.bumptech.glide.Glide.with(LiveScroreActivity.this).load(ApiClient.teamImageUrl.replace("TEAMID", selectedMatch.getTeam1().getId())).into(team1Logo);
        com.bumptech.glide.Glide.with(LiveScroreActivity.this).load(ApiClient.teamImageUrl.replace("TEAMID", selectedMatch.getTeam2().getId())).into(team2Logo);
        team1Name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        team1Name.setSingleLine(true);
        team1Name.setSelected(true);
        teamName = selectedMatch.getTeam1().getName();
        team1Name.setText(teamName);
        team2Name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        team2Name.setSingleLine(true);
        team2Name.setSelected(true);
        team2Name.setText(selectedMatch.getTeam2().getName());
        // Each colour pair is used in two ways: index 0 is a colour for the gradient, and index 1
        // is a drawable resource for the team's backdrop.
        int[] team1Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, selectedMatch.getTeam1Name());
        int[] team2Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, selectedMatch.getTeam2Name());


        // Blends left to right from the first team's colour to the second's, matching the order of
        // the two header slots.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{team1Colors[0], team2Colors[0]});
        gradientDrawable.setCornerRadius(0f);

        matchBackground.setBackground(gradientDrawable);
        team1Background.setBackgroundResource(team1Colors[1]);
        team2Background.setBackgroundResource(team2Colors[1]);


    }

    private void loadMatchDetails() {
        showLoader();
        // The resolved URL is kept in matchUrl so the commentary request can append "/commentary"
        // to it.
        matchUrl = ApiClient.matchUrl.replace("MATCHID", selectedMatch.getMatchId());
        // Tagged "tops" so that back navigation can cancel it.
        CricketUtils.requestJson("tops", matchUrl, new DataListener() {
            @Override
            public void onData(String response, Gson gson) {
                hideLoader();

                liveMatch = gson.fromJson(response, Match.class);

                Match matchDet = liveMatch;
                // A response without a match id is treated as unusable for names; the intent's
                // match supplies them instead.
                if (TextUtils.isEmpty(liveMatch.getMatchId())) {
                    matchDet = selectedMatch;
                }

                teamName = matchDet.getTeam1().getName();
                team1Name.setText(teamName);

                // The same empty-id check is repeated for the second team's name.
                matchDet = liveMatch;
                if (TextUtils.isEmpty(liveMatch.getMatchId())) {
                    matchDet = selectedMatch;
                }
                team2Name.setText(matchDet.getTeam2().getName());
                // The pager is built only here because each fragment needs the just-parsed
                // liveMatch.
                setupViewPager(viewPager);
                // Commentary is chained after the details so that matchUrl and liveMatch are
                // already set.
                loadCommentary();

            }

            @Override
            public void onEmpty() {
                hideLoader();
                // Shows the retry surface whose click handler calls refresh.
                errorContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    public void loadMiniCommentary() {
        // Builds its URL from the template plus "/mini-commentary" under the "over" tag. It does
        // not depend on matchUrl.
        CricketUtils.requestJson("over", ApiClient.matchUrl.replace("MATCHID", selectedMatch.getMatchId()) + "/mini-commentary", new DataListener() {
            @Override
            public void onData(String response, Gson gson) {

                miniCommentary = gson.fromJson(response, CommentaryFeed.class);
                // A null line list leaves the chip row exactly as it was; only an empty list hides
                // it.
                if (miniCommentary.getCommLines() != null) {
                    if (miniCommentary.getCommLines().size() == 0) {
                        overBallsLayout.setVisibility(View.GONE);
                    } else {
                        overBallsLayout.setVisibility(View.VISIBLE);

                        // Old chips are cleared first so repeated refreshes do not stack rows of
                        // balls.
                        overBallsLayout.removeAllViews();
                        // Only the first commentary line's summary is drawn. Each string becomes a
                        // 20dp chip with a 10px left margin.
                        for (String value : miniCommentary.getCommLines().get(0).getSummary()) {
                            TextView textView = new TextView(LiveScroreActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CricketUtils.dipToPx(20, LiveScroreActivity.this), CricketUtils.dipToPx(20, LiveScroreActivity.this));
                            layoutParams.setMargins(10, 0, 0, 0);
                            textView.setLayoutParams(layoutParams);
                            textView.setText(value);
                            // mutate gives this chip its own drawable state, so its colour filter
                            // does not tint other users of the same resource.
                            Drawable drawable = getResources().getDrawable(R.drawable.team_vs).mutate();
                            // The tint is chosen from the lower-cased ball text.
                            drawable.setColorFilter(new PorterDuffColorFilter(CricketUtils.getBallColor(value.toLowerCase()), PorterDuff.Mode.SRC_IN));
                            textView.setBackground(drawable);
                            textView.setTextColor(Color.WHITE);
                            textView.setTypeface(null, Typeface.BOLD);
                            textView.setTextSize(10f);
                            textView.setGravity(Gravity.CENTER);

                            overBallsLayout.addView(textView);
                        }
                    }

                }
            }


            @Override
            public void onEmpty() {

            }
        });
    }

    public void loadCommentary() {
        try {
            // The mini-commentary request is fired independently and is not affected by what the
            // full commentary returns.
            loadMiniCommentary();
            CricketUtils.requestJson("comm", matchUrl + "/commentary", new DataListener() {
                @Override
                public void onData(String response, Gson gson) {


                    int[] team1Colors, team2Colors;

                    commentaryMatch = gson.fromJson(response, Match.class);
                    // The broadcast action is the class's simple name. It goes out at the end even
                    // when the header is null, so listeners hear about every parsed response.
                    Intent intent = new Intent(LiveScroreActivity.class.getSimpleName());

                    if (commentaryMatch.getHeader() != null) {
                        Team battingTeam = commentaryMatch.getBatTeam();
                        if (battingTeam != null) {
                            if (liveMatch != null) {
                                if (liveMatch.getTeam1() == null) {
                                    // This early return also skips the broadcast below.
                                    return;
                                }
                                // Keeps the batting side in the left slot. Example: if team2's id
                                // matches the batting team, team2's name, logo and colours move to
                                // slot 1 and team1's move to slot 2.
                                if (liveMatch.getTeam1().getId().equals(battingTeam.getId())) {
                                    teamName = liveMatch.getTeam1().getName();
                                    team1Name.setText(teamName);
                                    team2Name.setText(liveMatch.getTeam2().getName());
                                    // Colours here are looked up by lower-cased short names,
                                    // whereas updateHeader uses the match's team-name getters.
                                    team1Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, liveMatch.getTeam1().getShortName().toLowerCase());
                                    team2Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, liveMatch.getTeam2().getShortName().toLowerCase());
                                    com.bumptech.glide.Glide.with(getApplicationContext()).load(ApiClient.teamImageUrl.replace("TEAMID", liveMatch.getTeam1().getId())).into(team1Logo);
                                    com.bumptech.glide.Glide.with(getApplicationContext()).load(ApiClient.teamImageUrl.replace("TEAMID", liveMatch.getTeam2().getId())).into(team2Logo);
                                } else {
                                    teamName = liveMatch.getTeam2().getName();
                                    team1Name.setText(teamName);
                                    team2Name.setText(liveMatch.getTeam1().getName());
                                    team1Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, liveMatch.getTeam2().getShortName().toLowerCase());
                                    team2Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, liveMatch.getTeam1().getShortName().toLowerCase());
                                    com.bumptech.glide.Glide.with(getApplicationContext()).load(ApiClient.teamImageUrl.replace("TEAMID", liveMatch.getTeam2().getId())).into(team1Logo);
                                    com.bumptech.glide.Glide.with(getApplicationContext()).load(ApiClient.teamImageUrl.replace("TEAMID", liveMatch.getTeam1().getId())).into(team2Logo);
                                }
                            } else {
                                // Without liveMatch only the colours are reset from the intent's
                                // match; names and logos stay as they were.
                                team1Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, selectedMatch.getTeam1Name());
                                team2Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, selectedMatch.getTeam2Name());
                            }

                            // Each innings overwrites the previous one, so the last innings in the
                            // list is what the header shows. With two innings, the second one's
                            // score and overs remain.
                            for (Match.Innings inning : battingTeam.getInnings()) {
                                team1Score = inning.getScore();
                                team1Overs = inning.getOvers();
                                team1ScoreView.setText(String.format("%s / %s", team1Score, inning.getWickets()));
                                team1OverView.setText(String.format("( %s )", team1Overs));
                                team1RateView.setVisibility(View.VISIBLE);
                                // The run rate is shown only for the batting slot.
                                team1RateView.setText(String.format("CRR : %s", commentaryMatch.getCurrentRunRate()));
                            }

                        } else {
                            // When no side is batting, dashes replace the score and the intent's
                            // match restores the original team order.
                            team1ScoreView.setText("-");
                            team1OverView.setText("( - )");
                            teamName = selectedMatch.getTeam1().getName();
                            team1Name.setText(teamName);
                            team2Name.setText(selectedMatch.getTeam2().getName());
                            team1Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, selectedMatch.getTeam1Name());
                            team2Colors = CricketUtils.getTeamColors(LiveScroreActivity.this, selectedMatch.getTeam2Name());
                            com.bumptech.glide.Glide.with(getApplicationContext()).load(ApiClient.teamImageUrl.replace("TEAMID", selectedMatch.getTeam1().getId())).into(team1Logo);
                            com.bumptech.glide.Glide.with(getApplicationContext()).load(ApiClient.teamImageUrl.replace("TEAMID", selectedMatch.getTeam2().getId())).into(team2Logo);

                        }
                        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{team1Colors[0], team2Colors[0]});
                        gradientDrawable.setCornerRadius(0f);

                        matchBackground.setBackground(gradientDrawable);
                        team1Background.setBackgroundResource(team1Colors[1]);
                        team2Background.setBackgroundResource(team2Colors[1]);

                        // The bowling side fills slot 2, using the same last-innings rule and no
                        // run rate.
                        Team bowlingTeam = commentaryMatch.getBowTeam();
                        if (bowlingTeam != null) {
                            for (Match.Innings inning : bowlingTeam.getInnings()) {
                                team2Score = inning.getScore();
                                team2Overs = inning.getOvers();
                                team2ScoreView.setText(String.format("%s / %s", team2Score, inning.getWickets()));
                                team2OverView.setText(String.format("( %s )", team2Overs));
                            }
                        }

                        if (commentaryMatch.getHeader().getStatus() != null) {
                            String status = commentaryMatch.getHeader().getStatus();

                            matchStatus.setSingleLine(true);
                            matchStatus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            matchStatus.setSelected(true);

                            // An empty status hides the line instead of leaving a blank marquee.
                            matchStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
                            matchStatus.setText(status);
                        }
                    }
                    sendBroadcast(intent);

                }

                @Override
                public void onEmpty() {
                    // An empty commentary response only shows this toast; the header keeps its
                    // last values.
                    Toast.makeText(LiveScroreActivity.this, "Make sure Internet is On!",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (NullPointerException ignored) {
        }
    }

    // Reloads the commentary periodically while the screen is not paused
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // While paused, the tick still reposts but fetches nothing. After onResume, fetching
            // restarts at the next tick, up to one interval later.
            if (!isPaused) {
                loadCommentary();
            }
            handler.postDelayed(this, AppController.refreshIntervalMs);
        }
    };

    @Override
    protected void onPause() {
        // The flag is set before the base call so that a tick arriving during pause handling
        // already skips the fetch.
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPaused = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A screen that ends without the back key, or is recreated, stops its refresh loop here.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    public void onUpdate() {
        loadCommentary();
    }

    @Override
    int getLayoutId() {
        // Layout that supplies every id looked up in bindViews.
        return R.layout.live_match_activity;
    }

    /**
     * The View argument is unused; this routes to the same back handling as the system key.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // All three request tags used by this screen are cancelled, so late responses for this
        // screen are dropped.
        AppController.getInstance().cancelPendingRequests("tops");
        AppController.getInstance().cancelPendingRequests("over");
        AppController.getInstance().cancelPendingRequests("comm");

        // refreshTask reposts itself on every run, even while paused, so removing it here (or in
        // onDestroy) is what ends the loop.
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }

        // Clears the commentary and score statics so the next match screen starts without stale
        // values. selectedMatch, liveMatch and teamName are left as they are.
        miniCommentary = null;
        commentaryMatch = null;
        team1Score = null;
        team1Overs = null;
        team2Score = null;
        team2Overs = null;

        super.onBackPressed();
    }
}
