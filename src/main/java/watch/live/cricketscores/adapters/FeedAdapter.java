/*
 * Binds a mixed list of ListItem rows to a RecyclerView. getItemViewType asks each item for its
 * view type, onCreateViewHolder inflates the matching row layout and holder, and onBindViewHolder
 * casts both the holder and the item by that same number before filling the views. Taps on match,
 * team, player, history and news rows first show AdManager's interstitial and start the target
 * activity from its onClose callback. Poll rows build a nested FeedAdapter over their options, and
 * option rows store their poll in the shared poll field that submitVote reads. Native ad rows are
 * filled when attached to the window, choosing between Google and Facebook cards according to
 * Prefs flags and load failures.
 */
package watch.live.cricketscores.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.FullNewsActivity;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.activities.ProfileActivity;
import watch.live.cricketscores.activities.TeamActivity;
import watch.live.cricketscores.activities.ThankYouActivity;
import watch.live.cricketscores.model.KeyValueItem;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.MatchResult;
import watch.live.cricketscores.model.NewsItem;
import watch.live.cricketscores.model.Player;
import watch.live.cricketscores.model.Poll;
import watch.live.cricketscores.model.PollOption;
import watch.live.cricketscores.model.Promotion;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.model.Team;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.DebugLog;
import watch.live.cricketscores.utilities.Prefs;

