package watch.live.cricketscores.network;

import android.os.CountDownTimer;

public interface TimerListener {
    void onTimerStarted(CountDownTimer timer);

    /**
     * The text to show: the countdown, or the start date when there is none.
     */
    void onMessage(String message);
}
