package app.progress;

import android.os.AsyncTask;

import com.syvanex.indianrailways.activities.BaseActivity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.live.ProgressDialog2;
import tasks.AsyncTaskBase;

/**
 * Shows progress, runs callback.doInBackground on a worker thread and may start a second worker
 * that races the first. The first worker to finish supplies the result, and the other one is not
 * stopped, so doInBackground must tolerate running on two threads at once.
 */
public class RacingLoadTask<T> extends AsyncTask<Object, Void, T> {
    public ProgressDialog2 progressDialog;
    public BaseActivity activity;
    public AsyncTaskBase callback;
    public boolean customProgress;
    public boolean allowSecondWorker;

    public RacingLoadTask(BaseActivity activity, AsyncTaskBase callback, boolean customProgress,boolean allowSecondWorker) {
        progressDialog = new ProgressDialog2();
        this.activity = activity;
        this.callback = callback;
        this.customProgress = customProgress;
        this.allowSecondWorker=allowSecondWorker;
    }

    /** Runs the callback's background work and records its result once done. */
    public class Worker implements Runnable {
        public volatile boolean finished;
        public T result;

        @Override
        public void run() {
            try {
               // A thrown exception leaves result null but still sets finished, so the race
               // returns null instead of waiting.
               result = (T) callback.doInBackground();
            } catch (Exception e) {
                e.printStackTrace();

            }
            finished = true;

        }
    }

    @Override
    public T doInBackground(Object... params) {

        long startTime = System.currentTimeMillis();
        boolean taskRunning = true;
        Worker workerT1 = new Worker();
        new Thread(workerT1).start();
        System.out.println("thread1 started");
        Worker workerT2 = null;
        do {

            try {
                // Polls every 50 ms, so a finished result is picked up up to about 50 ms late.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Worker 1 is checked first, so its result wins when both have finished.
            if (workerT1.finished) {
                System.out.println("Thread 1");
                return workerT1.result;
            } else if (workerT2 != null && workerT2.finished) {
                System.out.println("Thread 2");

                return workerT2.result;
            }

            // start a second worker once the first has run for more than 6 seconds
            long executionTime = System.currentTimeMillis() - startTime;
            long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(executionTime);
            // toSeconds truncates, so this first holds at 7000 ms elapsed (6999 ms gives 6). The
            // workerT2 null check caps the race at two workers.
            if (allowSecondWorker && timeInSeconds > 6 && workerT2 == null) {
                System.out.println("thread2 started");

                workerT2 = new Worker();
                new Thread(workerT2).start();
            }

        } while (taskRunning);

        return null;

    }


    @Override
    public void onPostExecute(T result) {
        super.onPostExecute(result);
        try {
            // When cancelled, onPostExecute is not called; onCancelled dismisses the dialog.
            if (!isCancelled()) {
                try {
                    if (customProgress) {
                        callback.hideProgress();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // result may be null when the winning worker threw.
                callback.onPostExecute(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(T result) {
        super.onCancelled(result);
        // Only the task's own dialog is dismissed: a custom progress may already belong to the
        // task that replaced this one.
        try {
            if (!customProgress) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Objects.requireNonNull(callback);
        if (customProgress) {
            callback.showProgress();
        } else {
            try {
                progressDialog.show(activity.getSupportFragmentManager(), "CustomProgress");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
