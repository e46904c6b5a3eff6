/*
 * Shows one match's details: teams, description, series, start time, toss, stadium and city. The
 * Match comes from the arguments under "team"; when its match id is empty,
 * LiveScroreActivity.selectedMatch is shown instead. Tapping a team name shows an interstitial
 * through AdManager, and its callback opens TeamActivity with that team's name, code and a squad
 * URL built from ApiClient.seriesUrl and the series in session. session is filled by the base
 * onViewCreated, which runs before any tap.
 */
package watch.live.cricketscores.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.activities.TeamActivity;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.CricketUtils;

public class MatchInfoFragment extends BaseScoreFragment
{
  Match match;
  TextView team1Text, team2Text, matchInfoText, seriesText, dateText, tossText, stadiumText, cityText;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The arguments must hold a Match under "team"; if they don't, the id check below throws
    // NullPointerException.
    match = (Match) getArguments().getSerializable("team");
    bindViews(view);
    // without a match id in the arguments, fall back to the activity's match
    if (!TextUtils.isEmpty(match.getMatchId()))
      showMatch(match);
    else
      showMatch(LiveScroreActivity.selectedMatch);
  }

  @Override
  public void bindViews(View view) {
    super.bindViews(view);
    team1Text = view.findViewById(R.id.tv_match_team1);
    team2Text = view.findViewById(R.id.tv_match_team2);
    matchInfoText = view.findViewById(R.id.tv_info_match);
    seriesText = view.findViewById(R.id.tv_info_series);
    dateText = view.findViewById(R.id.tv_info_date);
    tossText = view.findViewById(R.id.tv_info_toss);
    stadiumText = view.findViewById(R.id.tv_info_stadium);
    cityText = view.findViewById(R.id.tv_info_city);
  }

  public void showMatch(Match match)
  {
    team1Text.setText(match.getTeam1().getName());
    team2Text.setText(match.getTeam2().getName());

    // The listeners capture the match passed in, which may be the activity's match rather than the
    // match field.
    team1Text.setOnClickListener(v -> onTeam1Click(match, v));
    team2Text.setOnClickListener(v -> onTeam2Click(match, v));

    matchInfoText.setText(match.getHeader().getMatchDesc());
    seriesText.setText(match.getSeriesName());
    // The start time must be a numeric string; anything else throws NumberFormatException before
    // the remaining fields are set.
    dateText.setText(CricketUtils.formatMatchTime(Long.parseLong(match.getHeader().getStartTime())));
    // A null toss shows "-" so the row is never blank.
    tossText.setText(match.getHeader().getToss() == null ? "-" : match.getHeader().getToss());
    stadiumText.setText(match.getVenue().getStadium());
    // Keeps only the text before the first comma, so "City, Country" becomes "City"; a location
    // with no comma is shown whole.
    cityText.setText(match.getVenue().getLocation().split(",")[0]);

  }

  private void onTeam1Click(Match match, View view)
  {
    // The squad screen opens only from the callback given to showInterstitial, never straight from
    // the tap.
    AdManager.getInstance().showInterstitial(true, false, () -> {
      openTeam1Squad(match);
    });
  }

  private void openTeam1Squad(Match match)
  {
    Intent intent = new Intent(getActivity(), TeamActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("title", match.getTeam1().getName());
    // With, say, a seriesUrl ending in ".../SID", series "12" and team id "7", this gives
    // ".../12/7/squads".
    intent.putExtra("squad", ApiClient.seriesUrl.replace("SID", session.getSeries()) + "/" + match.getTeam1().getId() + "/squads");
    // The team id must parse as an int or this throws NumberFormatException before the activity
    // starts.
    intent.putExtra("team", CricketUtils.getTeamCode(Integer.parseInt(match.getTeam1().getId())));
    startActivity(intent);
  }

  private void onTeam2Click(Match match, View view)
  {
    AdManager.getInstance().showInterstitial(true, false, () -> {
      openTeam2Squad(match);
    });
  }

  private void openTeam2Squad(Match match)
  {
    // Mirrors openTeam1Squad for team 2.
    Intent intent = new Intent(getActivity(), TeamActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("squad", ApiClient.seriesUrl.replace("SID", session.getSeries()) + "/" + match.getTeam2().getId() + "/squads");
    intent.putExtra("title", match.getTeam2().getName());
    intent.putExtra("team", CricketUtils.getTeamCode(Integer.parseInt(match.getTeam2().getId())));
    startActivity(intent);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.activity_info;
  }
}
