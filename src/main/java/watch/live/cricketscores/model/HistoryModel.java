/*
 * Gson model for the past-finals payload: one list read from the "history" key, exposed read-only
 * through getHistory.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The past finals embedded in HistoryFragment. The list is null, not empty, when its key is missing.
 */
public class HistoryModel {
    @SerializedName("history")
    @Expose
    private List<MatchResult> history;

    public List<MatchResult> getHistory() {
        return history;
    }
}
