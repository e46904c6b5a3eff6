/*
 * One poll choice read by Gson, with id, option text and vote count, plus a Poll link that has no
 * JSON annotation and is set through setPoll. getViewType returns 9.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PollOption extends ListItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option")
    @Expose
    private String option;
    /**
     * A boxed Integer, so an option without "vote" gives null from getVotes rather than 0.
     */
    @SerializedName("vote")
    @Expose
    private Integer vote;
    private Poll poll;

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return option;
    }

    public Integer getVotes() {
        return vote;
    }

    @Override
    public int getViewType() {
        return 9;
    }
}
