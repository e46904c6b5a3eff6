// Not a stand-in for an SDK: what the ad stand-ins' banners, interstitials and native ads share, an
// ad's listener and whether its last load filled. Each SDK says how a load answers its listener.
package standin;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class AdLoad<L> {
    private final Fills fills;
    private final BiConsumer<L, Boolean> answer;
    public L listener;
    public boolean loaded;

    public AdLoad(Fills fills, BiConsumer<L, Boolean> answer) {
        this.fills = fills;
        this.answer = answer;
    }

    /** Takes a fill now if a test gave one; on the main looper, records it and answers the listener. */
    public void load() {
        fills.load(fill -> {
            loaded = fill;
            if (listener != null) {
                answer.accept(listener, fill);
            }
        });
    }

    /** Interstitials: if loaded, uses the load up and reports the showing on the main looper. */
    public void show(Consumer<L> report) {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Nothing is shown on screen here, unlike the SDKs' interstitial show, which opens a
        // full-screen ad; only the listener hears of it.
        Fills.post(() -> {
            if (listener != null) {
                report.accept(listener);
            }
        });
    }
}
