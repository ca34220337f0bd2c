/*
 * Opens live running status for a tapped row in the cancelled or rescheduled train list. It reads
 * the Train at the tapped position from the list's CancelledTrainAdapter and, when that row has a
 * train number, creates a LiveTrainLoader for it with the screen as owner.
 */
package app.rail;

import android.text.TextUtils;
import android.view.View;

import app.live.ItemClickListener;
import app.live.LiveTrainLoader;

import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.models.CancelledTrainModel;
import com.syvanex.indianrailways.models.Train;

public class CancelledTrainClickListener implements ItemClickListener {
    /** CancelledTrains or RescheduledTrains; its rows are read from the adapter setSearchData was given. */
    public final SearchableTrainListFragment screen;

    public CancelledTrainClickListener(SearchableTrainListFragment cancelledTrains) {
        this.screen = cancelledTrains;
    }

    @Override
    public void onItemClick(int position, View view) {
        // A wrong adapter type or an out-of-range position throws inside this block and is printed
        // instead of crashing.
        try {
            CancelledTrainAdapter adapter = (CancelledTrainAdapter) screen.recyclerView.getAdapter();
            if (adapter != null) {
                Train train = (CancelledTrainModel) adapter.items.get(position);
                // Rows without a train number are ignored.
                if (!TextUtils.isEmpty(train.TrainNumber)) {
                    new LiveTrainLoader(screen, train.TrainNumber, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
