/*
 * Top-level payload read by Gson, holding app config, one promotion, paging info, a list of news
 * items and a list of polls. There are no setters, so every field is filled only during
 * deserialization. Any key that is absent leaves its field null, and callers should check before
 * use.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeFeed {
    @SerializedName("config")
    @Expose
    private AppConfig config;
    @SerializedName("promote")
    @Expose
    private Promotion promote;

    @SerializedName("page")
    @Expose
    private Pagination page;
    @SerializedName("data")
    @Expose
    private List<NewsItem> data = null;
    @SerializedName("polls")
    @Expose
    private List<Poll> polls = null;

    public Promotion getPromote() {
        return promote;
    }

    public List<Poll> getPolls() {
        return polls;
    }

    public AppConfig getConfig() {
        return config;
    }

    public Pagination getPage() {
        return page;
    }

    public List<NewsItem> getData() {
        return data;
    }

}
