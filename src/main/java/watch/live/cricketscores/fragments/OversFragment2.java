/*
 * Shows a ranked list of player statistics for the current series, either the runs table or the
 * wickets table, picked by the "type" string in the fragment arguments. onViewCreated binds the
 * views, reads the type, shows the matching header row, wires pull-to-refresh and the error
 * container to loadStats, sets up the list, and then starts the first load. loadStats builds the
 * request URL from statType and the session's series, then sends a JSON request tagged "stats".
 * Its callback either installs a fresh PlayerStatsAdapter or shows the no-data or error container.
 * onDestroy cancels any request still pending under that tag.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.PlayerStatsAdapter;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.model.SeriesStatsResponse;
import watch.live.cricketscores.utilities.ApiUrls;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

public class OversFragment2 extends BaseScoreFragment {

    /**
     * Header rows for the two table kinds; onViewCreated makes exactly one of them visible and
     * hides the other.
     */
    LinearLayout runsRow, wicketsRow;

    RecyclerView statsList;
    /**
     * Holds the "type" argument; it is used in the request URL and also selects the header row and
     * the adapter mode.
     */
    String statType;

    public OversFragment2() { }

    /**
     * The bundle becomes the fragment arguments and should carry a "type" string, because
     * onViewCreated and loadStats both read it.
     */
    public static OversFragment2 newInstance(Bundle bundle) {
        OversFragment2 fragment = new OversFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs first because the lines below use swipeRefresh, errorContainer, statsList and the
        // rows, which bindViews assigns.
        bindViews(view);

        Bundle bundle = getArguments();
        statType = bundle != null ? bundle.getString("type") : null;

        // Only the exact value "mostRuns" shows the runs row; any other string, such as
        // "mostWickets", falls to the default and shows the wickets row.
        switch (statType) {
            case "mostRuns":
                runsRow.setVisibility(View.VISIBLE);
                wicketsRow.setVisibility(View.GONE);
                break;
            default:
                runsRow.setVisibility(View.GONE);
                wicketsRow.setVisibility(View.VISIBLE);
                break;
        }

        // A swipe runs the same load as the first call; the callbacks then stop the refresh
        // spinner.
        swipeRefresh.setOnRefreshListener(this::loadStats);

        errorContainer.setOnClickListener(this::reloadOnClick);

        statsList.setHasFixedSize(true);
        statsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statsList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        loadStats();
    }

    private void reloadOnClick(View view) {
        loadStats();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_over;
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);

        statsList = v.findViewById(R.id.rv_overs);
        runsRow = v.findViewById(R.id.row_runs);
        wicketsRow = v.findViewById(R.id.row_wickets);
    }

    private void loadStats() {
        showLoading();

        // Every "TYPE" token in statsUrl is replaced by statType and the series id is appended, so
        // the same template serves both tables.
        final String url = ApiUrls.statsUrl.replace("TYPE", statType) + session.getSeries();

        CricketUtils.requestJson("stats", url, new DataListener() {
            @Override
            public void onData(String rawData, Gson gson) {
                // Results that arrive while getView() returns null are dropped without touching any
                // view.
                if (getView() != null) {
                    swipeRefresh.setRefreshing(false);

                    hideLoading();
                    SeriesStatsResponse response = gson.fromJson(rawData, SeriesStatsResponse.class);

                    if (!response.getSeriesStats().getPlayerStats().isEmpty()) {
                        noDataContainer.setVisibility(View.GONE);

                        // A new adapter replaces the old one on each load, so a refresh never
                        // stacks rows; the mode is 0 for "mostRuns" and 1 for any other type.
                        statsList.setAdapter(new PlayerStatsAdapter(getActivity(), !statType.equals("mostRuns") ? 1 : 0, response.getSeriesStats().getPlayerStats()));
                    } else {
                        // An empty player list leaves any previously set adapter in place and only
                        // shows the no-data container over it.
                        noDataContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onEmpty() {
                if (getView() != null) {
                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                    // The error container is clickable through reloadOnClick, so tapping it
                    // retries the same URL.
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled by the "stats" tag before super.onDestroy(). The tag must
        // stay identical to the one passed to requestJson.
        AppController.getInstance().cancelPendingRequests("stats");
        super.onDestroy();
    }
}
