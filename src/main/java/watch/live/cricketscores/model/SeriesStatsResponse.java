/*
 * Parses a series statistics payload with Gson. The "series-stats" object becomes SeriesStats, and
 * its "Odi" array becomes a list of PlayerStats rows. Each row holds batting figures (matches,
 * innings, runs, average, strike rate) and bowling figures (overs, wickets, economy, best bowling)
 * in one type. The numbers are boxed, so any key missing from a row reads back as null rather than
 * zero.
 */
package watch.live.cricketscores.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeriesStatsResponse {

    @SerializedName("series-stats")
    @Expose
    private SeriesStats seriesStats;

    public SeriesStats getSeriesStats() {
        return seriesStats;
    }

    /**
     * getPlayerStats returns the "Odi" list, and no other key of this object is read.
     */
    public class SeriesStats {

        @SerializedName("Odi")
        @Expose
        private List<PlayerStats> odi;

        public List<PlayerStats> getPlayerStats() {
            return odi;
        }

        public class PlayerStats {

            /**
             * Keys mix capitalised names ("Id", "Overs") with lowercase ones; Gson matches them
             * exactly, so a change of case in the payload leaves the field null.
             */
            @SerializedName("Id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("matches")
            @Expose
            private Integer matches;
            @SerializedName("innings")
            @Expose
            private Integer innings;
            @SerializedName("runs")
            @Expose
            private Integer runs;
            @SerializedName("avg")
            @Expose
            private Double average;
            /**
             * A fractional strike rate such as 87.5, as the feed gives it.
             */
            @SerializedName("sr")
            @Expose
            private Double strikeRate;
            /**
             * Overs is the one bowling figure kept as a string, so it is returned as sent, with no
             * numeric parsing.
             */
            @SerializedName("Overs")
            @Expose
            private String overs;
            @SerializedName("wickets")
            @Expose
            private Integer wickets;
            @SerializedName("econ")
            @Expose
            private Double economy;
            /**
             * Best bowling is read from "bbw" as a string and returned unchanged.
             */
            @SerializedName("bbw")
            @Expose
            private String bestBowling;

            public String getOvers() {
                return overs;
            }

            public Integer getWickets() {
                return wickets;
            }

            public Double getEconomy() {
                return economy;
            }

            public String getBestBowling() {
                return bestBowling;
            }

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Integer getMatches() {
                return matches;
            }

            public Integer getInnings() {
                return innings;
            }

            public Integer getRuns() {
                return runs;
            }

            public Double getAverage() {
                return average;
            }

            public Double getStrikeRate() {
                return strikeRate;
            }
        }
    }

}
