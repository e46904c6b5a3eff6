/*
 * Renders the batting or bowling rows of one innings in the row_player_data layout with five stat
 * columns. The type passed at construction picks the mode once: 0 reads the batsmen list, 1 the
 * bowlers list. Tapping a player name shows an interstitial through AdManager, then opens
 * ProfileActivity with the player's id, name and team code. The setters only store lists; the
 * caller notifies, as ScorecardAdapter does.
 */
package watch.live.cricketscores.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.ProfileActivity;
import watch.live.cricketscores.model.BatterScore;
import watch.live.cricketscores.model.BowlerScore;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.CricketUtils;

public class PlayerStatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Match match;
    private List<BatterScore> batsmen = new ArrayList<>();
    private List<BowlerScore> bowlers = new ArrayList<>();
    /**
     * 0 selects batsmen and 1 bowlers; any other value makes getItemCount use the bowlers list
     * while bindPlayer fills nothing.
     */
    private int type;

    public PlayerStatAdapter(Context context, Match match, int type) {
        this.context = context;
        this.match = match;
        this.type = type;
    }

    /**
     * Stores the reference without notifying.
     */
    public void setBatsmen(List<BatterScore> batsmen) {
        this.batsmen = batsmen;
    }

    public void setBowlers(List<BowlerScore> bowlers) {
        this.bowlers = bowlers;
    }


    /**
     * One holder serves both modes; battingDecision is shown only for batsmen who have an out
     * description.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder {

        TextView playerName, stat1, stat2, stat3, stat4, stat5, battingDecision;

        PlayerViewHolder(View view) {
            super(view);
            playerName = (TextView) view.findViewById(R.id.tv_name);
            stat1 = (TextView) view.findViewById(R.id.tv_1);
            stat2 = (TextView) view.findViewById(R.id.tv_2);
            stat3 = (TextView) view.findViewById(R.id.tv_3);
            stat4 = (TextView) view.findViewById(R.id.tv_4);
            stat5 = (TextView) view.findViewById(R.id.tv_5);
            battingDecision = (TextView) view.findViewById(R.id.tv_bats_dec);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPlayerHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPlayer((PlayerViewHolder) viewHolder, position);
    }

    /**
     * All rows share one view type, the adapter's mode.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public PlayerViewHolder createPlayerHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PlayerViewHolder(inflater.inflate(R.layout.row_player_data, parent, false));
    }

    @Override
    public int getItemCount() {
        return type == 0 ? batsmen.size() : bowlers.size();
    }

    public void bindPlayer(PlayerViewHolder holder, int position) {
        switch (type) {
            case 0 :
                final BatterScore bs = batsmen.get(position);
                // The name gets a trailing "*" only when strike equals the string "1"; a null
                // strike adds nothing.
                holder.playerName.setText(String.format("%s%s",
                        CricketUtils.findPlayerName(match.getPlayers(), bs.getId()), (bs.getStrike() != null && bs.getStrike().equals("1")) ? "*" : ""));
                holder.stat1.setText(bs.getRuns());
                holder.stat1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.stat1.setTextColor(Color.BLACK);
                // Set in both directions because holders are recycled and may still show a
                // previous row's state.
                if (bs.getOutDesc() != null) {
                    holder.battingDecision.setVisibility(View.VISIBLE);
                    holder.battingDecision.setText(bs.getOutDesc());
                }else{
                    holder.battingDecision.setVisibility(View.GONE);
                }
                holder.stat2.setText(bs.getBalls());
                holder.stat3.setText(bs.getFours());
                holder.stat4.setText(bs.getSixes());
                // Strike rate is runs per 100 balls, for example 45 runs off 30 balls gives 150.0.
                // A batsman who has faced no ball yet shows 0.0.
                final double strikeRate = Float.parseFloat(bs.getBalls()) == 0 ? 0 : (Float.parseFloat(bs.getRuns())/Float.parseFloat(bs.getBalls()))*100;
                // Float.parseFloat throws NumberFormatException if balls or runs is not numeric
                // text.
                holder.stat5.setText(String.format("%.1f",strikeRate));
                break;
            case 1 :
                final BowlerScore bws =  bowlers.get(position);
                holder.playerName.setText(CricketUtils.findPlayerName(match.getPlayers(), bws.getId()));
                holder.stat1.setText(bws.getOvers());
                holder.stat2.setText(bws.getMaidens());
                holder.stat3.setText(bws.getRuns());
                holder.stat4.setText(bws.getWickets());
                holder.stat4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.stat4.setTextColor(Color.BLACK);
                //To find E.R. take fraction value of overs multiply by 10 and divide by 6 that will give left over balls and add it to integer part of overs to get total number of overs.
                final double oversBowled = (Float.parseFloat(bws.getOvers())-Math.floor(Float.parseFloat(bws.getOvers())))*10/6 + Math.floor(Float.parseFloat(bws.getOvers()));
                // Example: overs "3.4" gives 3 + 0.4 × 10 / 6 ≈ 3.667 overs, and 22 runs over that
                // shows as "6.00".
                final double eRate = (Float.parseFloat(bws.getRuns())/oversBowled);
                holder.stat5.setText(String.format("%.2f",eRate));

                break;
        }
        // The listener captures the position at bind time; onStatClicked and openPlayerProfile
        // later look the player up again in the current list at that index.
        holder.playerName.setOnClickListener(v -> onStatClicked(position, v));
    }

    private void onStatClicked(int position, View v) {
        // The profile is opened from the callback handed to showInterstitial.
        AdManager.getInstance().showInterstitial(true, false, () -> openPlayerProfile(position));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity. The
     * "team" extra is CricketUtils.getTeamCode of the id parsed as an int, lower-cased; a
     * non-numeric id throws NumberFormatException.
     */
    private void openPlayerProfile(int position) {
        switch (type) {
            case 0 :
                final BatterScore bs = batsmen.get(position);
                Intent batterIntent = new Intent(context, ProfileActivity.class);
                batterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                batterIntent.putExtra("id", bs.getId());
                batterIntent.putExtra("title", CricketUtils.findPlayerName(match.getPlayers(), bs.getId()));
                batterIntent.putExtra("team", CricketUtils.getTeamCode(Integer.parseInt(bs.getId())).toLowerCase());
                context.startActivity(batterIntent);
                break;
            case 1 :
                final BowlerScore bws =  bowlers.get(position);
                Intent bowlerIntent = new Intent(context, ProfileActivity.class);
                bowlerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bowlerIntent.putExtra("id", bws.getId());
                bowlerIntent.putExtra("title", CricketUtils.findPlayerName(match.getPlayers(), bws.getId()));
                bowlerIntent.putExtra("team", CricketUtils.getTeamCode(Integer.parseInt(bws.getId())).toLowerCase());
                context.startActivity(bowlerIntent);
                break;
        }
    }
}
