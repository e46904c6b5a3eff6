/*
 * A promotion entry read by Gson, with name, package name, description and icon as strings, and
 * shown as a list row with view type 15.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promotion extends ListItem {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The key is the camel-case "packageName", unlike the snake-case keys elsewhere, so the
     * payload must use exactly that spelling.
     */
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
