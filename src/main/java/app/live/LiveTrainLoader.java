/*
 * Loads a train's live running model in doInBackground as soon as an instance is built, then in
 * onPostExecute either shows an error or opens LiveTrainOptimized with a Bundle holding
 * "trainNumber" and, when a PnrModel was given, "pnrNumber". When built with a Bundle the number
 * comes from args; otherwise the train is first looked up in TrainDatabaseHelper. Each run
 * replaces the fragment's pendingCallback and flags the task it held as cancelled.
 */
package app.live;

import android.os.Bundle;

import app.progress.ProgressLoadTask;
import app.rail.BaseSearchFragment;
import database.TrainDatabaseHelper;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.Train;

import tasks.AsyncTaskBase;

public class LiveTrainLoader {
    public BaseSearchFragment fragment;
    public BaseActivity activity;
    public String trainNumber, fromCode, toCode;
    public PnrModel pnrModel;
    public Bundle args;

    // Only the train number is used by this constructor
    public LiveTrainLoader(BaseSearchFragment fragment, String trainNumber, String fromCode, String toCode) {
        this.fragment = fragment;
        this.activity = fragment.activity;
        this.trainNumber = trainNumber;
        // With the codes and PnrModel null, the database lookup runs with null codes and no
        // "pnrNumber" is added.
        this.fromCode = null;
        this.toCode = null;
        this.pnrModel = null;

        // Called last so that every field the task reads is already assigned.
        loadLiveTrain();
    }

    public LiveTrainLoader(BaseSearchFragment fragment, String trainNumber, String fromCode, String toCode, PnrModel pnrModel) {
        this.fragment = fragment;
        this.activity = fragment.activity;
        this.trainNumber = trainNumber;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.pnrModel = pnrModel;

        loadLiveTrain();
    }

    public LiveTrainLoader(BaseSearchFragment fragment, Bundle args) {
        this.fragment=fragment;
        this.activity = fragment.activity;
        // trainNumber, the codes and pnrModel stay null, so the number is read from args and no
        // "pnrNumber" is added.
        this.args = args;

        loadLiveTrain();
    }

    // Loads the live train in the background, then opens the live screen.
    public final void loadLiveTrain() {
        try {
            BackgroundTask task = new ProgressLoadTask<LiveListModel>(activity, new AsyncTaskBase() {
                // Filled in doInBackground and read in onPostExecute; doInBackground itself
                // returns null.
                public LiveListModel liveModel;

                @Override
                public Object doInBackground() {
                    if (args != null) {
                        liveModel = TrainHelperUtils.getLiveTrainModel(args.getString("trainNumber"));
                    } else {
                        Train mCurrentTrain = TrainDatabaseHelper.getInstance().getTrain(trainNumber, fromCode, toCode, true);
                        if (mCurrentTrain != null) {
                            liveModel = TrainHelperUtils.getLiveTrainModel(mCurrentTrain.TrainNumber);
                        }
                    }

                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    // A result arriving after the fragment is hidden is dropped without any
                    // message.
                    if (fragment.isVisible()) {
                        if (liveModel == null) {
                            fragment.showError(fragment.getString(R.string.live_not_available));
                        } else {
                            if (args == null) {
                                // When the train came from a lookup there is no Bundle yet, so one
                                // is built from the loaded model's number.
                                args = new Bundle();
                                args.putString("trainNumber", liveModel.TrainNumber);
                            }

                            if (pnrModel != null) {
                                args.putString("pnrNumber", pnrModel.PnrNumber);
                            }
                            // If showAdIfReady returns true, the Bundle and model are stored on
                            // the activity instead of the screen being opened here.
                            if (activity.app.showAdIfReady(activity)) {
                                activity.savedState = args;
                                activity.liveList = liveModel;
                            } else {
                                BaseActivity.commitFragment(activity, LiveTrainOptimized.newInstance(args), true,false, 1);
                            }
                        }
                    }
                }
            }, false);
            // Flags the earlier task so that, under BackgroundTask's cancelled check, its
            // onPostExecute2 is skipped.
            if (fragment.pendingCallback != null) {
                fragment.pendingCallback.cancelled = true;
            }
            fragment.pendingCallback = task;
            task.execute2();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
