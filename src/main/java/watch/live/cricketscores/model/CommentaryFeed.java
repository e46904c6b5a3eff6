/*
 * Holds a commentary feed read by Gson. The top-level "comm_lines" array becomes a list of
 * CommentaryLine objects. Each line carries summary strings, batter and bowler names, the over
 * number, runs and score, all as raw strings. Nothing here has a setter, so values come only from
 * parsing, and a key missing from the JSON leaves its field null.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentaryFeed implements Serializable {
    @SerializedName("comm_lines")
    @Expose
    private List<CommentaryLine> commLines = null;

    public List<CommentaryLine> getCommLines() {
        return commLines;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing CommentaryFeed.
     */
    public class CommentaryLine implements Serializable {
        @SerializedName("o_summary")
        @Expose
        private List<String> summary;
        @SerializedName("batsman")
        @Expose
        private List<String> batsmen;
        @SerializedName("bowler")
        @Expose
        private List<String> bowlers;
        /**
         * The over number is kept as text; callers must parse it themselves before doing any
         * arithmetic with it.
         */
        @SerializedName("o_no")
        @Expose
        private String overNumber;
        @SerializedName("runs")
        @Expose
        private String runs;
        @SerializedName("score")
        @Expose
        private String score;

        public List<String> getSummary() {
            return summary;
        }

        public List<String> getBatsmen() {
            return batsmen;
        }

        public List<String> getBowlers() {
            return bowlers;
        }

        public String getOverNumber() {
            return overNumber;
        }

        public String getRuns() {
            return runs;
        }

        public String getScore() {
            return score;
        }
    }
}
