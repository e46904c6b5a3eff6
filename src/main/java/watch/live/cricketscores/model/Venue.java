/*
 * Holds a venue's name and location strings, filled by Gson.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Venue implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private String location;

    /**
     * This exposes the JSON name field under the accessor name getStadium.
     */
    public String getStadium() {
        return name;
    }

    public String getLocation() {
        return location;
    }
}
