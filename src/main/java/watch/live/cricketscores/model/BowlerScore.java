/*
 * Carries one bowler's figures from JSON, bound by Gson to single-letter keys. All values stay
 * strings, with no numeric parsing.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds only String fields, so it serializes without extra work.
 */
public class BowlerScore implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("o")
    @Expose
    private String overs;
    @SerializedName("m")
    @Expose
    private String maidens;
    @SerializedName("r")
    @Expose
    private String runs;
    @SerializedName("w")
    @Expose
    private String wickets;

    public String getId() {
        return id;
    }

    public String getOvers() {
        return overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }
}
