/*
 * Shows a team's squad as a two-column staggered grid. The request, tagged "squad", goes straight
 * to TeamActivity.squadName, and the reply is a JSON array of Player objects. A reply that is
 * exactly "[]" shows the no-data container with a squad message. Any other reply puts one
 * TextItem(2) first, follows it with the parsed players, and notifies the adapter. Pull-to-refresh
 * is disabled, so a failed load can only be retried by tapping the error container.
 */
package watch.live.cricketscores.fragments.lists;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.TeamActivity;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.fragments.BaseScoreFragment;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.Player;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

public class SquadFragment extends BaseScoreFragment {

    /**
     * Shared with squadAdapter, so it is filled in place and then followed by
     * notifyDataSetChanged.
     */
    List<ListItem> squad = new ArrayList<>();
    FeedAdapter squadAdapter;

    RecyclerView squadList;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // With swipe refresh off, loadSquad runs only from onViewCreated and reloadOnClick.
        swipeRefresh.setEnabled(false);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        squadAdapter = new FeedAdapter(getActivity(), squad);

        squadList.setHasFixedSize(true);
        squadList.setLayoutManager(layoutManager);
        squadList.setAdapter(squadAdapter);

        showLoading();

        loadSquad();

        errorContainer.setOnClickListener(this::reloadOnClick);
    }

    private void reloadOnClick(View view) {
        showLoading();

        loadSquad();
    }

    @Override
    public int getLayoutId() {
        return R.layout.row_list;
    }

    @Override
    public void bindViews(View v) {
        super.bindViews(v);

        squadList = v.findViewById(R.id.recyclerView);
    }

    /*
        load full squad information
     */
    public void loadSquad() {
        CricketUtils.requestJson("squad", TeamActivity.squadName, new DataListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onData(String rawData, Gson gson) {
                if (getView() != null) {
                    hideLoading();
                    // Only the exact two-character text "[]" counts as empty; any other body is
                    // parsed as a Player array.
                    if (!rawData.equals("[]")) {
                        // Added before the players, so this item sits at position 0 of the grid.
                        squad.add(new TextItem(2));
                        squad.addAll(Arrays.asList(gson.fromJson(rawData, Player[].class)));

                        squadAdapter.notifyDataSetChanged();
                    } else {
                        noDataContainer.setVisibility(View.VISIBLE);

                        // Replaces whatever text the shared no-data view holds, so this message is
                        // specific to the squad screen.
                        noDataText.setText("Squad information not available");
                    }
                }
            }

            @Override
            public void onEmpty() {
                if (getView() != null) {
                    hideLoading();

                    // This container's click handler reruns loadSquad, which reuses the same
                    // "squad" tag.
                    errorContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Same "squad" tag as in loadSquad. The request is cancelled before super.onDestroy().
        AppController.getInstance().cancelPendingRequests("squad");

        super.onDestroy();
    }
}
