/*
 * A team read by Gson with identity fields (id, name, short name, url, captain), standings figures
 * as strings, and a list of Match.Innings. Its view type starts at 1 and can be changed with
 * setViewType, so the same Team object can report a different row type.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Team extends ListItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("s_name")
    @Expose
    private String shortName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("captain")
    @Expose
    private String captain;

    /**
     * Standings figures come from the single-letter keys "p", "w", "l" and the key "nr", and they
     * stay strings, so sorting or totalling by points needs parsing first.
     */
    @SerializedName("p")
    @Expose
    private String played;
    @SerializedName("w")
    @Expose
    private String won;
    @SerializedName("l")
    @Expose
    private String lost;
    @SerializedName("nr")
    @Expose
    private String noResult;
    @SerializedName("points")
    @Expose
    private String points;
    @SerializedName("nrr")
    @Expose
    private String netRunRate;
    private int viewType = 1;


    /**
     * Uses the lowercase "innings" key, whereas Match reads the capitalised "Innings" key into the
     * same Match.Innings type.
     */
    @SerializedName("innings")
    @Expose
    private List<Match.Innings> innings = null;

    public List<Match.Innings> getInnings() {
        return innings;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getPoints() {
        return points;
    }

    public String getNetRunRate() {
        return netRunRate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getUrl() {
        return url;
    }


    public String getCaptain() {
        return captain;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
