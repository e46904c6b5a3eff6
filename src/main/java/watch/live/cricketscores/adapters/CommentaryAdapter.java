/*
 * Feeds a RecyclerView with score updates and shows each one as either a ball-by-ball commentary
 * row or an over-break summary card. getItemViewType picks the kind by whether the update has an
 * over summary, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Both kinds build small ball badges at bind time by tinting a copy of one drawable with a colour
 * from CricketUtils. The over card resolves player ids through the match's player list and reads
 * the static commentaryMatch of LiveScroreActivity for its team line. setItems swaps the list
 * without notifying the RecyclerView, so the caller has to trigger the refresh.
 */
package watch.live.cricketscores.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.ScoreUpdate;
import watch.live.cricketscores.utilities.CricketUtils;

public class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used at bind time to create badge TextViews and load the badge drawable.
     */
    private Context context;
    /**
     * Supplies the player list that turns striker, non-striker and bowler ids into display names.
     */
    private Match matchInfo;

    /**
     * View-type codes; they must match the case labels 0 and 1 in onCreateViewHolder.
     */
    private int commentaryType = 0;
    private int overType = 1;

    private List<ScoreUpdate> items = new ArrayList<>();

    /**
     * Keeps the caller's list by reference and calls no notify method, so the RecyclerView redraws
     * only when told to by the caller.
     */
    public void setItems(List<ScoreUpdate> items) {
        this.items = items;
    }

    public CommentaryAdapter(Context context, Match matchInfo) {
        this.context = context;
        this.matchInfo = matchInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, which only yields 0 or 1; any other value falls
        // through to return null.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.row_commentary, parent, false);
                return new CommentaryHolder(view);
            case 1:
                View vOverBreak = inflater.inflate(R.layout.row_over_break, parent, false);
                return new OverHolder(vOverBreak);
            default:
                break;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScoreUpdate model = items.get(position);

        if (holder instanceof CommentaryHolder) {
            CommentaryHolder commentaryHolder = (CommentaryHolder) holder;

            // A null over number hides the whole over/badge area, leaving only the commentary
            // text.
            if (model.getOverNumber() == null) {
                commentaryHolder.messageLayout.setVisibility(View.GONE);
            } else {
                commentaryHolder.messageLayout.setVisibility(View.VISIBLE);
                commentaryHolder.commentOver.setText(model.getOverNumber());

                if (model.getEvent() == null) {
                    commentaryHolder.ballsLayout.setVisibility(View.GONE);
                    // Cleared even while hidden because holders are recycled and may still hold a
                    // badge from an earlier row.
                    commentaryHolder.ballsLayout.removeAllViews();
                } else {
                    commentaryHolder.ballsLayout.setVisibility(View.VISIBLE);
                    // Clearing before adding keeps a recycled holder from piling up badges across
                    // binds, so the row shows exactly one.
                    commentaryHolder.ballsLayout.removeAllViews();

                    TextView textView = new TextView(context);
                    // Badge is a 20dp square; the left margin of 10 is in raw pixels, not dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CricketUtils.dipToPx(20.0f, context), CricketUtils.dipToPx(20.0f, context));
                    layoutParams.setMargins(10, 0, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    // The event is lowercased before mapping, e.g. "Wicket" becomes "wicket" and
                    // then "W".
                    textView.setText(toBallLabel(model.getEvent().toLowerCase()));
                    // mutate() gives this badge its own drawable state, so the colour filter does
                    // not tint other views that share the resource.
                    Drawable wrappedDrawable = context.getResources().getDrawable(R.drawable.team_vs).mutate();
                    wrappedDrawable.setColorFilter(new PorterDuffColorFilter(CricketUtils.getBallColor(model.getEvent().toLowerCase()), PorterDuff.Mode.SRC_IN));
                    textView.setBackground(wrappedDrawable);
                    textView.setTextColor(Color.WHITE);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextSize(10.0f);
                    textView.setGravity(Gravity.CENTER);
                    commentaryHolder.ballsLayout.addView(textView);
                }
            }

            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N);
            // older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                commentaryHolder.commentText.setText(Html.fromHtml(model.getCommentary(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                commentaryHolder.commentText.setText(Html.fromHtml(model.getCommentary()));
            }

        } else if (holder instanceof OverHolder) {
            OverHolder overHolder = (OverHolder) holder;

            // The over number is parsed as a float and rounded up, e.g. "14.6" gives 15 and "OVER
            // 15"; a non-numeric value throws NumberFormatException.
            overHolder.overLabel.setText(String.format("OVER %d", (int) Math.ceil(Float.parseFloat(model.getOverNumber()))));
            // One badge per space-separated token, e.g. "1 4 W 0" gives four badges; double spaces
            // produce empty tokens and blank badges.
            String[] balls = model.getOverSummary().split(" ");
            overHolder.ballsLayout.removeAllViews();

            for (String ball : balls) {

                TextView ballText = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CricketUtils.dipToPx(20.0f, context), CricketUtils.dipToPx(20.0f, context));
                params.setMargins(10, 0, 0, 0);
                ballText.setLayoutParams(params);
                ballText.setText(ball);
                Drawable wrappedDrawable = context.getResources().getDrawable(R.drawable.team_vs).mutate();
                wrappedDrawable.setColorFilter(new PorterDuffColorFilter(CricketUtils.getBallColor(ball.toLowerCase()), PorterDuff.Mode.SRC_IN));
                ballText.setBackground(wrappedDrawable);
                ballText.setTextColor(Color.WHITE);
                ballText.setTypeface(null, Typeface.BOLD);
                ballText.setTextSize(10.0f);
                ballText.setGravity(Gravity.CENTER);
                overHolder.ballsLayout.addView(ballText);
            }

            // If commentaryMatch is null, the team line keeps whatever text and visibility the
            // recycled holder had before.
            if (LiveScroreActivity.commentaryMatch != null) {
                if (LiveScroreActivity.commentaryMatch.getBatTeam() != null) {
                    // The target text is shown only while a batting team is set; otherwise the
                    // line is cleared and collapsed.
                    overHolder.teamName.setText(LiveScroreActivity.commentaryMatch.getTarget());
                    overHolder.teamName.setVisibility(View.VISIBLE);
                } else {
                    overHolder.teamName.setText("");
                    overHolder.teamName.setVisibility(View.GONE);
                }
            }

            // Score and wickets are joined by a dash, e.g. "120" and "3" give "120-3".
            overHolder.scores.setText(String.format("%s-%s", model.getScore(), model.getWickets()));
            overHolder.runs.setText(String.format("( %s Runs )", model.getRuns()));

            overHolder.batsman1Name.setText(CricketUtils.findPlayerName(matchInfo.getPlayers(), model.getStrikerName()));
            // Runs followed by balls faced, e.g. "45 (30)".
            overHolder.batsman1Score.setText(String.format("%s (%s)", model.getStrikerRuns(), model.getStrikerBalls()));

            overHolder.batsman2Name.setText(CricketUtils.findPlayerName(matchInfo.getPlayers(), model.getNonStrikerName()));
            overHolder.batsman2Score.setText(String.format("%s (%s)", model.getNonStrikerRuns(), model.getNonStrikerBalls()));

            overHolder.bowlerName.setText(CricketUtils.findPlayerName(matchInfo.getPlayers(), model.getBowlerName()));
            // Bowler figures as overs, maidens, runs and wickets, e.g. "O:4 M:0 R:28 W:2".
            overHolder.bowlerOvers.setText(String.format("O:%s M:%s R:%s W:%s", model.getBowlerOvers(), model.getBowlerMaidens(), model.getBowlerRuns(), model.getBowlerWickets()));

        }
    }

    /**
     * Maps event names to badge labels; any event not listed yields "N". The only caller passes a
     * lowercased non-null event.
     */
    private String toBallLabel(String event) {
        switch (event) {
            case "four":
                return "4";
            case "six":
                return "6";
            case "hundred":
                return "H";
            case "fifty":
                return "50";
            case "wicket":
                return "W";
        }
        return "N";
    }

    @Override
    public int getItemViewType(int position) {
        ScoreUpdate item = items.get(position);
        // Rows carrying an over summary are shown as over breaks
        return item.getOverSummary() != null ? overType : commentaryType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views of the over-break card; ballsLayout uses the same id as the commentary row's badge
     * container.
     */
    class OverHolder extends RecyclerView.ViewHolder {

        TextView overLabel, teamName, scores, runs, batsman1Name, batsman1Score, batsman2Name, batsman2Score, bowlerName, bowlerOvers;
        LinearLayout ballsLayout;

        OverHolder(View itemView) {
            super(itemView);
            overLabel = itemView.findViewById(R.id.tv_board_over);
            ballsLayout = itemView.findViewById(R.id.fm_over_boll);
            runs = itemView.findViewById(R.id.tv_board_runs);
            teamName = itemView.findViewById(R.id.tv_board_team);
            scores = itemView.findViewById(R.id.tv_board_scores);
            batsman1Name = itemView.findViewById(R.id.tv_board_batsman1_name);
            batsman1Score = itemView.findViewById(R.id.tv_board_batsman1_score);
            batsman2Name = itemView.findViewById(R.id.tv_board_batsman2_name);
            batsman2Score = itemView.findViewById(R.id.tv_board_batsman2_score);
            bowlerName = itemView.findViewById(R.id.tv_board_bowler_name);
            bowlerOvers = itemView.findViewById(R.id.tv_board_bowler_overs);
        }
    }

    /**
     * Views of a commentary row; messageLayout wraps the over label and badge container that bind
     * hides together.
     */
    class CommentaryHolder extends RecyclerView.ViewHolder {
        TextView commentOver, commentText;
        LinearLayout messageLayout;
        LinearLayout ballsLayout;

        CommentaryHolder(View itemView) {
            super(itemView);

            messageLayout = itemView.findViewById(R.id.ll_isMessage);
            commentOver = itemView.findViewById(R.id.tv_com_over);
            commentText = itemView.findViewById(R.id.tv_com);
            ballsLayout = itemView.findViewById(R.id.fm_over_boll);
        }
    }
}
