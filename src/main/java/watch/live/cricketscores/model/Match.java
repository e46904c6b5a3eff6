/*
 * Describes one match as read by Gson from a scores payload: team names and team objects, series,
 * header, venue, batting and bowling sides, rates, target, partnership, players, current batters
 * and bowlers, commentary and innings. The nested Innings class holds per-innings score, wickets,
 * overs, batter and bowler lines, extras and fall of wickets, and Team reuses it for its own
 * innings list. Apart from selected, each field is set only by deserialization and read through a
 * getter.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Match extends ListItem implements Serializable {
    @SerializedName("team1_name")
    @Expose
    private String team1Name;

    @SerializedName("team2_name")
    @Expose
    private String team2Name;

    /**
     * team1 is typed TeamInfo, while team2 below is typed Team, so the two sides expose different
     * getters.
     */
    @SerializedName("team1")
    @Expose
    private TeamInfo team1;

    @SerializedName("team2")
    @Expose
    private Team team2;

    @SerializedName("match_id")
    @Expose
    private String matchId;

    @SerializedName("series_name")
    @Expose
    private String seriesName;

    @SerializedName("header")
    @Expose
    private MatchInfo header;

    @SerializedName("venue")
    @Expose
    private Venue venue;

    @SerializedName("bat_team")
    @Expose
    private Team batTeam;

    /**
     * Overs left, the run rates, the target and the partnership are kept as the feed's strings;
     * code that computes with them must parse them and handle null.
     */
    @SerializedName("overs_left")
    @Expose
    private String oversLeft;

    @SerializedName("bow_team")
    @Expose
    private Team bowTeam;

    @SerializedName("rrr")
    @Expose
    private String requiredRunRate;
    @SerializedName("crr")
    @Expose
    private String currentRunRate;

    @SerializedName("target")
    @Expose
    private String target;

    @SerializedName("prtshp")
    @Expose
    private String partnership;

    @SerializedName("players")
    @Expose
    private List<Player> players;

    /**
     * A selection flag with no JSON annotations; it starts false and changes only through
     * setSelected.
     */
    private boolean selected;

    /**
     * Match-level batter and bowler lines; each Innings also has its own lists, read from the
     * separate keys "batsmen" and "bowlers".
     */
    @SerializedName("batsman")
    @Expose
    private List<BatterScore> batsmen = null;

    @SerializedName("bowler")
    @Expose
    private List<BowlerScore> bowlers = null;

    @SerializedName("comm_lines")
    @Expose
    private List<ScoreUpdate> commLines = null;

    /**
     * Gson matches keys by exact case, so a payload using lowercase "innings" leaves this list
     * null; Team maps the lowercase key instead.
     */
    @SerializedName("Innings")
    @Expose
    private List<Innings> innings = null;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOversLeft() {
        return oversLeft;
    }

    public Team getBatTeam() {
        return batTeam;
    }

    public Team getBowTeam() {
        return bowTeam;
    }

    public List<BatterScore> getBatsmen() {
        return batsmen;
    }

    public List<BowlerScore> getBowlers() {
        return bowlers;
    }

    public String getRequiredRunRate() {
        return requiredRunRate;
    }

    public String getCurrentRunRate() {
        return currentRunRate;
    }

    public String getTarget() {
        return target;
    }

    public String getPartnership() {
        return partnership;
    }

    public List<ScoreUpdate> getCommLines() {
        return commLines;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public List<Innings> getInnings() {
        return innings;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public MatchInfo getHeader() {
        return header;
    }

    public Venue getVenue() {
        return venue;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public TeamInfo getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Score, wickets and overs are separate strings, so a figure such as 150/3 has to be assembled
     * by the caller.
     */
    public class Innings implements Serializable {
        @SerializedName("score")
        @Expose
        private String score;

        @SerializedName("wkts")
        @Expose
        private String wickets;

        @SerializedName("overs")
        @Expose
        private String overs;

        @SerializedName("bat_team_name")
        @Expose
        private String batTeamName;

        /**
         * Read from "ovr", separate from "overs" above; each getter returns only its own key's
         * value, so code must read whichever one the payload fills.
         */
        @SerializedName("ovr")
        @Expose
        private String over;

        @SerializedName("next_batsman")
        @Expose
        private String nextBatsman;

        @SerializedName("batsmen")
        @Expose
        private List<BatterScore> batsmen;

        @SerializedName("bowlers")
        @Expose
        private List<BowlerScore> bowlers;

        @SerializedName("extras")
        @Expose
        private Extras extras;

        @SerializedName("fow")
        @Expose
        private List<ScoreSummary> fallOfWickets;


        public String getBatTeamName() {
            return batTeamName;
        }

        public String getOver() {
            return over;
        }

        public String getNextBatsman() {
            return nextBatsman;
        }

        public List<BatterScore> getBatsmen() {
            return batsmen;
        }

        public List<BowlerScore> getBowlers() {
            return bowlers;
        }

        public Extras getExtras() {
            return extras;
        }

        public List<ScoreSummary> getFallOfWickets() {
            return fallOfWickets;
        }

        public String getScore() {
            return score;
        }

        public String getWickets() {
            return wickets;
        }

        public String getOvers() {
            return overs;
        }
    }
}
