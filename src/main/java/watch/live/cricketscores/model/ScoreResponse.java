/*
 * Gson target for a scores payload: a "matches" list of Match objects and a "history" list of
 * MatchResult objects. Either list is null when its key is absent.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreResponse {
    @SerializedName("matches")
    @Expose
    private List<Match> matches;

    @SerializedName("history")
    @Expose
    private List<MatchResult> history;


    public List<MatchResult> getHistory() {
        return history;
    }

    public List<Match> getMatches() {
        return matches;
    }
}
