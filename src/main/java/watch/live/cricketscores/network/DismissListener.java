/*
 * A callback with one onClose method, separate from CloseListener.
 */
package watch.live.cricketscores.network;

public interface DismissListener {
    void onClose();
}
