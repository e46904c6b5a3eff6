package watch.live.cricketscores.network;

import android.os.CountDownTimer;

public interface TimerListener {
    void onTimerTick(CountDownTimer timerTick);

    /**
     * The value arrives as a String despite its name, so parse it before arithmetic.
     */
    void onMessage(String millisUntilFinished);
}
