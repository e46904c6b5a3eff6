/*
 * A callback interface with a single onClose method.
 */
package watch.live.cricketscores.network;

public interface CloseListener {
    void onClose();
}
