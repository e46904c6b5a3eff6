/*
 * Carries one batter's scorecard line, read from JSON by Gson under short keys such as r and 4s.
 * Every value, counts included, is a String, so callers parse numbers themselves.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds only String fields, so Java serialization of it needs nothing further.
 */
public class BatterScore implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("strike")
    @Expose
    private String strike;
    @SerializedName("r")
    @Expose
    private String runs;
    @SerializedName("b")
    @Expose
    private String balls;
    @SerializedName("4s")
    @Expose
    private String fours;
    @SerializedName("6s")
    @Expose
    private String sixes;
    @SerializedName("out_desc")
    @Expose
    private String outDesc;

    public String getOutDesc() {
        return outDesc;
    }

    public String getId() {
        return id;
    }

    public String getStrike() {
        return strike;
    }

    public String getRuns() {
        return runs;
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
}
