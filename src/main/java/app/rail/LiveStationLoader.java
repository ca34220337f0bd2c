package app.rail;

import android.view.View;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.fragments.LiveStationDetail;
import com.syvanex.indianrailways.models.LiveStationModel;

import org.json.JSONObject;

import tasks.AsyncTaskBase;

/**
 * Asks the railway service for the live times of the trains due at the detail screen's station, then
 * shows them in place of the timetable's. On failure the timetable's rows stay.
 */
public class LiveStationLoader extends AsyncTaskBase {
    public final LiveStationDetail fragment;

    public LiveStationLoader(LiveStationDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground() {
        try {
            JSONObject request = new JSONObject();
            request.put("StationCode", fragment.stationModel.StationFromCode);
            request.put("ViaStation", fragment.stationModel.ViaStation);
            request.put("Hours", 8);
            return new Gson().fromJson(MyApplication.getClient().postApi("live-station", request.toString()), LiveStationModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        LiveStationModel model = (LiveStationModel) result;
        if (model == null || model.liveStationModels == null || !fragment.isVisible()) {
            return;
        }
        for (LiveStationModel train : model.liveStationModels) {
            train.setColor();
        }
        // The adapter keeps the list it was made with, so the rows are replaced inside that list.
        fragment.stationModel.liveStationModels.clear();
        fragment.stationModel.liveStationModels.addAll(model.liveStationModels);
        fragment.refreshTrains();
    }

    @Override
    public void showProgress() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
