/*
 * A squad member read by Gson, with id, first name, image, role and style as strings, and shown as
 * a list row with view type 3.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Player extends ListItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("f_name")
    @Expose
    private String firstName;
    /**
     * Read from the "image" key and returned by getImage unchanged.
     */
    @SerializedName("image")
    @Expose
    private String imageUrl;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("style")
    @Expose
    private String style;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getRole() {
        return role;
    }

    public String getStyle() {
        return style;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
