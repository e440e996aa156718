// Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer): a pausable countdown on the main thread.
package in.xiandan.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CountDownTimerSupport {

    private static final int FINISH = 0;
    private static final int START = 1;
    private static final int PAUSE = 2;

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownTimerListener listener;
    private int state = FINISH;
    /** Uptime at which the countdown ends while running. */
    private long stopAt;
    /** Time left at the next tick, or when paused. */
    private long remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                state = FINISH;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(remaining);
            }
            remaining -= countDownInterval;
            handler.postAtTime(this, stopAt - Math.max(remaining, 0));
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts from the full time, or goes on from a pause. */
    public void start() {
        if (state != START) {
            run(state == PAUSE ? remaining : millisInFuture);
        }
    }

    public void pause() {
        if (state == START) {
            handler.removeCallbacks(tick);
            remaining = Math.max(stopAt - SystemClock.uptimeMillis(), 0);
            state = PAUSE;
        }
    }

    public void resume() {
        if (state == PAUSE) {
            run(remaining);
        }
    }

    /** Cancels a running countdown (onCancel); does nothing once it has finished. */
    public void stop() {
        if (state == FINISH) {
            return;
        }
        boolean running = state == START;
        handler.removeCallbacks(tick);
        state = FINISH;
        if (running && listener != null) {
            listener.onCancel();
        }
    }

    public boolean isStart() {
        return state == START;
    }

    private void run(long millis) {
        state = START;
        remaining = millis;
        stopAt = SystemClock.uptimeMillis() + millis;
        handler.post(tick);
    }
}
