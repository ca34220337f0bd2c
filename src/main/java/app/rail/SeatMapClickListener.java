/*
 * Opens the seat map view for a tapped row. Rows whose entry has no coachItem do nothing.
 * Otherwise it calls the app's showAdIfReady and passes the whole entry, as the serializable
 * seatMapModel argument with a showToolBar flag, to a new SeatMapView that replaces the current
 * fragment.
 */
package app.rail;

import android.os.Bundle;
import android.view.View;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.SeatMap;
import com.syvanex.indianrailways.fragments.SeatMapView;

import app.live.ItemClickListener;

public class SeatMapClickListener implements ItemClickListener {
    public final SeatMap seatmap;

    public SeatMapClickListener(SeatMap seatmap) {
        this.seatmap = seatmap;
    }

    @Override
    public void onItemClick(int itemPosition, View v) {
        if (seatmap.adapter.seatMaps.get(itemPosition).coachItem != null) {
            BaseActivity activity = seatmap.activity;
            activity.app.showAdIfReady(activity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("seatMapModel", seatmap.adapter.seatMaps.get(itemPosition));
            bundle.putString("showToolBar", "showToolBar");
            SeatMapView seatMapView = SeatMapView.newInstance(bundle);
            BaseActivity.replaceFragment(seatmap.activity, seatMapView, true);
        }
    }
}
