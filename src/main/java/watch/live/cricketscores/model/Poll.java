/*
 * A poll read by Gson, with id, name, total votes, an answered flag, and its options taken from
 * the "question" key. Unlike the fixed view types elsewhere, this one starts at 8 and can be
 * changed with setViewType. The answered flag can also be updated after parsing through setAnswer.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Poll extends ListItem implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A primitive int, so a missing "total" reads as 0; likewise, a missing "answer" leaves the
     * flag false.
     */
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("answer")
    @Expose
    private boolean answer;
    @SerializedName("question")
    @Expose
    private List<PollOption> options = null;


    private int viewType = 8;

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public boolean isAnswered() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalVotes() {
        return total;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
