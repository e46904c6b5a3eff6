/*
 * Lists fall-of-wicket entries, one row per ScoreSummary, showing the dismissed player's name, the
 * score and the over. The framework callbacks only delegate to createFowHolder and bindWicket. The
 * adapter is raw-typed, so onBindViewHolder casts the holder, which holds because
 * onCreateViewHolder always returns a FallOfWicketHolder. Names are looked up in the match's
 * player list by the summary's id.
 */
package watch.live.cricketscores.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.ScoreSummary;
import watch.live.cricketscores.utilities.CricketUtils;

public class FallOfWicketsAdapter extends RecyclerView.Adapter {

    private Match matchInfo;
    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private List<ScoreSummary> wickets;

    public FallOfWicketsAdapter(Match match, List<ScoreSummary> wickets) {
        matchInfo = match;
        this.wickets = wickets;
    }

    /**
     * viewType is unused, since there is only one row kind.
     */
    public FallOfWicketHolder createFowHolder(ViewGroup viewGroup, int viewType) {
        return new FallOfWicketHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fow_data, viewGroup, false));
    }

    public void bindWicket(FallOfWicketHolder holder, int position) {
        ScoreSummary wicket = wickets.get(position);

        // The summary's id is resolved to a display name through the match's player list.
        holder.name.setText(CricketUtils.findPlayerName(matchInfo.getPlayers(), wicket.getId()));
        holder.score.setText(wicket.getScore());
        holder.over.setText(wicket.getOver());
    }

    @Override
    public int getItemCount() {
        return wickets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail while onCreateViewHolder only creates FallOfWicketHolder instances.
        bindWicket((FallOfWicketHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFowHolder(viewGroup, viewType);
    }

    class FallOfWicketHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView score;
        TextView over;

        FallOfWicketHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_fow_name);
            score = itemView.findViewById(R.id.tv_fow_score);
            over = itemView.findViewById(R.id.tv_fow_over);
        }
    }
}
