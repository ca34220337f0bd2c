package app.rail;

import android.os.Bundle;
import android.view.View;

import com.syvanex.indianrailways.fragments.LiveTrainDetails;

import app.live.ItemClickListener;
import app.live.LiveTrainLoader;

public class RouteLiveStatusListener implements ItemClickListener {
    public final LiveTrainDetails fragment;

    public RouteLiveStatusListener(LiveTrainDetails fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the live status of the shown train for the date chosen on the screen, whichever stop's
     * button was tapped.
     */
    @Override
    public void onItemClick(int position, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("trainNumber", fragment.train.TrainNumber);
        bundle.putSerializable("DepartingDate", fragment.selectedDate);
        new LiveTrainLoader(fragment, bundle);
    }
}
