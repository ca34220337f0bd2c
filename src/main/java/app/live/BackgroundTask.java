package app.live;

import android.os.Handler;

/**
 * Lightweight replacement for AsyncTask.
 * Executes work on a background thread and posts results to the main thread.
 *
 * <p>Store the returned task in a field and set {@code task.cancelled = true}
 * to skip {@link #onPostExecute2(Object)}.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * A Handler built without a Looper binds to the constructing thread, so tasks must be created
     * on the main thread for onPostExecute2 to run there.
     */
    public Handler handler = new Handler();
    /**
     * Checked on the worker and again when the posted result runs, so cancelling after the post
     * still skips onPostExecute2.
     */
    public boolean cancelled;

    /**
     * Override this to run work on a background thread.
     */
    public abstract Result doInBackground2();

    /**
     * Override this to handle the result on the main thread.
     * Default implementation is no-op.
     */
    public void onPostExecute2(Result result) {
    }

    /**
     * Override to run before doInBackground (optional).
     */
    public void onPreExecute2() {
    }

    /**
     * Start execution on a background thread.
     * Returns {@code this} for caller-managed cancellation:
     * <pre>
     * BackgroundTask t = new MyTask().execute2();
     * // later…
     * t.cancelled = true;
     * </pre>
     */
    public BackgroundTask execute2() {
        // Runs synchronously on the caller's thread before the worker starts.
        onPreExecute2();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cancelling never stops this call; it only drops the result. An exception here
                // ends the thread with no callback.
                final Result result = doInBackground2();
                if (!cancelled) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                onPostExecute2(result);
                            }
                        }
                    });
                }
            }
        }).start();
        return this;
    }
}
