/*
 * Lays out one scorecard card per innings. Each card shows the batting team name, a "score /
 * wickets (overs)" total, nested batsmen and bowler lists from PlayerStatAdapter in modes 0 and 1,
 * and an optional fall-of-wickets list. It also shows the extras breakdown, the current run rate
 * and the next batsmen. The nested lists get new adapters on every bind, sharing the match so
 * player ids resolve to names. setInnings only stores the list, so the caller notifies.
 */
package watch.live.cricketscores.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.model.Extras;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.utilities.CricketUtils;

public class ScorecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Match match;
    /**
     * setInnings replaces this list without notifying.
     */
    private List<Match.Innings> innings = new ArrayList<>();

    public ScorecardAdapter(Context context, Match match) {
        this.context = context;
        this.match = match;
    }

    public void setInnings(List<Match.Innings> innings) {
        this.innings = innings;
    }


    class ScorecardViewHolder extends RecyclerView.ViewHolder {

        TextView matchName, totalScore, nextHeader, nextUser, board, point, extras;
        RecyclerView batsmenList, bowlersList, fowList;
        LinearLayout fowLayout;

        /**
         * The three inner lists are laid out in full inside the card; turning nested scrolling off
         * leaves the scrolling to the outer list.
         */
        ScorecardViewHolder(View view) {
            super(view);
            matchName = (TextView) view.findViewById(R.id.tv_score_matchName);
            totalScore = (TextView) view.findViewById(R.id.tv_score_total);
            batsmenList = (RecyclerView) view.findViewById(R.id.rv_batsman);
            bowlersList = (RecyclerView) view.findViewById(R.id.rv_bowler);
            fowList = (RecyclerView) view.findViewById(R.id.rv_fow);
            fowLayout = (LinearLayout) view.findViewById(R.id.ll_fow);
            nextHeader = (TextView) view.findViewById(R.id.tv_next_header);
            nextUser = (TextView) view.findViewById(R.id.tv_score_nextUser);
            board = (TextView) view.findViewById(R.id.tv_score_board);
            point = (TextView) view.findViewById(R.id.tv_score_point);
            extras = (TextView) view.findViewById(R.id.tv_score_extras);
            batsmenList.setHasFixedSize(true);
            batsmenList.setLayoutManager(new LinearLayoutManager(context));
            batsmenList.setNestedScrollingEnabled(false);
            bowlersList.setHasFixedSize(true);
            bowlersList.setLayoutManager(new LinearLayoutManager(context));
            bowlersList.setNestedScrollingEnabled(false);
            fowList.setHasFixedSize(true);
            fowList.setLayoutManager(new LinearLayoutManager(context));
            fowList.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createInningsHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindInnings((ScorecardViewHolder) viewHolder, position);
    }

    public ScorecardViewHolder createInningsHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ScorecardViewHolder(inflater.inflate(R.layout.row_scorecard, parent, false));
    }

    @Override
    public int getItemCount() {
        return innings.size();
    }

    public void bindInnings(ScorecardViewHolder holder, int position) {
        final Match.Innings ing = innings.get(position);
        final String score = ing.getScore();
        final String over = ing.getOver();
        final String wickets = ing.getWickets();

        // For score "150", wickets "4" and over "20" this reads "150 / 4 (20)"; the same text
        // fills both totalScore and board.
        final String total = String.format("%s / %s (%s)", score, wickets, over);
        holder.matchName.setText(ing.getBatTeamName());
        holder.totalScore.setText(total);
        // New adapters on each bind replace whatever the recycled holder showed before; the notify
        // calls are needed because the setters do not notify.
        final PlayerStatAdapter batsmenListAdapter = new PlayerStatAdapter(context, match, 0);
        holder.batsmenList.setAdapter(batsmenListAdapter);
        batsmenListAdapter.setBatsmen(ing.getBatsmen());
        batsmenListAdapter.notifyDataSetChanged();
        final PlayerStatAdapter bowlersListAdapter = new PlayerStatAdapter(context, match, 1);
        holder.bowlersList.setAdapter(bowlersListAdapter);
        bowlersListAdapter.setBowlers(ing.getBowlers());
        bowlersListAdapter.notifyDataSetChanged();
        // The fall-of-wickets section is hidden when the innings has no list, and otherwise shown
        // with a new FallOfWicketsAdapter.
        if (ing.getFallOfWickets() != null) {
            holder.fowLayout.setVisibility(View.VISIBLE);
            holder.fowList.setAdapter(new FallOfWicketsAdapter(match, ing.getFallOfWickets()));
        } else {
            holder.fowLayout.setVisibility(View.GONE);
        }
        // Extras must be non-null. Example output: "Total:12 B:1 LB:2 WD:6 NB:3".
        final Extras extras = ing.getExtras();
        holder.extras.setText(String.format("Total:%s B:%s LB:%s WD:%s NB:%s", extras.getTotal(), extras.getByes(),
                extras.getLegByes(), extras.getWides(), extras.getNoBalls()));
        holder.board.setText(total);
        // calculateRunRate returns text that is parsed back to a float, so a non-numeric result
        // throws NumberFormatException; it is shown to two decimals.
        final float crr = Float.parseFloat(CricketUtils.calculateRunRate(score, over));
        holder.point.setText(String.format("CRR : %.2f", crr));
        if (ing.getNextBatsman() != null) {
            // The comma-separated ids are mapped to player names joined by " , "; the separator
            // goes only between names, never after the last, so two ids give "first name , second
            // name".
            final String[] nextBatter = ing.getNextBatsman().split(",");
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < nextBatter.length; i++) {
                final String pid = nextBatter[i];
                final String name = CricketUtils.findPlayerName(match.getPlayers(), pid);
                sb.append(name);
                if (i < (nextBatter.length - 1)) {
                    sb.append(" , ");
                }
            }
            holder.nextHeader.setVisibility(View.VISIBLE);
            holder.nextUser.setVisibility(View.VISIBLE);
            holder.nextUser.setText(sb);
        } else {
            holder.nextHeader.setVisibility(View.GONE);
            holder.nextUser.setVisibility(View.GONE);
        }
    }
}
