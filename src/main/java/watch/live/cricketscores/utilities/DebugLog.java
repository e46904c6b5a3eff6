package watch.live.cricketscores.utilities;

/**
 * Arguments such as toString() are still evaluated before being discarded.
 */
public class DebugLog {
    // Logging is disabled; messages are discarded.
    public static void log(final String message) {
    }
}
