/*
 * Builds the five-tab home screen, then makes one fetchPoll request whose feed fills the shared
 * config, sponsor and poll list and copies the config's settings into Prefs. Other screens and the
 * tests read those statics, and the tests reset them between cases. setPolls rebuilds the poll
 * list in place, both on the first feed and after each vote through submitPoll. The polls dialog
 * opened from the menu shows that list through an adapter that is kept so a later rebuild can
 * refresh it. Back goes through the rate dialog, unless it was dismissed for good, and then to
 * exit.
 */
package watch.live.cricketscores.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.adapters.TabPagerAdapter;
import watch.live.cricketscores.fragments.CommentaryFragment;
import watch.live.cricketscores.fragments.HistoryFragment;
import watch.live.cricketscores.fragments.LatestMatchesFragment;
import watch.live.cricketscores.fragments.TeamsFragment;
import watch.live.cricketscores.fragments.TodayFragment;
import watch.live.cricketscores.model.AppConfig;
import watch.live.cricketscores.model.HomeFeed;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.Poll;
import watch.live.cricketscores.model.Promotion;
import watch.live.cricketscores.model.ScoreResponse;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.Prefs;

/**
 * The launcher. Its tabs are today's matches, the saved series' matches, the news, the teams and
 * the past finals. At start it reads the config, the promotion and the polls; its menu opens the
 * polls, the stats, sharing and the store; back offers the rate dialog, then the exit interstitial.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set to the most recently created screen in onCreate; nothing here clears it.
     */
    public static MainActivity instance;
    /**
     * Null until the first feed arrives, and null again whenever a feed carries no config.
     */
    public static AppConfig appConfig;
    public static Promotion sponsor;
    /**
     * The series' matches, shared by TodayFragment and CommentaryFragment.
     */
    public static ScoreResponse seriesMatches;
    /**
     * Replaced wholesale by setPolls; a null list from the feed becomes an empty one, so the loops
     * never see null.
     */
    private static List<Poll> polls = new ArrayList<>();
    /**
     * Rebuilt in place by setPolls rather than replaced, so the list handed to the polls dialog's
     * adapter stays the same object.
     */
    private static final List<ListItem> pollItems = new ArrayList<>();
    /**
     * Set only once the polls dialog has been opened; until then setPolls has no adapter to
     * notify.
     */
    private static FeedAdapter pollAdapter;

    public ViewPager pager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TodayFragment(), "Today");
        Bundle bundle = new Bundle();
        // The Matches tab takes the series id from Prefs as it stands now; a new series that
        // onFeed writes reaches it only when this screen is created again.
        bundle.putString("id", prefs.getSeries());
        CommentaryFragment matchesFragment = new CommentaryFragment();
        matchesFragment.setArguments(bundle);
        // Tab order is fixed, and the tests reach the Teams tab by its index 3.
        adapter.addFragment(matchesFragment, "Matches");
        adapter.addFragment(new LatestMatchesFragment(), "News");
        adapter.addFragment(new TeamsFragment(), "Teams");
        adapter.addFragment(new HistoryFragment(), "History");
        // pager and tabLayout are assigned in bindViews and must already be set here.
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // One request brings the config, sponsor and polls together; a failed or empty reply
        // leaves the statics as they were, which is null on a first start.
        ApiClient.getApiService().fetchPoll().enqueue(new Callback<HomeFeed>() {
            @Override
            public void onResponse(Call<HomeFeed> call, Response<HomeFeed> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onFeed(response.body());
                }
            }

            @Override
            public void onFailure(Call<HomeFeed> call, Throwable t) {
            }
        });

        AdManager.getInstance().loadInterstitial();
        AdManager.getInstance().loadNewInterstitial();
        loadAds();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.viewPager);
    }

    private void onFeed(HomeFeed feed) {
        // The sponsor and polls are taken before the config check, so they still refresh when the
        // feed carries no config.
        appConfig = feed.getConfig();
        sponsor = feed.getPromote();
        setPolls(feed.getPolls());
        if (appConfig == null) {
            return;
        }
        prefs.setSeries(appConfig.getSeries());
        prefs.setTime(appConfig.getTime());
        prefs.setVersion(appConfig.getVersion());
        prefs.setLiveRate(appConfig.getLiveRate());
        prefs.setPackageName(appConfig.getPackageName());
        prefs.setAof(appConfig.isAof());
        prefs.setMatchInfo(appConfig.getMatchInfo());
        prefs.setBannerSize(appConfig.isBannerSize());
        prefs.setMessage(appConfig.getMessage());
        prefs.setPromo(appConfig.isPromo());
        prefs.setFbAds(appConfig.isFbAds());
        prefs.setInnerBanner(appConfig.isInnerBanner());
        prefs.setAdsOnFail(appConfig.isAdsOnFail());
        prefs.setFbOnFail(appConfig.isFbOnFail());
        prefs.setInterstitialCounter(appConfig.getInterstitialCounter());
        prefs.setFbInterstitial(appConfig.getFbInterstitial());
        prefs.setFbBanner(appConfig.getFbBanner());
        prefs.setFbNative(appConfig.getFbNative());
        // Force is recomputed on every feed: with installed version code 5 and ignoreVersion 6 it
        // becomes true, and with ignoreVersion 5 it becomes false.
        prefs.setForce(CricketUtils.getVersionCode(this) < appConfig.getIgnoreVersion());
        // The config's ads interval becomes the spacing of ad rows in the match lists;
        // FeedRulesTest sets it to 2 to get an ad row after every second match.
        CricketUtils.defaultSize = appConfig.getAdsInterval();
        // For example, config version 8 against installed version 7 sets updateRequired and shows
        // the dialog, which is forced when the install is below ignoreVersion.
        if (appConfig.getVersion() > CricketUtils.getVersionCode(this)) {
            updateRequired = true;
            showUpdateDialog(prefs.isForce());
        }
        // A package name that differs from this app's asks for the other app to be installed; one
        // feed can raise both dialogs.
        if (!appConfig.getPackageName().equals(getPackageName())) {
            installRequired = true;
            showInstallDialog(appConfig.getPackageName());
        }
    }

    /**
     * Lists the unanswered polls under title row 10 and the answered ones (their ids are in
     * Prefs.getPolls) under title row 11.
     */
    private static void setPolls(List<Poll> newPolls) {
        polls = newPolls != null ? newPolls : new ArrayList<>();
        Set<String> answered = Prefs.getInstance().getPolls();
        // Cleared and refilled each time: for polls a, b and c with only b answered, the list
        // becomes title 10, a, c, title 11, b.
        pollItems.clear();
        pollItems.add(new TextItem(10));
        for (Poll poll : polls) {
            if (!answered.contains(poll.getId())) {
                pollItems.add(poll);
            }
        }
        pollItems.add(new TextItem(11));
        for (Poll poll : polls) {
            if (answered.contains(poll.getId())) {
                // Answered polls are flagged so the adapter shows their results; an unanswered
                // poll keeps whatever flag the model already had.
                poll.setAnswer(true);
                pollItems.add(poll);
            }
        }
        if (pollAdapter != null) {
            pollAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once a vote is accepted: reloads the polls so the list shows the new totals.
     */
    public static void submitPoll(Activity activity) {
        ApiClient.getApiService().fetchPoll().enqueue(new Callback<HomeFeed>() {
            @Override
            public void onResponse(Call<HomeFeed> call, Response<HomeFeed> response) {
                // The reply may land after the voting screen has closed, so it is dropped when
                // that activity is finishing; setPolls itself never touches the activity.
                if (response.isSuccessful() && response.body() != null && !activity.isFinishing()) {
                    setPolls(response.body().getPolls());
                }
            }

            @Override
            public void onFailure(Call<HomeFeed> call, Throwable t) {
            }
        });
    }

    private void showPolls() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Each opening builds a fresh adapter over the same list and replaces the stored one, so
        // only the latest dialog gets notified.
        pollAdapter = new FeedAdapter(this, pollItems);
        list.setAdapter(pollAdapter);
        new AlertDialog.Builder(this).setTitle("Polls").setView(list).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_polls:
                showPolls();
                return true;
            case R.id.action_stats:
                startActivity(new Intent(this, StatsActivity.class));
                return true;
            case R.id.action_share:
                CricketUtils.shareApp(this);
                return true;
            case R.id.action_more:
                CricketUtils.openDeveloperPage(this, getString(R.string.developer_id));
                return true;
            case R.id.action_rate:
                // Opens the same store page as the rate dialog but leaves the don't-show-again
                // flag untouched.
                CricketUtils.openInStore(this, getPackageName());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Once the user has chosen Rate or Never, back skips the dialog from then on.
        if (CricketUtils.getDontShowAgain(this)) {
            exit();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Rate " + getString(R.string.app_name))
                .setMessage("Do you like the app? Rate it in the store.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    // Rate sets the flag and opens the store but does not leave, so the next back
                    // press goes straight to exit. Dismissing the dialog sets nothing, so the
                    // dialog returns on the next back press.
                    CricketUtils.setDontShowAgain(this, true);
                    CricketUtils.openInStore(this, getPackageName());
                })
                .setNegativeButton("Never", (dialog, which) -> {
                    CricketUtils.setDontShowAgain(this, true);
                    exit();
                })
                .show();
    }

    private void exit() {
        // The thank-you screen opens and this screen finishes only when AdManager invokes this
        // callback.
        AdManager.getInstance().showNewInterstitial(() -> {
            startActivity(new Intent(this, ThankYouActivity.class).putExtra("isLast", true));
            finish();
        });
    }
}
