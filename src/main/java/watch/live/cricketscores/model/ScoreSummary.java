/*
 * Holds one team's score and overs as strings under a team id, filled by Gson from JSON.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScoreSummary implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("score")
    @Expose
    private String score;

    @SerializedName("over")
    @Expose
    private String over;

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getOver() {
        return over;
    }
}
