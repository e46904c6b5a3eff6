/*
 * A callback interface with a single onUpdate method.
 */
package watch.live.cricketscores.network;

public interface UpdateListener {
    void onUpdate();
}
