/*
 * Posts start and stop tasks to the main looper, so they run there one at a time, in posting
 * order, after whatever is already queued.
 */
package app.receiver;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the session service start and stop tasks on the main thread.
 */
public class TaskRunner {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void runStart(Callable<Void> task) {
        run(task);
    }

    public void runStop(Callable<Void> task) {
        run(task);
    }

    /**
     * A checked exception from a task is wrapped in a RuntimeException and rethrown on the main
     * thread, where the looper receives it.
     */
    private void run(Callable<Void> task) {
        handler.post(() -> {
            try {
                task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
