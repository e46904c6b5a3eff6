/*
 * Flattens one commentary entry into a single object filled by Gson. It carries the over number,
 * score, wickets, commentary text and the event code, plus the striker, non-striker and current
 * bowler figures at that moment. Every field is a String read unchanged from the JSON, so callers
 * parse or format numbers themselves.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScoreUpdate implements Serializable {
    @SerializedName("o_no")
    @Expose
    private String overNumber;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("comm")
    @Expose
    private String commentary;
    @SerializedName("wkts")
    @Expose
    private String wickets;
    @SerializedName("o_summary")
    @Expose
    private String overSummary;
    @SerializedName("runs")
    @Expose
    private String runs;
    /**
     * Keys prefixed bat_s_ belong to the striker, and keys prefixed bat_ns_ belong to the
     * non-striker. Mixing the two prefixes would swap the batters on screen.
     */
    @SerializedName("bat_s_name")
    @Expose
    private String strikerName;
    @SerializedName("bat_s_runs")
    @Expose
    private String strikerRuns;
    @SerializedName("bat_s_balls")
    @Expose
    private String strikerBalls;
    @SerializedName("bat_ns_name")
    @Expose
    private String nonStrikerName;
    @SerializedName("bat_ns_runs")
    @Expose
    private String nonStrikerRuns;
    @SerializedName("bat_ns_balls")
    @Expose
    private String nonStrikerBalls;
    /**
     * The bowl_ keys describe the bowler's running figures, not the runs from this ball.
     */
    @SerializedName("bowl_name")
    @Expose
    private String bowlerName;
    @SerializedName("bowl_overs")
    @Expose
    private String bowlerOvers;
    @SerializedName("bowl_maidens")
    @Expose
    private String bowlerMaidens;
    @SerializedName("bowl_runs")
    @Expose
    private String bowlerRuns;
    @SerializedName("bowl_wickets")
    @Expose
    private String bowlerWickets;
    /**
     * The evt value is kept as the raw code, and the code shown never interprets it.
     */
    @SerializedName("evt")
    @Expose
    private String event;

    public String getOverNumber() {
        return overNumber;
    }

    public String getScore() {
        return score;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getWickets() {
        return wickets;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public String getRuns() {
        return runs;
    }

    public String getStrikerName() {
        return strikerName;
    }

    public String getStrikerRuns() {
        return strikerRuns;
    }

    public String getStrikerBalls() {
        return strikerBalls;
    }

    public String getNonStrikerName() {
        return nonStrikerName;
    }

    public String getNonStrikerRuns() {
        return nonStrikerRuns;
    }

    public String getNonStrikerBalls() {
        return nonStrikerBalls;
    }

    public String getBowlerName() {
        return bowlerName;
    }

    public String getBowlerOvers() {
        return bowlerOvers;
    }

    public String getBowlerMaidens() {
        return bowlerMaidens;
    }

    public String getBowlerRuns() {
        return bowlerRuns;
    }

    public String getBowlerWickets() {
        return bowlerWickets;
    }

    public String getEvent() {
        return event;
    }
}
