package app.event.orientation;

import android.os.Handler;

/**
 * Debounces task execution with a fixed delay of 30 seconds.
 */
public class Debouncer {
    /**
     * Posts go to the looper of the thread that constructs this.
     */
    public final Handler handler = new Handler();
    public final Runnable task;

     public Debouncer(Runnable task) {
        this.task = task;
    }

    /**
     * Each call posts another run; call cancel first to keep only one pending.
     */
    public void schedule() {
        handler.postDelayed(task, 30000L);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
