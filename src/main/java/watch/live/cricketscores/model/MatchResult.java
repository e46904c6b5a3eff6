/*
 * Represents one past tournament result as a list row, filled by Gson from JSON with year,
 * headline, team codes, winner, runner-up and mom strings. As a ListItem, it reports a constant
 * view type so it can sit in a mixed list beside other row kinds.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchResult extends ListItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("headline")
    @Expose
    private String headline;
    @SerializedName("team1_code")
    @Expose
    private String team1Code;
    @SerializedName("team2_code")
    @Expose
    private String team2Code;
    @SerializedName("winner")
    @Expose
    private String winner;
    @SerializedName("runnerup")
    @Expose
    private String runnerUp;
    @SerializedName("mom")
    @Expose
    private String mom;

    public String getTeam1Code() {
        return team1Code;
    }

    public String getTeam2Code() {
        return team2Code;
    }

    public String getYear() {
        return year;
    }

    public String getHeadline() {
        return headline;
    }

    public String getWinner() {
        return winner;
    }

    public String getRunnerUp() {
        return runnerUp;
    }

    public String getMom() {
        return mom;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        // The view type is fixed at 5 and must stay distinct from other ListItem values, such as
        // 17 in TeamsHeader. Otherwise, code that switches on the view type cannot tell the rows
        // apart.
        return 5;
    }
}
