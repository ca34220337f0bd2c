package tasks;

/**
 * Work handed to app.progress.ProgressLoadTask or RacingLoadTask: doInBackground runs on a worker
 * thread, onPostExecute on the main thread with its result. With custom progress the runner calls
 * showProgress before the work and hideProgress after it instead of showing its dialog.
 */
public abstract class AsyncTaskBase<T> {

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void showProgress() {
    }

    public void hideProgress() {
    }
}
