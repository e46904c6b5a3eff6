/*
 * Starts one score server per class loader, on the port taken from the score_server setting, and
 * gives every test a polling wait with a 20 second deadline.
 */
package watch.live.cricketscores;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import scoreserver.ScoreServer;

/**
 * What the tests share: the stand-in score server on the port that the score_server setting names,
 * and a bounded wait that idles the main looper until the screen shows what a test waits for.
 */
public final class AppRule {
    /**
     * Static per class loader: each Robolectric sandbox has its own copy, so a sandbox whose start
     * failed keeps null here.
     */
    private static ScoreServer server;

    private AppRule() {
    }

    public static void startServer() {
        startServer(null);
    }

    /**
     * Starts the server, answering from dataPath (null: the default data), unless it runs.
     */
    public static synchronized void startServer(String dataPath) {
        if (server == null) {
            try {
                String address = RuntimeEnvironment.getApplication().getString(R.string.score_server);
                // Only the port is used from the configured address. A start that fails, for
                // example because the port is already bound, is swallowed, and the tests then use
                // the server that already runs.
                server = ScoreServer.start(Uri.parse(address).getPort(), dataPath);
            } catch (RuntimeException alreadyRunning) {
                // Another Robolectric sandbox of this JVM started it.
            }
        }
    }

    public static synchronized void stopServer() {
        if (server != null) {
            // Stops only a server this class loader started; clearing the field lets a later
            // startServer start it again.
            server.stop();
            server = null;
        }
    }

    /**
     * Polls the condition until it holds, or throws AssertionError once 20000 ms have passed; an
     * interrupted sleep also becomes an AssertionError.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // Each pass runs the main looper's queued work and then sleeps 20 ms so that replies
            // from other threads can post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
