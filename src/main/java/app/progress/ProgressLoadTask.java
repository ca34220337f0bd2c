/*
 * Shows a progress indicator, runs the callback's doInBackground, then hides the indicator and
 * passes the result to the callback's onPostExecute. The customProgress flag picks either the
 * callback's own showProgress and hideProgress or a ProgressDialog2 shown through the activity's
 * fragment manager. The flag is read in both the pre and post steps, so the matching hide runs.
 */
package app.progress;

import com.syvanex.indianrailways.activities.BaseActivity;

import java.util.Objects;

import app.live.BackgroundTask;
import app.live.ProgressDialog2;
import tasks.AsyncTaskBase;

public class ProgressLoadTask<T> extends BackgroundTask<Object, Void, T> {
    public ProgressDialog2 progressDialog;
    public BaseActivity activity;
    public AsyncTaskBase callback;
    /**
     * Defaults to false, so the two-argument constructor uses the built-in dialog.
     */
    public boolean customProgress=false;
    public ProgressLoadTask(BaseActivity activity, AsyncTaskBase callback) {
        progressDialog = new ProgressDialog2();
        this.activity = activity;
        this.callback = callback;
    }

    public ProgressLoadTask(BaseActivity activity, AsyncTaskBase callback,boolean customProgress) {
        progressDialog = new ProgressDialog2();
        this.activity = activity;
        this.callback = callback;
        this.customProgress=customProgress;
    }



    @Override
    public T doInBackground2() {

            // Exceptions from doInBackground are not caught in this class.
            return (T) callback.doInBackground();

    }

    @Override
    public void onPostExecute2(T result) {
        try {
                try {
                if(customProgress)
                {
                    callback.hideProgress();
                }
                else
                {
                progressDialog.dismiss();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If hiding the progress throws, onPostExecute still runs. Either failure is only
                // printed.
                callback.onPostExecute(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute2() {
        // Throws NullPointerException before any progress is shown when no callback was given.
        Objects.requireNonNull(callback);
        if(customProgress)
        {
            callback.showProgress();
        }
        else {
            // A failure to show the dialog is printed and not rethrown.
            try {
                progressDialog.show(activity.getSupportFragmentManager(), "CustomProgress");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
