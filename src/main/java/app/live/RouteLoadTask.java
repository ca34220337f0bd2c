/*
 * Runs the schedule load started by RouteLoadRequest: doInBackground looks up the train for the
 * request's from and to codes and keeps it in fetchedTrain; onPostExecute, while the fragment is
 * visible, either shows an error or saves the train offline, calls showAdIfReady and replaces the
 * screen with RouteBase.
 */
package app.live;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import database.TrainDatabaseHelper;
import tasks.AsyncTaskBase;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.RouteBase;
import com.syvanex.indianrailways.models.Train;

/**
 * Fetches the full (non-live) train schedule and navigates to RouteBase.
 */
public class RouteLoadTask extends AsyncTaskBase {
    public final RouteLoadRequest request;
    public Train fetchedTrain;
    public final Train train;

    public RouteLoadTask(RouteLoadRequest request, Train train) {
        super();
        this.request = request;
        this.train = train;
    }

    @Override
    public Object doInBackground() {
        // Get complete schedule, not live
        fetchedTrain = TrainDatabaseHelper.getInstance().
                getTrain(train.TrainNumber, request.fromCode, request.toCode, false);

        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!request.fragment.isVisible()) return;
        if (fetchedTrain == null) {
            request.fragment.showError(request.fragment.getString(R.string.route_not_available));
        } else {
            SaveScheduleTask saveScheduleTask = new SaveScheduleTask(request, fetchedTrain);
            // The offline save runs on its own thread, so its database writes do not delay the
            // screen change that follows.
            new Thread(saveScheduleTask).start();

            request.activity.app.showAdIfReady(request.activity);
            Bundle b = new Bundle();
            // RouteBase receives the train under "train" and, when present, the PnrModel under
            // "pnrModel".
            b.putSerializable("train", fetchedTrain);
            if (request.pnrModel != null) {
                b.putSerializable("pnrModel", request.pnrModel);
            }
            Fragment f = new RouteBase();
            f.setArguments(b);
            BaseActivity.replaceFragment(request.activity, f, true);
        }
    }
}
