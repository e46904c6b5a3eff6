/*
 * Describes a match's start time, description, status, toss and winner, filled by Gson from JSON.
 * All values are raw strings apart from mom, which is a list.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchInfo implements Serializable {

    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("match_desc")
    @Expose
    private String matchDesc;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * This is declared as a list of integers, unlike the mom string in MatchResult, so the JSON
     * must send an array here or Gson throws a syntax error.
     */
    @SerializedName("mom")
    @Expose
    private List<Integer> mom;

    @SerializedName("toss")
    @Expose
    private String toss;

    @SerializedName("winning_team_id")
    @Expose
    private String winningTeamId;

    public String getToss() {
        return toss;
    }

    public List<Integer> getMom() {
        return mom;
    }

    public String getWinningTeamId() {
        return winningTeamId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public String getStatus() {
        return status;
    }
}
