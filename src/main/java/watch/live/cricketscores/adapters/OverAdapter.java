/*
 * Shows one RecyclerView row per over from commentary lines: over number, runs, up to three
 * batsmen and the first bowler. Player ids become names by looking them up in the match's player
 * list with CricketUtils.findPlayerName. Each ball summary string becomes a small bold white label
 * on a team_vs drawable tinted by CricketUtils.getBallColor. setOvers only stores the list, so the
 * caller has to notify the adapter afterwards.
 */
package watch.live.cricketscores.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.model.CommentaryFeed;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.utilities.CricketUtils;

public class OverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Supplies the player list used to turn batsman and bowler ids into names.
     */
    private Match match;
    /**
     * setOvers may set this to null; getItemCount then reports 0.
     */
    private List<CommentaryFeed.CommentaryLine> overList = new ArrayList<>();

    public OverAdapter(Context context, Match match) {
        this.context = context;
        this.match = match;
    }

    /**
     * No notify call is made here, so rows change only once the caller calls a notify method.
     */
    public void setOvers(List<CommentaryFeed.CommentaryLine> overList) {
        this.overList = overList;
    }


    /**
     * Caches the row views; the bowler line is set up to marquee-scroll when the name is too long
     * for it.
     */
    class OverViewHolder extends RecyclerView.ViewHolder {

        TextView oversText, firstPlayer, secondPlayer,thirdPlayer, runsText, bowlerText;
        LinearLayout overBalls;

        OverViewHolder(View view) {
            super(view);
            oversText = (TextView) view.findViewById(R.id.tv_overs);
            runsText = (TextView) view.findViewById(R.id.tv_runs);
            firstPlayer = (TextView) view.findViewById(R.id.tv_first_player);
            secondPlayer = (TextView) view.findViewById(R.id.tv_second_player);
            thirdPlayer = (TextView) view.findViewById(R.id.tv_third_player);
            bowlerText = (TextView) view.findViewById(R.id.tv_bowler);
            overBalls = (LinearLayout) view.findViewById(R.id.fm_over_boll);
            bowlerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            bowlerText.setSingleLine(true);
            bowlerText.setSelected(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createOverHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindOverHolder((OverViewHolder) viewHolder, position);
    }

    /**
     * Every row inflates row_over; viewType is ignored because there is only one kind of row.
     */
    public OverViewHolder createOverHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new OverViewHolder(inflater.inflate(R.layout.row_over, parent, false));
    }

    @Override
    public int getItemCount() {
        return overList == null ? 0 : overList.size();
    }

    public void bindOverHolder(OverViewHolder holder, int position) {
        final CommentaryFeed.CommentaryLine cl = overList.get(position);
        // Rows are recycled, so all three batsman views are hidden first and only those with data
        // are shown again.
        holder.firstPlayer.setVisibility(View.GONE);
        holder.secondPlayer.setVisibility(View.GONE);
        holder.thirdPlayer.setVisibility(View.GONE);
        holder.oversText.setText(String.format("OVER - %s", cl.getOverNumber()));
        holder.runsText.setText(String.format("RUNS - %s", cl.getRuns()));
        int strikeRate = (cl.getSummary().size() * 100) / 6;
        float totalRuns = Float.parseFloat(cl.getScore());
        float totalOvers = Float.parseFloat(cl.getOverNumber());
        List<String> batsmen = cl.getBatsmen();
        // One to three batsman ids fill that many views in order; an empty list or more than three
        // ids leaves all three hidden.
        switch (batsmen.size()) {
            case 1:
                holder.firstPlayer.setVisibility(View.VISIBLE);
                holder.firstPlayer.setText(CricketUtils.findPlayerName(match.getPlayers(), batsmen.get(0)));
                break;
            case 2:
                holder.firstPlayer.setVisibility(View.VISIBLE);
                holder.firstPlayer.setText(CricketUtils.findPlayerName(match.getPlayers(), batsmen.get(0)));
                holder.secondPlayer.setVisibility(View.VISIBLE);
                holder.secondPlayer.setText(CricketUtils.findPlayerName(match.getPlayers(), batsmen.get(1)));
                break;
            case 3:
                holder.firstPlayer.setVisibility(View.VISIBLE);
                holder.firstPlayer.setText(CricketUtils.findPlayerName(match.getPlayers(), batsmen.get(0)));
                holder.secondPlayer.setVisibility(View.VISIBLE);
                holder.secondPlayer.setText(CricketUtils.findPlayerName(match.getPlayers(), batsmen.get(1)));
                holder.thirdPlayer.setVisibility(View.VISIBLE);
                holder.thirdPlayer.setText(CricketUtils.findPlayerName(match.getPlayers(), batsmen.get(2)));
                break;
            default:
                holder.firstPlayer.setVisibility(View.GONE);
                holder.secondPlayer.setVisibility(View.GONE);
                holder.thirdPlayer.setVisibility(View.GONE);
        }

        // Requires at least one bowler id; only the first is shown.
        holder.bowlerText.setText(CricketUtils.findPlayerName(match.getPlayers(), cl.getBowlers().get(0)));

        // Clears the ball labels left from the view's previous over before adding this over's.
        holder.overBalls.removeAllViews();
        for (String summary : cl.getSummary()) {
            TextView tv = new TextView(context);

            // Each label is 20dp square, converted to pixels; the left margin of 10 goes to
            // setMargins, which takes pixels, so it does not scale with screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    CricketUtils.dipToPx(20.0f, context),
                    CricketUtils.dipToPx(20.0f, context));
            layoutParams.setMargins(10, 0, 0, 0);

            tv.setLayoutParams(layoutParams);

            tv.setText(summary);
            // mutate gives this label its own drawable state, so the colour filter does not tint
            // other uses of the same resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.team_vs).mutate();
            // SRC_IN keeps the drawable's shape and replaces its colour; the summary is
            // lower-cased before the colour lookup.
            drawable.setColorFilter(new PorterDuffColorFilter(CricketUtils.getBallColor(summary.toLowerCase()), PorterDuff.Mode.SRC_IN));
            tv.setBackground(drawable);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(10.0f);
            tv.setGravity(Gravity.CENTER);
            holder.overBalls.addView(tv);
        }
    }

}
