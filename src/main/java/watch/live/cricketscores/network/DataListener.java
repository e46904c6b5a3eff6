package watch.live.cricketscores.network;

/**
 * A result arrives through onData with its url, or through onEmpty.
 */
public interface DataListener {
    void onData(String url, com.google.gson.Gson result);
    void onEmpty();
}
