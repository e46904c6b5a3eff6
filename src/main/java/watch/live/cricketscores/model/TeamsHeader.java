/*
 * Acts as a list row with view type 17, holding a team list that Gson reads from JSON.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamsHeader extends ListItem {
    @SerializedName("teams")
    @Expose
    private List<Team> teams = null;

    /**
     * Gson matches keys case-sensitively, so "Teams" fills this separate list. getTeams returns
     * only the lowercase one.
     */
    @SerializedName("Teams")
    @Expose
    private List<Team> teamsTitled = null;

    public List<Team> getTeams() {
        return teams;
    }

    @Override
    public int getViewType() {
        return 17;
    }
}