/**
 * Adapter to manage different layout for different view types. Useful for
 * {@link RecyclerView}.
 * 
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten by each bind of a type 9 option row with that option's poll, and read by
     * submitVote. Within a nested option adapter built by case 8, every option points to the same
     * poll, so the last-bound value belongs to the same poll as the option that was tapped.
     */
    private Poll poll;
    /**
     * The caller's list is held by reference, not copied. The item at each position supplies its
     * own view type, so the list's order and contents decide both layout and binding.
     */
    private List<ListItem> items;
    /**
     * Serves as the Glide context, the inflater for ad and promote rows, the source of colours and
     * strings, and the context that starts every detail activity.
     */
    private Activity activity;

    public FeedAdapter(Activity activity, List<ListItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Built from the parent's context. The ad and promote cases below inflate from the
        // activity instead.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Inflate a different layout based on viewType received.
        switch (viewType) {
            case 0:
                View matchView = layoutInflater.inflate(R.layout.row_match, parent, false);
                return new MatchViewHolder(matchView);
            case 1:
                View teamView = layoutInflater.inflate(R.layout.row_team, parent, false);
                return new TeamViewHolder(teamView);
            case 2:
                View promoView = layoutInflater.inflate(R.layout.row_promo, parent, false);
                return new PromoViewHolder(promoView);
            case 3:
                View playerView = layoutInflater.inflate(R.layout.row_player, parent, false);
                return new PlayerViewHolder(playerView);
            case 4:
                View statView = layoutInflater.inflate(R.layout.row_stat, parent, false);
                return new StatViewHolder(statView);
            case 5:
                View historyView = layoutInflater.inflate(R.layout.row_history, parent, false);
                return new HistoryViewHolder(historyView);
            case 6:
                View newsView = layoutInflater.inflate(R.layout.row_news, parent, false);
                return new NewsViewHolder(newsView);
            case 7:
                View loadView = layoutInflater.inflate(R.layout.row_itemload, parent, false);
                return new LoadingViewHolder(loadView);
            case 8:
                View pollView = layoutInflater.inflate(R.layout.row_question, parent, false);
                return new PollListViewHolder(pollView);
            case 9:
                View answerView = layoutInflater.inflate(R.layout.row_question_value, parent, false);
                return new PollViewHolder(answerView);
            // Types 10 and 11 inflate the same row_title layout. Only the text set in
            // onBindViewHolder tells them apart.
            case 10:
                View unansweredTitleView = layoutInflater.inflate(R.layout.row_title, parent, false);
                return new TitleViewHolder(unansweredTitleView);
            case 11:
                View answeredTitleView = layoutInflater.inflate(R.layout.row_title, parent, false);
                return new TitleViewHolder(answeredTitleView);
            // Types 12 (large ad) and 13 (small ad) share one row layout. The size difference is
            // applied later in onViewAttachedToWindow, which reads the type from the container's
            // tag.
            case 12:
            case 13:
                View nativeAdView = LayoutInflater.from(activity).inflate(R.layout.row_native_ads, parent, false);
                return new NativeAdViewHolder(nativeAdView);
            // There is no case 14. An item reporting 14, or any other unlisted number, falls to
            // the default branch and throws.
            case 15:
                View promoteView = LayoutInflater.from(activity).inflate(R.layout.row_promote, parent, false);
                return new PromoteViewHolder(promoteView);
            // Types 16 and 17 share row_pointtable. Type 16 is the header line, which binds a
            // TextItem, and type 17 is a team line, which binds a Team.
            case 16:
                View pointHeaderView = layoutInflater.inflate(R.layout.row_pointtable, parent, false);
                return new PointTableViewHolder(pointHeaderView);
            case 17:
                View pointTeamView = layoutInflater.inflate(R.layout.row_pointtable, parent, false);
                return new PointTableViewHolder(pointTeamView);
            
            // Reached when an item's getViewType() returns a number this switch does not inflate.
            // The RecyclerView cannot create a row for it.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder superHolder, int position) {
        // The view type picks both the holder cast and the item cast, so each item's getViewType()
        // must match its class: 0 Match, 1 Team, 3 Player, 4 KeyValueItem, 5 MatchResult, 6
        // NewsItem, 8 Poll, 9 PollOption, 15 Promotion, 16 TextItem, 17 Team. A mismatch fails
        // with ClassCastException.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                MatchViewHolder matchHolder = (MatchViewHolder) superHolder;
                final Match match = (Match) items.get(position);

                // Both branches set both images, so a recycled holder keeps nothing from its
                // previous match. A selected match shows winTeamImage in place of vsImage.
                if (match.isSelected()) {
                    matchHolder.winTeamImage.setVisibility(View.VISIBLE);
                    matchHolder.vsImage.setVisibility(View.GONE);
                } else {
                    matchHolder.winTeamImage.setVisibility(View.GONE);
                    matchHolder.vsImage.setVisibility(View.VISIBLE);
                }

                // The start time arrives as a numeric string and is parsed to a long before
                // formatting. A non-numeric value throws NumberFormatException while the row is
                // being bound.
                matchHolder.timeText.setText(CricketUtils.formatMatchTime(Long.parseLong(match.getHeader().getStartTime())));

                matchHolder.matchNoText
                        .setText(match.getHeader().getMatchDesc());

                // The logo URL comes from replacing the TEAMID token in ApiClient.teamImageUrl
                // with the team id. The same pattern is used for team cards in case 1.
                com.bumptech.glide.Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam1().getId())).into(matchHolder.team1Logo);
                com.bumptech.glide.Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", match.getTeam2().getId())).into(matchHolder.team2Logo);

                matchHolder.team1Text.setText(match.getTeam1().getName());
                matchHolder.team2Text.setText(match.getTeam2().getName());

                matchHolder.stadiumText.setText(match.getVenue().getStadium());
                matchHolder.cityText.setText(match.getVenue().getLocation());

                // The returned array is used as a pair. Index 0 is a colour int for the gradient,
                // and index 1 is a drawable resource for the team background image.
                int[] colorTeam1 = CricketUtils.getTeamColors(activity,
                        match.getTeam1Name());
                int[] colorTeam2 = CricketUtils.getTeamColors(activity,
                        match.getTeam2Name());
                // The gradient runs left to right from team 1's colour to team 2's colour. This
                // matches team 1 being on the left of the row.
                final GradientDrawable matchGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{colorTeam1[0], colorTeam2[0]});
                matchGradient.setCornerRadius(0f);
                matchHolder.matchContainer.setBackground(matchGradient);

                matchHolder.team1Background.setBackgroundResource(colorTeam1[1]);
                matchHolder.team2Background.setBackgroundResource(colorTeam2[1]);
                            
                // The Match is captured in the listener, so a tap acts on the item bound at that
                // moment, not on a later position lookup.
                matchHolder.itemView.setOnClickListener(view -> onMatchClick(match, view));
                break;

            case 1:
                TeamViewHolder teamHolder = (TeamViewHolder) superHolder;
                final Team team = (Team) items.get(position);

                teamHolder.teamNameText.setText(team.getName());
                teamHolder.teamShortNameText.setText(String.format("( %s )",
                        team.getShortName()));
                // getCaptain() is dereferenced directly, so it must not be null. An empty string
                // shows the "not declared" text instead of the name.
                if (!team.getCaptain().isEmpty()) {
                    teamHolder.captainText.setText(String.format("%s(C)",
                            team.getCaptain()));
                } else {
                    teamHolder.captainText.setText("Captain Not Declared!");
                }

                // Colours are looked up by the lower-cased short name here. The match row passes
                // getTeam1Name() and the history row passes team codes.
                int[] colorTeam = CricketUtils.getTeamColors(activity,
                        team.getShortName().toLowerCase());
                // Index 0 colours the container and index 1 is set as the background image
                // resource, the same pairing the match row uses.
                teamHolder.teamContainer.setBackgroundColor(colorTeam[0]);
                teamHolder.teamBackground.setImageResource(colorTeam[1]);

                com.bumptech.glide.Glide.with(activity).load(ApiClient.teamImageUrl.replace("TEAMID", team.getId())).into(teamHolder.teamLogo);
                teamHolder.itemView.setOnClickListener(view -> onTeamCardClick(team, view));
                break;

            case 2:
                // With a StaggeredGridLayoutManager the promo row spans all columns. Under any
                // other layout manager the params are left untouched.
                ViewGroup.LayoutParams layoutParams = superHolder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    params.setFullSpan(true);
                    // The changed params are set back on the view so the full span takes effect on
                    // the next layout pass.
                    superHolder.itemView.setLayoutParams(params);
                }
                PromoViewHolder promoHolder = (PromoViewHolder) superHolder;
                // The whole row is the click target and opens a fixed store listing through
                // CricketUtils.openInStore.
                promoHolder.itemView.setOnClickListener(view -> rateApp(view));
                break;

            case 3:
                PlayerViewHolder playerHolder = (PlayerViewHolder) superHolder;
                Player player = (Player) items.get(position);

                // The player image URL is ApiClient.playerImageUrl with the player's image value
                // appended directly, with no separator added.
                com.bumptech.glide.Glide.with(activity).load(ApiClient.playerImageUrl + player.getImage()).into(playerHolder.playerImage);

                // The "(C)" mark comes from list order, not from any Player field. Whoever sits at
                // adapter position 0 is labelled captain.
                if (position == 0) {
                    playerHolder.nameText.setText(String.format("%s (C)",
                            player.getFirstName()));
                } else {
                    playerHolder.nameText.setText(player.getFirstName());
                }
                playerHolder.roleText
                        .setText(player.getRole());
                // The batting style is wrapped as "( style )"; for example, a style of "RHB" shows
                // "( RHB )".
                playerHolder.batStyleText.setText(String.format("( %s )",
                        player.getStyle()));
                playerHolder.itemView.setOnClickListener(view -> onPlayerClick(player, view));
                break;

            case 4:
                StatViewHolder statHolder = (StatViewHolder) superHolder;
                KeyValueItem item = (KeyValueItem) items.get(position);
                // Row 0 is treated as the table's header row, with the header colour and bold
                // text; other rows get row_stat's colour and plain text back when a holder is reused.
                if (position == 0) {
                    statHolder.parent.setBackgroundColor(activity.getResources()
                            .getColor(R.color.colorHeader));
                    statHolder.keyText.setTypeface(null, Typeface.BOLD);
                    statHolder.valueText.setTypeface(null, Typeface.BOLD);
                } else {
                    statHolder.parent.setBackgroundColor(activity.getResources()
                            .getColor(R.color.colorPrimary));
                    statHolder.keyText.setTypeface(null, Typeface.NORMAL);
                    statHolder.valueText.setTypeface(null, Typeface.NORMAL);
                }
                statHolder.keyText.setText(item.getLabel());
                statHolder.valueText.setText(item.getValue());
                break;

            case 5:
                HistoryViewHolder historyHolder = (HistoryViewHolder) superHolder;
                final MatchResult matchResult = (MatchResult) items.get(position);

                // Colours are looked up by team code, with the same index 0 for the gradient and
                // index 1 for the background image as the match row.
                int[] colors1 = CricketUtils.getTeamColors(activity,
                        matchResult.getTeam1Code());
                int[] colors2 = CricketUtils.getTeamColors(activity,
                        matchResult.getTeam2Code());

                final GradientDrawable resultGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{colors1[0], colors2[0]});
                resultGradient.setCornerRadius(0f);
                // The left-to-right gradient from the winner-side colour to the other team's
                // colour replaces the container background on each bind.
                historyHolder.container.setBackground(resultGradient);

                historyHolder.team1Background.setBackgroundResource(colors1[1]);
                historyHolder.team2Background.setBackgroundResource(colors2[1]);

                historyHolder.yearText.setText(matchResult.getYear());
                historyHolder.winnerText.setText(matchResult.getWinner());
                historyHolder.runnerText.setText(matchResult.getRunnerUp());
                historyHolder.playerText.setText(matchResult.getMom());

                historyHolder.statusText.setText(matchResult.getHeadline());

                // The MatchResult is captured and passed whole to the summary screen after the
                // interstitial closes.
                historyHolder.itemView.setOnClickListener(view -> onHistoryClick(matchResult, view));

                break;
            case 6:
                NewsViewHolder newsHolder = (NewsViewHolder) superHolder;
                final NewsItem newsItem = (NewsItem) items.get(position);

                // Only English titles are set to 14sp. Other languages get row_news's 16sp.
                if (newsItem.getLanguage().equals("english")) {
                    newsHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    newsHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

                // The title size is set in both branches before the text, so a recycled holder
                // never keeps a size from another language.
                newsHolder.titleText.setText(newsItem.getTitle());

                // At most one of the four prefixes is removed, the first that matches in this
                // order. "| Published : " has a space before the colon, so the "Published:" test
                // does not catch it, and likewise for "Updated". Example: "Published: 10:45 IST"
                // becomes "10:45 IST" after the replace and trim, then "10:45 " once IST is
                // removed.
                String date = newsItem.getDate();
                // This first branch does not trim, unlike the other three, so surrounding spaces
                // stay.
                if (date.contains("| Updated : ")) {
                    date = date.replace("| Updated : ", "");
                } else if (date.contains("Published:")) {
                    date = date.replace("Published:", "").trim();
                } else if (date.contains("Updated:")) {
                    date = date.replace("Updated:", "").trim();
                } else if (date.contains("| Published : ")) {
                    date = date.replace("| Published : ", "").trim();
                }
                // "IST" is removed wherever it appears, after the prefix step, and the result is
                // not trimmed again.
                date = date.replace("IST", "");
                newsHolder.dateText.setText(date);

                // The thumbholder drawable is shown while the thumbnail loads and stays if the
                // load fails.
                com.bumptech.glide.Glide.with(activity).load(newsItem.getThumb()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.thumbholder))
                        .apply(com.bumptech.glide.request.RequestOptions.errorOf(R.drawable.thumbholder)).into(newsHolder.thumbImage);
                newsHolder.itemView.setOnClickListener(view -> onNewsClick(newsItem, view));
                break;
            // The loading row has no content to bind. Its layout is shown as inflated.
            case 7:
                break;
            case 8:
                PollListViewHolder pollListViewHolder = (PollListViewHolder) superHolder;
                Poll poll = (Poll) items.get(position);

                pollListViewHolder.questionText.setText(poll.getName());

                List<PollOption> answers = poll.getOptions();

                // Each option gets a back reference to its poll before the nested adapter is
                // built. Option rows (type 9) read the poll from the option, not from this
                // adapter.
                for (PollOption answer : answers) {
                    answer.setPoll(poll);
                }

                // The raw List lets the List<PollOption> copy be passed where List<ListItem> is
                // expected. Each option must report view type 9 for the nested adapter's cast to
                // succeed.
                List optionItems = new ArrayList<>(answers);

                // A new nested FeedAdapter is created on each bind and shares this adapter's
                // activity. Its own poll field is separate from this adapter's.
                pollListViewHolder.answersList.setAdapter(new FeedAdapter(activity, optionItems));
                // The total is concatenated with " votes"; for example, 120 gives "120 votes".
                pollListViewHolder.totalVotesText.setText(poll.getTotalVotes()+" votes");
                break;
            case 9:
                PollViewHolder pollViewHolder = (PollViewHolder) superHolder;
                PollOption answer = (PollOption) items.get(position);
                // This field is what submitVote reads, so it must be set before the vote listener
                // below can fire.
                this.poll = answer.getPoll();

                // Both branches switch the visibility of both answerValue and answerContainer, so
                // a recycled holder shows the view that matches the poll's current state.
                if (this.poll.isAnswered()) {
                    pollViewHolder.answerValue.setVisibility(View.GONE);
                    pollViewHolder.answerContainer.setVisibility(View.VISIBLE);
                    pollViewHolder.questionTitle.setText(answer.getText());
                    // The percentage uses integer division, which truncates. For example, 7 votes
                    // out of 30 gives 700 / 30 = 23, shown as "23%" with the bar at 23.
                    int percent = Math.round((answer.getVotes() * 100)) / this.poll.getTotalVotes();
                    pollViewHolder.progressText.setText(String.valueOf(percent)+"%");
                    pollViewHolder.progressBar.setProgress(percent);
                    // Tapping an option of an answered poll only shows a toast and sends nothing.
                    pollViewHolder.itemView.setOnClickListener(view -> onAlreadyVoted(view));
                } else {
                    pollViewHolder.answerValue.setVisibility(View.VISIBLE);
                    pollViewHolder.answerContainer.setVisibility(View.GONE);
                    pollViewHolder.answerValue.setText(answer.getText());
                    // The listener is attached to the option text, not the whole row. submitVote
                    // takes the poll from the field set above.
                    pollViewHolder.answerValue.setOnClickListener(view -> submitVote(answer, view));
                }
                break;
            case 10:
                TitleViewHolder unansweredTitleHolder = (TitleViewHolder) superHolder;
                // Types 10 and 11 differ only in this fixed heading text.
                unansweredTitleHolder.title.setText("Unanswered Polls");
                break;
            case 11:
                TitleViewHolder answeredTitleHolder = (TitleViewHolder) superHolder;
                answeredTitleHolder.title.setText("Answered Polls");
                break;
            
            case 12:
            case 13:
                // Ad rows span all columns of a staggered grid, the same way the promo row does in
                // case 2.
                ViewGroup.LayoutParams adLayoutParams = superHolder.itemView.getLayoutParams();
                if (adLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) adLayoutParams;
                    params.setFullSpan(true);
                    superHolder.itemView.setLayoutParams(params);
                }
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) superHolder;
                // The view type is stored as the container's tag so that onViewAttachedToWindow() can tell the large
                // format (12) from the small one (13).
                nativeAdViewHolder.container.setTag(type);
                break;
            case 15:
                PromoteViewHolder promoteViewHolder = (PromoteViewHolder) superHolder;
                final Promotion promoteItem = (Promotion) items.get(position);
                // The promotion icon is loaded straight from the URL in getIcon(), with no
                // placeholder or error image.
                com.bumptech.glide.Glide.with(activity).load(promoteItem.getIcon()).into(promoteViewHolder.promoteIcon);

                promoteViewHolder.promoteTitleText.setText(promoteItem.getName());
                promoteViewHolder.descText.setText(promoteItem.getDesc());
                // The whole row and its action button both open the store page for the promotion's
                // package. Each handler logs a content view first.
                promoteViewHolder.itemView.setOnClickListener(view -> onPromoPrimaryClick(promoteItem, view));
                promoteViewHolder.actionButton.setOnClickListener(view -> onPromoSecondaryClick(promoteItem, view));
                break;
            case 16:
                PointTableViewHolder pointTableViewHolder = (PointTableViewHolder) superHolder;
				
				// A header row reads a TextItem and sets only the name column. Because 16 and 17
				// are different view types, RecyclerView never reuses a header holder for a team
				// row.
				TextItem textItem = (TextItem) items.get(position);

                pointTableViewHolder.teamNameText.setText(textItem.getText());
				break;
            case 17:
				PointTableViewHolder teamRowHolder = (PointTableViewHolder) superHolder;
				
				final Team tableTeam = (Team) items.get(position);

				// The name colour is set on each bind because this holder layout is also used by
				// header rows, which leave it as inflated.
				teamRowHolder.teamNameText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
				
				teamRowHolder.teamNameText.setText(tableTeam.getName());
				teamRowHolder.pText.setText(tableTeam.getPlayed());
				teamRowHolder.wText.setText(tableTeam.getWon());
				teamRowHolder.lText.setText(tableTeam.getLost());
				teamRowHolder.nrText.setText(tableTeam.getNoResult());
				teamRowHolder.ptsText.setText(tableTeam.getPoints());
				teamRowHolder.nrrText.setText(tableTeam.getNetRunRate());
				// Point-table rows open the series squad through onTeamClick, not onTeamCardClick,
				// which serves team cards of type 1.
				teamRowHolder.itemView.setOnClickListener(view -> onTeamClick(tableTeam, view));
				teamRowHolder.itemView.setBackgroundColor(Color.WHITE);

                // The row height is forced to 40dp by writing into the existing layout params, and
                // the white background is reapplied on each bind.
                teamRowHolder.itemView.getLayoutParams().height = CricketUtils.dpToPx(activity, 40);
                break;
            
            // Reached for a view type that onCreateViewHolder would also reject. Any new type must
            // be added to both switches.
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Handles taps on point-table rows (type 17). The row's view argument is not read.
     */
    private void onTeamClick(final Team item, View v) {
        // The series squad opens only from the interstitial's onClose() callback.
        AdManager.getInstance().showInterstitial(true, false, new watch.live.cricketscores.network.DismissListener() {
            @Override
            public void onClose() {
                openSeriesSquad(item);
            }
        });
    }

    /**
     * The squad URL replaces SID in ApiClient.seriesUrl with the series stored in Prefs and then
     * appends "/<team id>/squads"; for example, team id 5 gives "<series url>/5/squads". The team
     * id must parse as an int for getTeamCode, or NumberFormatException is thrown.
     */
    private void openSeriesSquad(Team team) {
        Intent squadIntent = new Intent(activity, TeamActivity.class);
        // NEW_TASK is set here, and also on the team-detail, profile and news intents, but not on
        // the live-score or summary intents.
        squadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        squadIntent.putExtra("squad", ApiClient.seriesUrl.replace("SID", Prefs.getInstance().getSeries()) + "/" + team.getId() + "/squads");
        squadIntent.putExtra("title", team.getName());
        squadIntent.putExtra("team", CricketUtils.getTeamCode(Integer.parseInt(team.getId())));
        activity.startActivity(squadIntent);
    }

    /** Called when a match item is clicked. */
    private void onMatchClick(final Match item, View v) {
        // Nothing happens on a tap unless Prefs reports match info as enabled.
        if (Prefs.getInstance().isMatchInfo()) {
            // A team name containing "tbc" marks an undecided fixture. The test is case-sensitive,
            // and in that case only a toast is shown, with no interstitial or activity.
            if (item.getTeam1Name().contains("tbc") || item.getTeam2Name().contains("tbc")) {
                Toast.makeText(activity, "Teams not decided.", Toast.LENGTH_SHORT).show();
            } else {
                AdManager.getInstance().showInterstitial(true, false, new watch.live.cricketscores.network.DismissListener() {
                    @Override
                    public void onClose() {
                        openLiveScore(item);
                    }
                });
            }
        }
    }

    /**
     * The whole Match goes into the "team" extra, so Match has to be Parcelable or Serializable.
     * The "flag" extra is true when innings data is present.
     */
    private void openLiveScore(Match item) {
        Intent liveIntent = new Intent(activity, LiveScroreActivity.class);
        liveIntent.putExtra("team", item);
        liveIntent.putExtra("flag", item.getInnings() != null);
        activity.startActivity(liveIntent);
    }

    /**
     * Handles taps on team cards (type 1). The detail screen opens from the interstitial's onClose
     * callback.
     */
    private void onTeamCardClick(final Team item, View v) {
        AdManager.getInstance().showInterstitial(true, false, new watch.live.cricketscores.network.DismissListener() {
            @Override
            public void onClose() {
                openTeamDetail(item);
            }
        });
    }

    /**
     * The squad URL is the team's own URL plus "/squads", and the "team" extra carries the short
     * name. openSeriesSquad passes a code from getTeamCode instead.
     */
    private void openTeamDetail(Team item) {
        Intent teamIntent = new Intent(activity, TeamActivity.class);
        teamIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        teamIntent.putExtra("title", item.getName());
        teamIntent.putExtra("team", item.getShortName());
        teamIntent.putExtra("squad", item.getUrl() + "/squads");
        activity.startActivity(teamIntent);
    }

    /**
     * Opens a fixed store listing through CricketUtils.openInStore. The view argument is not read.
     */
    private void rateApp(View v) {
        CricketUtils.openInStore(activity, "fast.live.cricketscore");
    }

    /**
     * Handles taps on player rows. The profile opens from the interstitial's onClose callback.
     */
    private void onPlayerClick(final Player item, View v) {
        AdManager.getInstance().showInterstitial(true, false, new watch.live.cricketscores.network.DismissListener() {
            @Override
            public void onClose() {
                openProfile(item);
            }
        });
    }

    /**
     * The "team" extra comes from the static TeamActivity.teamName, not from the Player. It
     * carries whatever value that field holds when the profile is opened.
     */
    private void openProfile(Player item) {
        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        profileIntent.putExtra("id", item.getId());
        profileIntent.putExtra("title", item.getFirstName());
        profileIntent.putExtra("team", TeamActivity.teamName);
        activity.startActivity(profileIntent);
    }

    /** Called when a history item is clicked. */
    private void onHistoryClick(final MatchResult item, View v) {
        AdManager.getInstance().showInterstitial(true, false, new watch.live.cricketscores.network.DismissListener() {
            @Override
            public void onClose() {
                openThankYou(item);
            }
        });
    }

    /**
     * The whole MatchResult is passed under "history", so it has to be Parcelable or Serializable.
     */
    private void openThankYou(MatchResult item) {
        Intent summaryIntent = new Intent(activity, ThankYouActivity.class);
        summaryIntent.putExtra("history", item);
        activity.startActivity(summaryIntent);
    }

    /**
     * Handles taps on news rows. The article opens from the interstitial's onClose callback.
     */
    private void onNewsClick(final NewsItem item, View v) {
        AdManager.getInstance().showInterstitial(true, false, new watch.live.cricketscores.network.DismissListener() {
            @Override
            public void onClose() {
                openFullNews(item);
            }
        });
    }

    /**
     * Only the news id is put in the intent. No title or body is passed.
     */
    private void openFullNews(NewsItem item) {
        Intent intent = new Intent(activity, FullNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", item.getId());
        activity.startActivity(intent);
    }

    /**
     * Bound in place of submitVote for polls already answered, so no request is sent.
     */
    private void onAlreadyVoted(View view) {
        Toast.makeText(activity, "You'r already voted.", Toast.LENGTH_SHORT).show();
    }

    private void submitVote(final PollOption answer, View view) {
        // The poll id is stored before the request is sent; a failed request takes it out again so
        // the vote can be retried. The set from getPolls() is copied, changed and written back
        // instead of being changed in place.
        final String pollId = poll.getId();
        Set<String> polls = new HashSet<>(Prefs.getInstance().getPolls());
        polls.add(poll.getId());
        Prefs.getInstance().setPolls(polls);
        // Retrofit's enqueue runs the request asynchronously and delivers the callbacks on
        // Android's main thread, so the Toast and Prefs calls in them run there.
        ApiClient.getApiService().votePoll(poll.getId(),
                answer.getId()).enqueue(new retrofit2.Callback<Poll>() {
            
            @Override
            public void onResponse(retrofit2.Call<Poll> call, Response<Poll> response) {
                if (response.isSuccessful()) {
                    // MainActivity.submitPoll runs only when response.isSuccessful() is true. Otherwise the
                    // vote failed.
                    MainActivity.submitPoll(activity);
                } else {
                    // A non-success HTTP response is routed through onFailure with a null
                    // Throwable. Both failure kinds then undo the stored id and show the same
                    // toast.
                    onFailure(call, null);
                }
            }
            
            @Override
            public void onFailure(retrofit2.Call<Poll> call, Throwable t) {
                // The set is copied again from Prefs instead of reusing the one from before the
                // request, so any ids added in the meantime are kept.
                Set<String> voted = new HashSet<>(Prefs.getInstance().getPolls());
                voted.remove(pollId);
                Prefs.getInstance().setPolls(voted);
                Toast.makeText(activity, "Failed to Submit.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs a ContentViewEvent named after the promotion through Crashlytics Answers, then opens
     * the store page for the promotion's package.
     */
    private void onPromoPrimaryClick(Promotion item, View v) {
        com.crashlytics.android.answers.ContentViewEvent log = new com.crashlytics.android.answers.ContentViewEvent()
                .putContentName(item.getName());

        com.crashlytics.android.answers.Answers.getInstance().logContentView(log);
        CricketUtils.openInStore(activity, item.getPackageName());
    }

    /**
     * Does the same as onPromoPrimaryClick and is bound to the action button rather than the whole
     * row.
     */
    private void onPromoSecondaryClick(Promotion item, View v) {
        com.crashlytics.android.answers.ContentViewEvent log = new com.crashlytics.android.answers.ContentViewEvent()
                .putContentName(item.getName());

        com.crashlytics.android.answers.Answers.getInstance().logContentView(log);
        CricketUtils.openInStore(activity, item.getPackageName());
    }

    /**
     * Ad rows are filled here rather than in onBindViewHolder. When an ad holder attaches with an
     * empty container, both ad cards are inflated and one network is asked for an ad. When the
     * container already has a child, no request is made and the earlier ad stays.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NativeAdViewHolder) {
            final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;

            final LinearLayout container = nativeAdViewHolder.container;

            // Declared final so the ad listeners and lambdas below can capture them. Each is
            // assigned in the empty-container branch before any listener can run.
            final CardView googleCard;
            final UnifiedNativeAdView googleAdView;
            final com.google.android.gms.ads.formats.MediaView mediaView;
            final TextView headView;
            final TextView bodyView;
            final Button actionButton;
            final ImageView googleIconView;
            final TextView placeholderText;

            final CardView fbCard;
            final NativeAdLayout fbAdView;
            final AdIconView fbIconView;
            final com.facebook.ads.MediaView fbMediaView;
            final TextView headerView;
            final TextView sponsoredView;
            final TextView fbSocialText;
            final TextView fbBodyText;
            final Button fbActionButton;
            final TextView fbPlaceholderText;
            final LinearLayout adChoicesContainer;

            DebugLog.log(""+nativeAdViewHolder.container.getTag());

            // The tag holds the view type; 12 is the large ad layout.
            final boolean isLarge = nativeAdViewHolder.container.getTag().equals(12);

            // Emptying the container through clearNativeAdViews is what lets a later attach
            // request a fresh ad.
            if (container.getChildCount() == 0) {
                DebugLog.log("Native Request");

                LayoutInflater inflater = LayoutInflater.from(activity);
                // Find the Google ad view and the fb ad view in the inflated template.
                googleCard = (CardView) inflater.inflate(R.layout.native_feed_ads, container, false);

                googleAdView = (UnifiedNativeAdView) googleCard.findViewById(R.id.unifiedNativeAdView);
                FrameLayout googleBorder = (FrameLayout) googleCard.findViewById(R.id.google_border);
                mediaView = (com.google.android.gms.ads.formats.MediaView) googleCard.findViewById(R.id.google_mediaView);
                googleIconView = (ImageView) googleCard.findViewById(R.id.google_adLogo);
                headView = (TextView) googleCard.findViewById(R.id.google_adHeadline);
                bodyView = (TextView) googleCard.findViewById(R.id.google_adBody);
                actionButton = (Button) googleCard.findViewById(R.id.google_adAction);
                placeholderText = (TextView) googleCard.findViewById(R.id.google_placeholder);

                // Both cards are inflated up front, though at most one is in the container at a
                // time. Which one is added depends on the network and fallback path taken below.
                fbCard = (CardView) inflater.inflate(R.layout.fb_native_feed_ads, container, false);
                fbAdView = (NativeAdLayout) fbCard.findViewById(R.id.nativeAdLayout);
                FrameLayout fbBorder = (FrameLayout) fbCard.findViewById(R.id.fb_border);
                fbIconView = (AdIconView) fbCard.findViewById(R.id.fb_adIcon);
                headerView = (TextView) fbCard.findViewById(R.id.fb_adsTitle);
                sponsoredView = (TextView) fbCard.findViewById(R.id.fb_adsLable);
                adChoicesContainer = (LinearLayout) fbCard.findViewById(R.id.fb_adsChoices);
                fbMediaView = (com.facebook.ads.MediaView) fbCard.findViewById(R.id.fb_mediaView);
                fbSocialText = (TextView) fbCard.findViewById(R.id.fb_adsSocial);
                fbBodyText = (TextView) fbCard.findViewById(R.id.fb_adsBody);
                fbActionButton = (Button) fbCard.findViewById(R.id.fb_adsAction);
                fbPlaceholderText = (TextView) fbCard.findViewById(R.id.fb_placement);

                // Without app config the cards keep their layout colours and no border.
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse.
                if (MainActivity.appConfig != null) {
                    googleAdView.setBackgroundColor(Color.parseColor(MainActivity.appConfig.getColor()));
                    fbAdView.setBackgroundColor(Color.parseColor(MainActivity.appConfig.getAdsColor()));
                    
                    // The border path applies the border drawable, compat card padding and 2dp of
                    // padding on every side to both cards.
                    if (MainActivity.appConfig.isBorder()) {
                        googleBorder.setBackgroundResource(R.drawable.assert_boarder);
                        fbBorder.setBackgroundResource(R.drawable.assert_boarder);
                        googleCard.setUseCompatPadding(true);
                        fbCard.setUseCompatPadding(true);
                        int padding = CricketUtils.dipToPx(2, activity);

                        googleBorder.setPadding(padding, padding, padding, padding);
                        fbBorder.setPadding(padding, padding, padding, padding);
                    }
                }

                container.setVisibility(View.VISIBLE);

                // The Google placeholder is 330dp tall for the large format and 130dp for the
                // small one. The Facebook placeholder is 330dp in both cases.
                final int height = isLarge ? CricketUtils.dpToPx(activity, 330) : CricketUtils.dpToPx(activity, 130);
                placeholderText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                fbPlaceholderText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CricketUtils.dpToPx(activity, 330)));

                // Both placeholders are shown and both ad views hidden until an ad loads and its
                // bind step reverses this.
                placeholderText.setVisibility(View.VISIBLE);
                fbPlaceholderText.setVisibility(View.VISIBLE);
                
                googleAdView.setVisibility(View.GONE);

                fbAdView.setVisibility(View.GONE);

                // With Facebook ads off, Google is tried first, with Facebook as a fallback when
                // isFbOnFail. Otherwise Facebook goes first, with Google as a fallback when
                // isAdsOnFail.
                if (!Prefs.getInstance().isFbAds()) {
                    nativeAdViewHolder.clearNativeAdViews();
                    container.addView(googleCard);

                    // The ad unit string follows the format: the feed unit for large rows and the
                    // small feed unit for small rows.
                    AdLoader googleAd = new AdLoader.Builder(activity, activity.getString(isLarge ? R.string.adMob_native_feed : R.string.adMob_native_feed_small))
                            .forUnifiedNativeAd(nativeAd -> {
                                // On this path the Google card is already in the container, so the
                                // nine-argument bindGoogleAd is used, which does not touch the
                                // container.
                                bindGoogleAd(isLarge, googleAdView, mediaView, headView, bodyView, actionButton, googleIconView, placeholderText, nativeAd);
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    
                                    // On a Google failure a Facebook native ad is requested with
                                    // the placement id from Prefs. Without the flag, the container
                                    // is emptied.
                                    if (Prefs.getInstance().isFbOnFail()) {
                                        final NativeAd fbAd = new NativeAd(activity, Prefs.getInstance().getFbNative());
                                        fbAd.setAdListener(new NativeAdListener() {
                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Emptying the container on a Facebook error means
                                                // no ad is shown now and a later attach can request
                                                // again.
                                                nativeAdViewHolder.clearNativeAdViews();
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                // The Google card is swapped out for the Facebook
                                                // card only once a Facebook ad has actually loaded.
                                                nativeAdViewHolder.clearNativeAdViews();
                                                container.addView(fbCard);
                                                // Any previous view registration is released before
                                                // the ad is bound to the card's views again.
                                                fbAd.unregisterView();

                                                // The container is cleared before the AdChoicesView
                                                // is inserted, so a rebind leaves exactly one in
                                                // place.
                                                AdChoicesView adChoicesView = new AdChoicesView(activity, fbAd, fbAdView);
                                                adChoicesContainer.removeAllViews();
                                                adChoicesContainer.addView(adChoicesView, 0);

                                                headerView.setText(fbAd.getAdvertiserName());
                                                fbBodyText.setText(fbAd.getAdBodyText());
                                                fbSocialText.setText(fbAd.getAdSocialContext());
                                                // INVISIBLE rather than GONE keeps the button's
                                                // space in the layout when the ad has no call to
                                                // action.
                                                fbActionButton.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                                fbActionButton.setText(fbAd.getAdCallToAction());
                                                sponsoredView.setText(fbAd.getSponsoredTranslation());

                                                // Register the Title and CTA button to listen for clicks.
                                                List<View> clickableViews = new ArrayList<>();
                                                clickableViews.add(headerView);
                                                clickableViews.add(fbActionButton);

                                                // The ad layout, media view and icon are handed to
                                                // the SDK together with the clickable views, so it
                                                // can render the media and icon and track
                                                // impressions.
                                                fbAd.registerViewForInteraction(fbAdView, fbMediaView, fbIconView, clickableViews);
                                                fbAdView.setVisibility(View.VISIBLE);
                                                fbPlaceholderText.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {

                                            }

                                            @Override
                                            public void onMediaDownloaded(Ad ad) {

                                            }
                                        });
                                        fbAd.loadAd();
                                    } else {
                                        // With no Facebook fallback, a Google failure leaves the
                                        // container empty, so the row shows nothing until a later
                                        // attach.
                                        nativeAdViewHolder.clearNativeAdViews();
                                    }
                                }
                            }).build();

                    // The request registers one fixed test device id; on that device the SDK
                    // serves test ads.
                    googleAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());

                } else {
                    // On this path the Facebook card is added before the request, so its
                    // placeholder is visible while loading.
                    nativeAdViewHolder.clearNativeAdViews();
                    container.addView(fbCard);
                    final NativeAd fbAd = new NativeAd(activity, Prefs.getInstance().getFbNative());
                    fbAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Prefs are read again when the error arrives, so the fallback follows
                            // the flags as they stand at that moment.
                            if (Prefs.getInstance().isFbAds() && Prefs.getInstance().isAdsOnFail()) {
                                // The fallback always requests the large feed unit, even for small
                                // rows, while isLarge still decides whether the media view is
                                // attached.
                                AdLoader googleAd = new AdLoader.Builder(activity, activity.getString(R.string.adMob_native_feed))
                                        .forUnifiedNativeAd(nativeAd -> {
                                    // The twelve-argument bindGoogleAd below is used here because
                                    // the Facebook card occupies the container and must be swapped
                                    // for the Google card.
                                    bindGoogleAd(nativeAdViewHolder, container, googleCard, isLarge, googleAdView, mediaView, headView, bodyView, actionButton, googleIconView, placeholderText, nativeAd);
                                }).withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        super.onAdFailedToLoad(errorCode);
                                        nativeAdViewHolder.clearNativeAdViews();
                                    }
                                }).build();

                                googleAd.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                            } else {
                                nativeAdViewHolder.clearNativeAdViews();
                            }
                        }

                        // Matches the outer nine-argument bindGoogleAd, but first empties the
                        // container and adds the Google card, replacing the Facebook card added
                        // earlier.
                        private void bindGoogleAd(NativeAdViewHolder nativeAdViewHolder, LinearLayout container, CardView googleCard, boolean isLarge, UnifiedNativeAdView googleAdView, com.google.android.gms.ads.formats.MediaView mediaView,
                                                  TextView headView, TextView bodyView, Button actionButton, ImageView googleIconView, TextView placeholderText, UnifiedNativeAd nativeAd) {

                            nativeAdViewHolder.clearNativeAdViews();
                            container.addView(googleCard);
                            
                            // The visibility set here is overridden at the end of the method, so
                            // the lasting difference between formats is whether the media view is
                            // attached.
                            if (isLarge) {
                                googleAdView.setVisibility(View.VISIBLE);
                                googleAdView.setMediaView(mediaView);
                            } else {
                                googleAdView.setVisibility(View.GONE);
                            }
                            
                            // setAdjustViewBounds makes ImageViews that the SDK adds inside the
                            // media view keep their aspect ratio while being sized.
                            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                                @Override
                                public void onChildViewAdded(View parent, View child) {
                                    if (child instanceof ImageView) {
                                        ImageView imageView = (ImageView) child;
                                        imageView.setAdjustViewBounds(true);
                                    }
                                }
                                
                                @Override
                                public void onChildViewRemoved(View parent, View child) { }
                            });

                            // The asset views are registered with the ad view before their text is
                            // set, and the getters below read back these same views.
                            googleAdView.setHeadlineView(headView);
                            googleAdView.setBodyView(bodyView);
                            googleAdView.setCallToActionView(actionButton);
                            googleAdView.setIconView(googleIconView);

                            ((TextView) googleAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                            ((TextView) googleAdView.getBodyView()).setText(nativeAd.getBody());
                            ((Button) googleAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

                            if (nativeAd.getIcon() == null) {
                                googleAdView.getIconView().setVisibility(View.GONE);
                            } else {
                                ((ImageView) googleAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                                googleAdView.getIconView().setVisibility(View.VISIBLE);
                            }

                            // setNativeAd comes after every asset view is registered and filled.
                            googleAdView.setNativeAd(nativeAd);
                            // Show the ad and hide the placeholder.
                            googleAdView.setVisibility(View.VISIBLE);
                            placeholderText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Unlike the Google-first fallback, the Facebook card is already in
                            // the container here, so no swap is needed before binding.
                            fbAd.unregisterView();

                            AdChoicesView adChoicesView = new AdChoicesView(activity, fbAd, fbAdView);
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adChoicesView, 0);

                            headerView.setText(fbAd.getAdvertiserName());
                            fbBodyText.setText(fbAd.getAdBodyText());
                            fbSocialText.setText(fbAd.getAdSocialContext());
                            fbActionButton.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                            fbActionButton.setText(fbAd.getAdCallToAction());
                            sponsoredView.setText(fbAd.getSponsoredTranslation());

                            // Register the Title and CTA button to listen for clicks.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(headerView);
                            clickableViews.add(fbActionButton);
                            
                            fbAd.registerViewForInteraction(fbAdView, fbMediaView, fbIconView, clickableViews);
                            fbAdView.setVisibility(View.VISIBLE);
                            // The Facebook placeholder is hidden only after the ad view is shown,
                            // so the card is never empty in between.
                            fbPlaceholderText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }
                    });

                    // The request starts only after the listener is set, so no load result is
                    // missed.
                    fbAd.loadAd();
                }
            }
        }
    }
    
    /**
     * Fills the Google card already in the container on the Google-first path. Its steps match the
     * listener's twelve-argument version except for the container swap.
     */
    void bindGoogleAd(boolean isLarge, UnifiedNativeAdView googleAdView,
                              com.google.android.gms.ads.formats.MediaView mediaView, TextView headView, TextView bodyView, Button actionButton,
                              ImageView googleIconView, TextView placeholderText, UnifiedNativeAd nativeAd) {
        // For small rows the ad view is hidden here but made visible again at the end, so small
        // rows differ only in having no media view attached.
        if (isLarge) {
            googleAdView.setVisibility(View.VISIBLE);
            googleAdView.setMediaView(mediaView);
        } else {
            googleAdView.setVisibility(View.GONE);
        }
        
        // Makes ImageViews that the SDK places in the media view adjust their bounds to keep the
        // image's aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }
            
            @Override
            public void onChildViewRemoved(View parent, View child) { }
        });

        // Each asset view is registered before being read back through the ad view's getters,
        // which cast them to their widget types.
        googleAdView.setHeadlineView(headView);
        googleAdView.setBodyView(bodyView);
        googleAdView.setCallToActionView(actionButton);
        googleAdView.setIconView(googleIconView);

        ((TextView) googleAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) googleAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) googleAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // When getIcon() is null, the icon view is set to GONE, so no empty icon space is kept.
        if (nativeAd.getIcon() == null) {
            googleAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) googleAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            googleAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is attached after its assets are filled, and only then is the placeholder swapped
        // for the ad view.
        googleAdView.setNativeAd(nativeAd);
        // Show the ad and hide the placeholder.
        googleAdView.setVisibility(View.VISIBLE);
        placeholderText.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's getViewType() selects the row layout and must be one of the numbers handled in
        // onCreateViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row_match views once per holder, so case 0 of onBindViewHolder only sets
     * content on reuse.
     */
    class MatchViewHolder extends RecyclerView.ViewHolder {
        ImageView vsImage;
        ImageView winTeamImage;
        LinearLayout matchContainer;
        ImageView team1Background;
        ImageView team2Background;
        TextView timeText;
        TextView matchNoText;
        ImageView team1Logo;
        ImageView team2Logo;
        TextView team1Text;
        TextView team2Text;
        TextView stadiumText;
        TextView cityText;

        MatchViewHolder(View view) {
            super(view);
            vsImage = (ImageView) view.findViewById(R.id.vs);
            winTeamImage = (ImageView) view.findViewById(R.id.win_team);
            matchContainer = (LinearLayout) view.findViewById(R.id.matchs_bg);
            team1Background = (ImageView) view
                    .findViewById(R.id.iv_match_team1_bg);
            team2Background = (ImageView) view
                    .findViewById(R.id.iv_match_team2_bg);
            timeText = (TextView) view.findViewById(R.id.tv_match_time);
            matchNoText = (TextView) view.findViewById(R.id.tv_match_no);
            team1Logo = (ImageView) view.findViewById(R.id.iv_match_team1);
            team2Logo = (ImageView) view.findViewById(R.id.iv_match_team2);
            team1Text = (TextView) view.findViewById(R.id.tv_match_team1);
            team2Text = (TextView) view.findViewById(R.id.tv_match_team2);
            stadiumText = (TextView) view.findViewById(R.id.tv_match_stadium);
            cityText = (TextView) view.findViewById(R.id.tv_match_city);
        }
    }

    /**
     * Holds the row_player views used by case 3.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder {
        ImageView playerImage;
        TextView nameText;
        TextView roleText;
        TextView batStyleText;

        PlayerViewHolder(View view) {
            super(view);
            playerImage = (ImageView) view.findViewById(R.id.iv_player);
            nameText = (TextView) view.findViewById(R.id.tv_player_name);
            roleText = (TextView) view.findViewById(R.id.tv_player_role);
            batStyleText = (TextView) view.findViewById(R.id.tv_player_batStyle);
        }
    }

    /**
     * Holds the row_team views. teamBackground takes an image resource and teamContainer takes a
     * colour from getTeamColors.
     */
    class TeamViewHolder extends RecyclerView.ViewHolder {
        ImageView teamBackground;
        LinearLayout teamContainer;
        ImageView teamLogo;
        TextView teamNameText;
        TextView teamShortNameText;
        TextView captainText;

        TeamViewHolder(View view) {
            super(view);
            teamBackground = (ImageView) view.findViewById(R.id.iv_team_bg);
            teamContainer = (LinearLayout) view
                    .findViewById(R.id.ll_team_container);
            teamLogo = (ImageView) view.findViewById(R.id.iv_team);
            teamNameText = (TextView) view.findViewById(R.id.tv_team_name);
            teamShortNameText = (TextView) view
                    .findViewById(R.id.tv_team_shortname);
            captainText = (TextView) view.findViewById(R.id.tv_team_captain);
        }
    }

    /**
     * parent is recoloured on each bind, header colour for position 0 and colorPrimary otherwise,
     * along with the bold or plain typeface of both texts.
     */
    class StatViewHolder extends RecyclerView.ViewHolder {
        TextView keyText;
        TextView valueText;
        LinearLayout parent;

        StatViewHolder(View view) {
            super(view);
            keyText = (TextView) view.findViewById(R.id.key);
            valueText = (TextView) view.findViewById(R.id.value);
            parent = (LinearLayout) view.findViewById(R.id.parent);
        }
    }

    /**
     * Shared by types 16 and 17. Header rows set only teamNameText, and team rows set every
     * column.
     */
    class PointTableViewHolder extends RecyclerView.ViewHolder {
        TextView teamNameText;
        TextView pText;
        TextView wText;
        TextView lText;
        TextView nrText;
        TextView ptsText;
        TextView nrrText;

        PointTableViewHolder(View view) {
            super(view);
            teamNameText = (TextView) view.findViewById(R.id.tv_point_team_name);
            pText = (TextView) view.findViewById(R.id.tv_point_p);
            wText = (TextView) view.findViewById(R.id.tv_point_w);
            lText = (TextView) view.findViewById(R.id.tv_point_l);
            nrText = (TextView) view.findViewById(R.id.tv_point_nr);
            ptsText = (TextView) view.findViewById(R.id.tv_point_ptr);
            nrrText = (TextView) view.findViewById(R.id.tv_point_nrr);
        }
    }

    /**
     * container takes the two-team gradient, and the two background views take the team drawables
     * in case 5.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView team1Background;
        ImageView team2Background;
        TextView yearText;
        TextView winnerText;
        TextView runnerText;
        TextView playerText;
        TextView statusText;

        public HistoryViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.view);
            team1Background = (ImageView) view
                    .findViewById(R.id.iv_match_team1_bg);
            team2Background = (ImageView) view
                    .findViewById(R.id.iv_match_team2_bg);
            yearText = (TextView) view.findViewById(R.id.tv_history_year);
            winnerText = (TextView) view.findViewById(R.id.tv_history_winner);
            runnerText = (TextView) view.findViewById(R.id.tv_history_runner);
            playerText = (TextView) view.findViewById(R.id.tv_history_player);
            statusText = (TextView) view.findViewById(R.id.tv_history_status);
        }
    }

    /**
     * Holds the row_news views: title size, cleaned date text and a Glide thumbnail with a
     * placeholder.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView dateText;
        ImageView thumbImage;

        NewsViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title);
            dateText = (TextView) view.findViewById(R.id.date);
            thumbImage = (ImageView) view.findViewById(R.id.thumb);
        }
    }

    /**
     * The loading row has no views to look up, and case 7 binds nothing.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * container holds at most one ad card at a time. An empty container is the signal for
     * onViewAttachedToWindow to load a new ad.
     */
    class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.native_container);
        }

        /**
         * Removes children from the last index down so the remaining indices stay valid. The
         * container is left empty, which lets onViewAttachedToWindow() request a new ad.
         */
        private void clearNativeAdViews() {
            // The guard skips the loop for an empty container.
            if (container.getChildCount() != 0) {
                for (int index = container.getChildCount() - 1; index >= 0; index--) {
                    container.removeViewAt(index);
                }
            }
        }
    }


    /**
     * The promo row has no looked-up views; case 2 only sets its span and click listener.
     */
    class PromoViewHolder extends RecyclerView.ViewHolder {
        public PromoViewHolder(View view) {
            super(view);
        }
    }

    /**
     * actionButton and the whole row get separate listeners that currently do the same thing.
     */
    class PromoteViewHolder extends RecyclerView.ViewHolder {
        ImageView promoteIcon;
        TextView descText;
        TextView promoteTitleText;
        Button actionButton;

        public PromoteViewHolder(View view) {
            super(view);
            promoteIcon = (ImageView) view.findViewById(R.id.promote_Icon);
            descText = (TextView) view.findViewById(R.id.promote_Desc);
            promoteTitleText = (TextView) view.findViewById(R.id.promote_Title);
            actionButton = (Button) view.findViewById(R.id.promote_action);
        }
    }

    /**
     * Shared by types 10 and 11, which differ only in the heading text set on bind.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The nested list's layout manager is set once here, while case 8 replaces its adapter on each
     * bind.
     */
    class PollListViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        RecyclerView answersList;
        TextView totalVotesText;

        public PollListViewHolder(View view) {
            super(view);
            questionText = (TextView) view.findViewById(R.id.tv_question);
            answersList = (RecyclerView) view.findViewById(R.id.rv_question);
            totalVotesText = (TextView) view.findViewById(R.id.tv_question_total);
            // Fixed size tells the nested RecyclerView its own size does not change with its
            // contents. The holder reaches the adapter's activity because it is a non-static inner
            // class.
            answersList.setHasFixedSize(true);
            answersList.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    /**
     * answerValue is the tappable option text for unanswered polls, and answerContainer holds the
     * result bar and percentage for answered ones. Case 9 shows one and hides the other.
     */
    class PollViewHolder extends RecyclerView.ViewHolder {
        TextView answerValue;
        RelativeLayout answerContainer;
        ProgressBar progressBar;
        TextView progressText;
        TextView questionTitle;

        public PollViewHolder(View view) {
            super(view);
            answerValue = (TextView) view.findViewById(R.id.tv_answer_value);
            answerContainer = (RelativeLayout) view.findViewById(R.id.rv_answer_value);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_question);
            progressText = (TextView) view.findViewById(R.id.tv_question_progress);
            questionTitle = (TextView) view.findViewById(R.id.tv_question_title);
        }
    }
}
