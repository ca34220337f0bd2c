/*
 * Looks a train up by number in the background. Then it either reports that no route is available,
 * or stores the train on the locator and builds the station spinner from it.
 */
package app.rail;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.fragments.PlatformLocator;
import com.syvanex.indianrailways.models.Train;

import database.TrainDatabaseHelper;
import tasks.AsyncTaskBase;

/**
 * Loads a train with its stops from the offline timetable, then fills the platform locator's station
 * spinner.
 */
public class PlatformLoader extends AsyncTaskBase {
    public final PlatformLocator locator;
    public final String trainNumber;

    public PlatformLoader(PlatformLocator locator, String trainNumber) {
        this.locator = locator;
        this.trainNumber = trainNumber;
    }

    @Override
    public Object doInBackground() {
        return TrainDatabaseHelper.getInstance().getTrain(trainNumber, null, null, false);
    }

    @Override
    public void onPostExecute(Object result) {
        Train train = (Train) result;
        // A missing train, null routes and an empty route list all give the same
        // route_not_available error, and selectedTrain keeps its earlier value.
        if (train == null || train.routes == null || train.routes.isEmpty()) {
            locator.showError(locator.getString(R.string.route_not_available));
            return;
        }
        // Stored before setupStationSpinner runs, since that call receives only the locator.
        // PlatformSelectListener later reads selectedTrain.routes by spinner position.
        locator.selectedTrain = train;
        PlatformLocator.setupStationSpinner(locator);
    }
}
