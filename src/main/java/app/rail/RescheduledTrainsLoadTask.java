/*
 * Loads the rescheduled or diverted train list for the RescheduledTrains fragment and fills its
 * views. The background step serializes the fragment's current model to JSON and sends it to the
 * client call that matches the fragment's trainType. The result step reads a pair whose first
 * element is an error message and whose second is a JSON payload. It parses the payload back into
 * the fragment's model, stores the train list in the database, and shows either the searchable
 * list or an error message.
 */
package app.rail;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.fragments.RescheduledTrains;
import com.syvanex.indianrailways.models.CancelledTrainModel;

import java.util.Date;

import tasks.AsyncTaskBase;
import app.live.TrainHelperUtils;
import database.TrainDatabaseHelper;

public class RescheduledTrainsLoadTask extends AsyncTaskBase {
    public final RescheduledTrains fragment;

    public RescheduledTrainsLoadTask(RescheduledTrains fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground() {
        // Any mode other than RESCHEDULED takes the diverted-trains call.
        if (this.fragment.trainType == CancelledTrainAdapter.DisplayMode.RESCHEDULED) {
            try {
                return MyApplication.getClient().fetchRescheduledTrains(new Gson().toJson(this.fragment.model));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return MyApplication.getClient().fetchDivertedTrains(new Gson().toJson(this.fragment.model));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is reached only when the client call throws.
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        Pair result = (Pair) o;
        // All updates are skipped when the fragment is no longer visible, so a result that arrives
        // after leaving the screen changes nothing, not even the database.
        if (this.fragment.isVisible()) {
            // A non-empty first element is treated as an error and takes priority even if a
            // payload is present.
            if (!TextUtils.isEmpty((CharSequence) result.first)) {
                this.fragment.showError((String) result.first);
                this.fragment.empty_state_view.setVisibility(View.VISIBLE);
            } else {
                // The parsed response replaces the model that was sent, so the next load posts
                // this newer state.
                this.fragment.model = new Gson().fromJson((String) result.second, CancelledTrainModel.class);
                if (this.fragment.model != null) {
                    TrainDatabaseHelper.getInstance().updateCancelledTrains(fragment.model.cancelledTrainModels);
                    this.fragment.heading.setText(this.fragment.model.Heading);
                    Date selectedDate = this.fragment.model.selectedDate;
                    if (selectedDate != null) {
                        this.fragment.model.selectedDate = selectedDate;
                        this.fragment.date.setText(TrainHelperUtils.formatDate(selectedDate, 4));
                    }
                    // A missing or empty list hides the recycler view and shows the model's
                    // DivertedReshError text together with the empty-state view.
                    if (this.fragment.model.cancelledTrainModels == null || this.fragment.model.cancelledTrainModels.size() <= 0) {
                        this.fragment.recyclerView.setVisibility(View.GONE);
                        this.fragment.errorText.setVisibility(View.VISIBLE);
                        this.fragment.errorText.setText(this.fragment.model.DivertedReshError);
                        this.fragment.empty_state_view.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.fragment.empty_state_view.setVisibility(View.GONE);
                    this.fragment.recyclerView.setVisibility(View.VISIBLE);
                    this.fragment.errorText.setVisibility(View.GONE);
                    CancelledTrainAdapter adapter = new CancelledTrainAdapter(this.fragment.model.cancelledTrainModels, this.fragment.trainType, new CancelledTrainClickListener(this.fragment));
                    this.fragment.adapter = adapter;
                    this.fragment.recyclerView.setAdapter(adapter);
                    // Registers the list with the search menu so that typing filters on the
                    // TrainName and TrainNumber fields, with the train-number-or-name hint.
                    this.fragment.setSearchData(this.fragment.recyclerView, this.fragment.searchErrorText, this.fragment.model.cancelledTrainModels, new String[]{"TrainName", "TrainNumber"}, this.fragment.getString(R.string.train_number_name));
                }
            }
        }
    }
}
