package watch.live.cricketscores.network;

/**
 * A result arrives through onData with the response body, or through onEmpty.
 */
public interface DataListener {
    void onData(String response, com.google.gson.Gson gson);
    void onEmpty();
}
