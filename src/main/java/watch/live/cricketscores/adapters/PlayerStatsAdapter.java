/*
 * Lists a series' player statistics in a RecyclerView, using one row layout for the whole list,
 * chosen by the tab value given to the constructor. Tab 0 gives batting rows (matches, innings,
 * runs, average, strike rate), and tab 1 gives bowling rows (matches, overs, wickets, economy,
 * best bowling). getItemViewType returns that tab for every position, so onCreateViewHolder picks
 * the layout and onBindViewHolder tells the rows apart by holder class. Tapping a row opens
 * ProfileActivity for that player.
 */
package watch.live.cricketscores.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.ProfileActivity;
import watch.live.cricketscores.model.SeriesStatsResponse;

public class PlayerStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity activity;
    private List<SeriesStatsResponse.SeriesStats.PlayerStats> stats;
    /**
     * Holds the constructor's tab value; every row reports this same type.
     */
    private int viewType = 0;

    public PlayerStatsAdapter(Activity activity, int tab, List<SeriesStatsResponse.SeriesStats.PlayerStats> stats) {
        this.activity = activity;
        this.viewType = tab;
        this.stats = stats;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This parameter shadows the field, and it carries the value getItemViewType returned,
        // which is always the field's value.
        switch (viewType) {

            case 0:
                return new RunViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.row_stat_run, parent, false));

            case 1:
                return new WicketViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_stat_wicket, parent, false));


        }

        // Only types 0 and 1 have a layout.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is held as the caller's reference, and getItemCount reads its size.
        SeriesStatsResponse.SeriesStats.PlayerStats stat = stats.get(position);
        if (holder instanceof RunViewHolder) {

            RunViewHolder runHolder = ((RunViewHolder) holder);
            runHolder.playerName.setText(stat.getName());
            // Values other than overs and best bowling go through String.valueOf, so a numeric
            // value is shown as text.
            runHolder.matches.setText(String.valueOf(stat.getMatches()));
            runHolder.innings.setText(String.valueOf(stat.getInnings()));
            runHolder.runs.setText(String.valueOf(stat.getRuns()));
            runHolder.average.setText(String.valueOf(stat.getAverage()));
            runHolder.strikeRate.setText(String.valueOf(stat.getStrikeRate()));

        } else if (holder instanceof WicketViewHolder) {

            WicketViewHolder wicketHolder = ((WicketViewHolder) holder);
            wicketHolder.playerName.setText(stat.getName());
            wicketHolder.matches.setText(String.valueOf(stat.getMatches()));
            wicketHolder.overs.setText(stat.getOvers());
            wicketHolder.wickets.setText(String.valueOf(stat.getWickets()));
            wicketHolder.economy.setText(String.valueOf(stat.getEconomy()));
            wicketHolder.bestBowling.setText(stat.getBestBowling());
        }
        // Set on every bind, so a recycled holder drops its previous row's listener; the lambda
        // captures this position's stat.
        holder.itemView.setOnClickListener(view -> openProfile(stat, view));

    }

    /**
     * The player id is sent as a string, the name as the title, and the team extra as the fixed
     * text "abcd". The new-task flag is set on the intent.
     */
    private void openProfile(SeriesStatsResponse.SeriesStats.PlayerStats stat, View view) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", String.valueOf(stat.getId()));
        intent.putExtra("title", stat.getName());
        intent.putExtra("team", "abcd");
        activity.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same value for every position, so all rows share one layout.
        return viewType;
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }


    /**
     * Looks up the bowling row's six text views once, when the holder is created.
     */
    class WicketViewHolder extends RecyclerView.ViewHolder {
        TextView playerName, matches, overs, wickets, economy, bestBowling;

        public WicketViewHolder(View itemView) {
            super(itemView);

            playerName = (TextView) itemView.findViewById(R.id.player_name);
            matches = (TextView) itemView.findViewById(R.id.stat_m);
            overs = (TextView) itemView.findViewById(R.id.stat_o);
            wickets = (TextView) itemView.findViewById(R.id.stat_w);
            economy = (TextView) itemView.findViewById(R.id.stat_er);
            bestBowling = (TextView) itemView.findViewById(R.id.stat_bbw);

        }
    }


    /**
     * Shares the player_name and stat_m ids with the bowling row, so both layouts must define
     * them.
     */
    class RunViewHolder extends RecyclerView.ViewHolder {
        TextView playerName, matches, innings, runs, average, strikeRate;


        RunViewHolder(View itemView) {
            super(itemView);

            playerName = (TextView) itemView.findViewById(R.id.player_name);
            matches = (TextView) itemView.findViewById(R.id.stat_m);
            innings = (TextView) itemView.findViewById(R.id.stat_i);
            runs = (TextView) itemView.findViewById(R.id.stat_r);
            average = (TextView) itemView.findViewById(R.id.stat_avg);
            strikeRate = (TextView) itemView.findViewById(R.id.stat_sr);

        }
    }
}
