/*
 * Both templates are built once, when the class loads, from ApiClient.server as it is at that
 * moment; TYPE and SID are literal segments.
 */
package watch.live.cricketscores.utilities;

/**
 * Addresses of the score server's rankings and team lists, on the server that ApiClient reads from
 * the score_server setting.
 */
public class ApiUrls {
    public static final String statsUrl = ApiClient.server + "/stats/TYPE/";
    public static final String teamsUrl = ApiClient.server + "/series/SID/teams";
}
