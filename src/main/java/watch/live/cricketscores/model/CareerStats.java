/*
 * Holds a player's career batting and bowling totals, filled by Gson from JSON. Every figure is
 * kept as the string the server sent, so averages, rates and best figures are never parsed or
 * rounded here. Unlike the scorecard models, this class does not implement Serializable.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CareerStats {

    @SerializedName("matches")
    @Expose
    private String matches;
    @SerializedName("innings")
    @Expose
    private String innings;
    @SerializedName("runs")
    @Expose
    private String runs;
    @SerializedName("avg")
    @Expose
    private String avg;
    @SerializedName("sr")
    @Expose
    private String sr;
    /**
     * The short key no is bound to a readable field name, so callers never deal with the raw key.
     */
    @SerializedName("no")
    @Expose
    private String notOuts;
    @SerializedName("highest")
    @Expose
    private String highest;
    @SerializedName("balls")
    @Expose
    private String balls;
    @SerializedName("4s")
    @Expose
    private String fours;
    @SerializedName("6s")
    @Expose
    private String sixes;
    @SerializedName("0s")
    @Expose
    private String ducks;
    @SerializedName("50s")
    @Expose
    private String fifties;
    @SerializedName("100s")
    @Expose
    private String hundreds;
    @SerializedName("wickets")
    @Expose
    private String wickets;
    @SerializedName("maidens")
    @Expose
    private String maidens;
    @SerializedName("eco")
    @Expose
    private String economy;
    /**
     * Best-figure values stay strings, so any combined form the server sends is kept whole rather
     * than split.
     */
    @SerializedName("bbi")
    @Expose
    private String bestBowlingInnings;
    @SerializedName("bbm")
    @Expose
    private String bestBowlingMatch;
    /**
     * The 4w and 5w keys also begin with digits and need the same explicit mapping.
     */
    @SerializedName("4w")
    @Expose
    private String fourWickets;
    @SerializedName("5w")
    @Expose
    private String fiveWickets;


    public String getMatches() {
        return matches;
    }

    public String getInnings() {
        return innings;
    }

    public String getRuns() {
        return runs;
    }

    public String getAvg() {
        return avg;
    }

    public String getSr() {
        return sr;
    }

    public String getNotOuts() {
        return notOuts;
    }

    public String getHighest() {
        return highest;
    }

    public String getBalls() {
        return balls;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }

    public String getDucks() {
        return ducks;
    }

    public String getFifties() {
        return fifties;
    }

    public String getHundreds() {
        return hundreds;
    }

    public String getWickets() {
        return wickets;
    }

    public String getMaidens() {
        return maidens;
    }

    public String getEconomy() {
        return economy;
    }

    public String getBestBowlingInnings() {
        return bestBowlingInnings;
    }

    public String getBestBowlingMatch() {
        return bestBowlingMatch;
    }

    public String getFourWickets() {
        return fourWickets;
    }

    public String getFiveWickets() {
        return fiveWickets;
    }
}
