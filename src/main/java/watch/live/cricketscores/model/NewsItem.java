/*
 * A news entry read by Gson, with id, title, description, thumbnail, date and language all as
 * strings. It is a ListItem whose getViewType returns 6, so a mixed list can tell it apart from
 * matches and polls.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem extends ListItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    /**
     * The date stays as the feed's raw string; no parsing or time zone handling is done here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("language")
    @Expose
    private String language;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDate() {
        return date;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int getViewType() {
        return 6;
    }
}
