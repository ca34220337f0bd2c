package app.rail;

import android.view.View;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.fragments.PNRForm;

import app.adapter.PnrHistoryAdapter;
import app.live.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the saved PNR history and shows it in PNRForm. The three overridden hooks show the
 * progress bar, build the ordered list, then hide progress and install a new PnrHistoryAdapter.
 * That adapter is stored in form.presenter, and its click handling goes through a
 * PnrItemClickListener bound to this task.
 */
public class PnrLoadTask extends BackgroundTask {
    public final PNRForm form;

    public PnrLoadTask(PNRForm form) {
        this.form = form;
    }

    @Override
    public void onPreExecute2() {
        form.progressBar.setVisibility(View.VISIBLE);
        form.recyclerView.setVisibility(View.INVISIBLE);
    }

    // Upcoming trips come first (earliest first), followed by previous trips (latest first).
    @Override
    public Object doInBackground2() {
        try {
            List<PnrHistory> all = PnrHistory.getAll(false);
            // An empty history returns null, as does any failure; onPostExecute2 treats both as an
            // empty list.
            if (all.size() > 0) {
                List<PnrHistory> upCommings = new ArrayList<>();
                List<PnrHistory> prevTrips = new ArrayList<>();
                for (PnrHistory history : all) {
                    // Splits the entries into two groups by isPreviousTrip before sorting each
                    // group separately.
                    if (history.isPreviousTrip()) {
                        prevTrips.add(history);
                    } else {
                        upCommings.add(history);
                    }
                }
                Collections.sort(upCommings, new DepartureAscComparator(this));
                Collections.sort(prevTrips, new DepartureDescComparator(this));
                // Only the first previous trip gets a heading, marking where that section starts.
                // For example, upcoming departures on days 5 and 2 and previous ones on days 1 and
                // 3 end up ordered 2, 5, 3 with the heading, then 1.
                if (prevTrips.size() > 0) {
                    prevTrips.get(0).heading = this.form.getString(R.string.previous_trips);
                }
                // The fetched list is reused as the result container.
                all.clear();
                all.addAll(upCommings);
                all.addAll(prevTrips);
                return all;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute2(Object object) {
        List<PnrHistory> items = (List) object;
        try {
            // Progress is hidden even when the fragment is no longer visible, but the list is only
            // replaced while it is visible.
            form.progressBar.setVisibility(View.GONE);
            form.recyclerView.setVisibility(View.VISIBLE);
            if (form.isVisible()) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                PNRForm.updateClearAllVisibility(form, items);

                PNRForm pNRForm = form;
                // The adapter is kept in form.presenter because PnrItemClickListener reads and
                // edits its items.
                pNRForm.recyclerView.setAdapter(pNRForm.presenter = new PnrHistoryAdapter(pNRForm, items, new PnrItemClickListener(this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
