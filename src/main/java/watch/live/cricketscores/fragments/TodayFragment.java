/*
 * Shows the selected series' matches in a ViewPager and polls for updates. Matches come from the
 * MainActivity.seriesMatches cache or from a request tagged "main", which also refills that cache.
 * Both paths count finished matches (status containing "won" or "tied") and the first unfinished
 * match that starts today. The resulting liveIndex is saved in session, and on the first load the
 * pager jumps to page finishedCount. refreshTask reposts itself every
 * AppController.refreshIntervalMs but reloads only while autoRefresh is true, which visibility and
 * pause/resume toggle.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.adapters.LiveMatchPagerAdapter;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.ScoreResponse;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.Prefs;

public class TodayFragment extends BaseScoreFragment {
    /**
     * Static, so the value is shared by every instance. It is reset and recounted on each load and
     * is the page selected on the first load.
     */
    public static int finishedCount;
    ViewPager matchPager;
    LiveMatchPagerAdapter pagerAdapter;
    List<Match> matches = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Starts at -1 and gains 1 per finished match, plus 1 once for the first unfinished match
     * starting today. For example, 3 finished matches and one today give 3, and 3 finished with
     * none today give 2.
     */
    private int liveIndex = -1;
    /**
     * Only the first populated list moves the pager. Later refreshes leave the user's current page
     * alone.
     */
    private boolean firstLoad = true;
    /**
     * True while no unfinished match starting today has been counted. Once one is counted, it
     * turns false, so later today matches don't add to liveIndex.
     */
    private boolean todayFound = true;
    private boolean autoRefresh = true;
    /**
     * The task reposts itself even when autoRefresh is false, so polling pauses rather than stops;
     * only onDestroy() removes it.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh) {
                loadMatches();
            }
            handler.postDelayed(this, AppController.refreshIntervalMs);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        pagerAdapter = new LiveMatchPagerAdapter(getActivity());
        matchPager.setClipToPadding(false);
        // A 4 dp gap between pages. With an offscreen limit of 3, up to three pages on each side
        // of the current one keep their views.
        matchPager.setPageMargin(dpToPx(4));
        matchPager.setOffscreenPageLimit(3);
        matchPager.setAdapter(pagerAdapter);
        matchPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is allowed only while the pager is idle, so a horizontal drag
                // isn't taken as a vertical refresh.
                setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPx) {
                // When the scroll position is the saved live index and the drag offset reaches 50
                // px, the pager snaps back to the finishedCount page and MainActivity's pager
                // switches to item 1.
                if (session.getLiveIndex() == position) {
                    if (50 <= offsetPx) {
                        matchPager.setCurrentItem(finishedCount);
                        MainActivity.instance.pager.setCurrentItem(1);
                    }
                }
            }
        });
        // With nothing cached, the spinner shows until loadMatches' callback hides it.
        if (MainActivity.seriesMatches == null) {
            showLoading();
            loadMatches();
        } else {
            // The cached list is counted the same way as a fresh response, so the counters are
            // reset first.
            finishedCount = 0;
            liveIndex = -1;
            todayFound = true;
            hideLoading();
            matches = MainActivity.seriesMatches.getMatches();
            for (int i = 0; i < matches.size(); i++) {
                Match match = matches.get(i);
                if (match.getHeader() != null) {
                    if (match.getHeader().getStatus().contains("won") || match.getHeader().getStatus().contains("tied")) {
                        finishedCount++;
                        liveIndex++;
                    } else if (todayFound) {
                        Calendar start = Calendar.getInstance();
                        // The start time is in seconds and is scaled to milliseconds. For example,
                        // "1700000000" becomes 1700000000000.
                        start.setTimeInMillis(Long.parseLong(match.getHeader().getStartTime()) * 1000L);
                        Calendar now = Calendar.getInstance();
                        // The year and the day of the year are compared, so only today matches.
                        if (now.get(Calendar.YEAR) == start.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) {
                            liveIndex++;
                            todayFound = false;
                        }
                    }
                }
            }
            session.setLiveIndex(liveIndex);
            pagerAdapter.setMatches(MainActivity.seriesMatches.getMatches());
            if (firstLoad) {
                matchPager.setCurrentItem(finishedCount);
                firstLoad = false;
            }
        }
        // The first poll waits one full interval, because the data has just been loaded or taken
        // from the cache.
        handler.postDelayed(refreshTask, AppController.refreshIntervalMs);
        swipeRefresh.setOnRefreshListener(() -> loadMatches());
        errorContainer.setOnClickListener(this::onRefreshClicked);
    }

    private void onRefreshClicked(View view) {
        loadMatches();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        matchPager = view.findViewById(R.id.live_viewpager);
    }

    private void setRefreshEnabled(boolean enable) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable);
        }
    }

    private void loadMatches() {
        // The counters are fields added to in the callback, so they must reset before each
        // request, and a request still pending is cancelled so that one callback adds to them.
        AppController.getInstance().cancelPendingRequests("main");
        finishedCount = 0;
        liveIndex = -1;
        todayFound = true;
        swipeRefresh.setRefreshing(true);
        // The URL is matchesUrl with its "MATCHID" token replaced by the series stored in Prefs.
        CricketUtils.requestJson("main", ApiClient.matchesUrl.replace("MATCHID", Prefs.getInstance().getSeries()), new DataListener() {
            @Override
            public void onData(String response, com.google.gson.Gson gson) {
                // The response is dropped when getView() returns null.
                if (TodayFragment.this.getView() != null) {
                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                    // The parsed response is cached in MainActivity.seriesMatches; view setup reads
                    // it instead of requesting again. As on that path, a match without a header
                    // is skipped in the count.
                    MainActivity.seriesMatches = gson.fromJson(response, ScoreResponse.class);
                    matches = MainActivity.seriesMatches.getMatches();
                    for (int i = 0; i < matches.size(); i++) {
                        Match match = matches.get(i);
                        if (match.getHeader() == null) continue;
                        // A status must be present on every match with a header. A match is
                        // finished if its status contains "won" or "tied".
                        if (match.getHeader().getStatus().contains("won") || match.getHeader().getStatus().contains("tied")) {
                            finishedCount++;
                            liveIndex++;
                        } else if (todayFound) {
                            Calendar start = Calendar.getInstance();
                            start.setTimeInMillis(Long.parseLong(match.getHeader().getStartTime()) * 1000L);
                            Calendar now = Calendar.getInstance();
                            if (now.get(Calendar.YEAR) == start.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR)) {
                                liveIndex++;
                                todayFound = false;
                            }
                        }
                    }
                    // The index is stored in session, where the page-scroll listener reads it.
                    session.setLiveIndex(liveIndex);
                    pagerAdapter.setMatches(matches);
                    if (firstLoad) {
                        matchPager.setCurrentItem(finishedCount);
                        firstLoad = false;
                    }
                }
            }

            @Override
            public void onEmpty() {
                if (TodayFragment.this.getView() != null) {
                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                    // With no data, the error container is shown. Tapping it calls loadMatches
                    // again.
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the request first and removes the polling task, so no callback or repost runs
        // after the fragment is destroyed.
        AppController.getInstance().cancelPendingRequests("main");
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Polling follows the tab's visibility. onPause and onResume also set autoRefresh, and
        // onResume sets it true whatever the last visibility hint was.
        autoRefresh = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        autoRefresh = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        autoRefresh = true;
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        // The layout that the base class inflates. bindViews then finds live_viewpager inside it.
        return R.layout.todayscreen;
    }
}
