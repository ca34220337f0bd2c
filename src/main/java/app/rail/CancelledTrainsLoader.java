/*
 * Sends the fragment's current model to the client as JSON in the background, then reads the reply
 * as a Pair of error text and model JSON. A successful reply replaces the fragment's model and the
 * stored cancelled trains, then shows either the empty state or a searchable list.
 */
package app.rail;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.CancelledTrainAdapter;
import com.syvanex.indianrailways.fragments.CancelledTrains;
import com.syvanex.indianrailways.models.CancelledTrainModel;

import app.live.TrainHelperUtils;
import database.TrainDatabaseHelper;
import tasks.AsyncTaskBase;

/**
 * Loads the trains cancelled fully (CancelType EC) or partially (EPC) on the model's selected date,
 * then fills the heading, the date and the list.
 */
public class CancelledTrainsLoader extends AsyncTaskBase {
    public final CancelledTrains fragment;

    public CancelledTrainsLoader(CancelledTrains fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground() {
        // The whole model goes out as the request, so what it holds at this moment chooses what
        // comes back.
        return MyApplication.getClient().fetchCancelledTrains(new Gson().toJson(fragment.model));
    }

    @Override
    public void onPostExecute(Object o) {
        Pair<String, String> result = (Pair<String, String>) o;
        // A result that arrives after the screen stops being visible is dropped, so its views are
        // never touched.
        if (!fragment.isVisible()) {
            return;
        }
        // Error text wins over any reply body: the message and empty state show, and the list is
        // left as it was.
        if (!TextUtils.isEmpty(result.first)) {
            fragment.showError(result.first);
            fragment.empty_state_view.setVisibility(View.VISIBLE);
            return;
        }
        CancelledTrainModel model = new Gson().fromJson(result.second, CancelledTrainModel.class);
        // Gson gives null for a null or empty reply, and then nothing on screen changes.
        if (model == null) {
            return;
        }
        // The parsed model replaces the old one, so the next load sends this one.
        fragment.model = model;
        // Saved before the emptiness check below, so updateCancelledTrains can receive a null
        // list.
        TrainDatabaseHelper.getInstance().updateCancelledTrains(model.cancelledTrainModels);
        fragment.heading.setText(model.Heading);
        // Without a selectedDate the previous date text stays.
        if (model.selectedDate != null) {
            fragment.date.setText(TrainHelperUtils.formatDate(model.selectedDate, 4));
        }
        // Null and empty lists both count as empty. For example, zero trains show the empty view
        // and hide the list.
        boolean empty = model.cancelledTrainModels == null || model.cancelledTrainModels.isEmpty();
        fragment.empty_state_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        // A new adapter in CANCELLED mode is built on every successful load, and taps go to
        // CancelledTrainClickListener.
        fragment.adapter = new CancelledTrainAdapter(model.cancelledTrainModels, CancelledTrainAdapter.DisplayMode.CANCELLED, new CancelledTrainClickListener(fragment));
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Search matches rows on the TrainName and TrainNumber fields.
        fragment.setSearchData(fragment.recyclerView, fragment.searchErrorText, model.cancelledTrainModels, new String[]{"TrainName", "TrainNumber"}, fragment.getString(R.string.train_number_name));
    }
}
