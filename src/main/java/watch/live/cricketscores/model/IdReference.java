/*
 * Wraps a single JSON id string, read through Gson.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdReference {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
