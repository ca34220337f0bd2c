package app.live;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the shared thread pool, so a long task does not hold back the others.
 */
public class TaskExecutor {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
