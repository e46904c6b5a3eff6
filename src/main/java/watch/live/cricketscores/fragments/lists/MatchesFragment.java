/*
 * Lists one team's matches vertically in a FeedAdapter that shares the matches list. loadMatches
 * derives the URL from TeamActivity.squadName by turning "squads" into "matches", then requests
 * JSON tagged "smatches". On success it walks the returned matches in order, inserts an extra
 * TextItem(12) before each new block of CricketUtils.defaultSize matches, and then notifies the
 * adapter once. On failure it shows the error container, whose click repeats the load, and
 * onDestroy cancels the request by its tag.
 */
package watch.live.cricketscores.fragments.lists;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.TeamActivity;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.fragments.BaseScoreFragment;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.ScoreResponse;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

public class MatchesFragment extends BaseScoreFragment {

    /**
     * Shared with matchesAdapter; items are only appended here, and the adapter is notified after
     * each batch.
     */
    List<ListItem> matches = new ArrayList<>();
    FeedAdapter matchesAdapter;

    RecyclerView matchesList;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        matchesAdapter = new FeedAdapter(getActivity(), matches);
        matchesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        matchesList.setHasFixedSize(true);

        matchesList.setAdapter(matchesAdapter);

        showLoading();

        loadMatches();

        errorContainer.setOnClickListener(this::reloadOnClick);
    }

    private void reloadOnClick(View view) {
        showLoading();

        loadMatches();
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_list;
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);

        matchesList = v.findViewById(R.id.recyclerView);
    }

    /*
        load the team's matches
     */
    public void loadMatches() {
        // String.replace swaps every "squads" in the squad URL for "matches", so this fragment
        // depends on TeamActivity.squadName having been set first.
        CricketUtils.requestJson("smatches", TeamActivity.squadName.replace("squads", "matches"), new DataListener() {
            @Override
            public void onData(String rawData, Gson gson) {
                if (getView() != null) {
                    hideLoading();

                    ScoreResponse response = gson.fromJson(rawData, ScoreResponse.class);

                    for (int i = 0; i < response.getMatches().size(); i++) {
                        // extra list item between every block of defaultSize matches
                        if (i != 0 && i % CricketUtils.defaultSize == 0) {
                            matches.add(new TextItem(12));
                        }

                        matches.add(response.getMatches().get(i));
                    }

                    matchesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onEmpty() {
                if (getView() != null) {
                    hideLoading();

                    // Tapping this container calls reloadOnClick, which shows the loader and sends
                    // the same request again.
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The tag must stay "smatches", matching the one in loadMatches.
        AppController.getInstance().cancelPendingRequests("smatches");

        super.onDestroy();
    }
}
