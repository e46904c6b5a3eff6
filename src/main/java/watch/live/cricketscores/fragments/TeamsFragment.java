/*
 * Shows the current series' teams in a two-column staggered grid. The teams list is handed to a
 * FeedAdapter once and then filled in place. loadTeams empties that list, requests JSON tagged
 * "teams" from teamsUrl with "SID" replaced by the session's series, appends the parsed teams plus
 * an optional extra item, and notifies the adapter. Pull-to-refresh is disabled, so the error
 * container is the only way to retry, and onDestroy cancels the pending request by the same tag.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.TeamsHeader;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.utilities.ApiUrls;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

public class TeamsFragment extends BaseScoreFragment {

    /**
     * This same list instance is backed by teamsAdapter, so it must be mutated in place and
     * followed by notifyDataSetChanged, not reassigned.
     */
    List<ListItem> teams = new ArrayList<>();
    FeedAdapter teamsAdapter;

    RecyclerView teamsList;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Refresh is turned off here; a reload can only come from tapping the error container.
        swipeRefresh.setEnabled(false);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        teamsAdapter = new FeedAdapter(getActivity(), teams);

        teamsList.setHasFixedSize(true);
        teamsList.setLayoutManager(layoutManager);
        teamsList.setAdapter(teamsAdapter);

        showLoading();

        loadTeams();

        errorContainer.setOnClickListener(this::reloadOnClick);
    }

    private void reloadOnClick(View view) {
        showLoading();

        loadTeams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_list;
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);

        teamsList = v.findViewById(R.id.recyclerView);
    }

    /*
        load all teams
     */
    public void loadTeams() {
        // Emptied before each request so a retry after an error does not append a second copy of
        // the teams.
        teams.clear();

        CricketUtils.requestJson("teams", ApiUrls.teamsUrl.replace("SID", session.getSeries()), new DataListener() {
            @Override
            public void onData(String rawData, Gson gson) {
                if (getView() != null) {
                    hideLoading();

                    TeamsHeader response = gson.fromJson(rawData, TeamsHeader.class);

                    teams.addAll(response.getTeams());

                    // extra list item, only when that package is not installed
                    if (!CricketUtils.isPackageInstalled(getActivity(), "fast.live.cricketscore")) {
                        // Added after addAll, so it always ends up as the last grid item.
                        teams.add(new TextItem(2));
                    }

                    teamsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onEmpty() {
                if (getView() != null) {
                    hideLoading();

                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Uses the same "teams" tag as loadTeams, so only this fragment's request is cancelled.
        AppController.getInstance().cancelPendingRequests("teams");

        super.onDestroy();
    }
}
