/*
 * Holds an innings' extras as strings from JSON under keys t, b, lb, wd and nb.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extras implements Serializable {
    /**
     * The t key holds the total as sent, and nothing here checks that it equals the sum of the
     * four parts below.
     */
    @SerializedName("t")
    @Expose
    private String total;
    @SerializedName("b")
    @Expose
    private String byes;
    @SerializedName("lb")
    @Expose
    private String legByes;
    @SerializedName("wd")
    @Expose
    private String wides;
    @SerializedName("nb")
    @Expose
    private String noBalls;

    public String getTotal() {
        return total;
    }

    public String getByes() {
        return byes;
    }

    public String getLegByes() {
        return legByes;
    }

    public String getWides() {
        return wides;
    }

    public String getNoBalls() {
        return noBalls;
    }
}
