package tracker;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvanex.indianrailways.R;

import java.util.ArrayList;
import java.util.List;

import network.RequestWrapper;

/**
 * The alarm markers drawn over the live route list, one per alarm and row. markerSlots is keyed by
 * adapter position, each slot's markerViews by alarm id. Hidden views go to recycledViews and are
 * reused by addMarker.
 */
public class AlarmMarkerManager {
    public SparseArray<MarkerSlot> markerSlots = new SparseArray<>();
    public List<View> recycledViews = new ArrayList<>();
    public MarkerListener listener;
    public ViewGroup container;

    public AlarmMarkerManager(View container) {
        this.container = (ViewGroup) container;
    }

    /**
     * Gives the row a hidden marker for the alarm; showMarker places it.
     */
    public void addMarker(int position, int alarmId) {
        MarkerSlot slot = markerSlots.get(position);
        if (slot == null) {
            slot = new MarkerSlot();
            markerSlots.put(position, slot);
        }
        if (slot.markerViews.get(alarmId) == null) {
            View view;
            if (recycledViews.size() > 0) {
                view = recycledViews.remove(recycledViews.size() - 1);
            } else {
                view = createMarkerView();
            }
            view.setVisibility(View.GONE);
            slot.markerViews.put(alarmId, view);
        }
    }

    /**
     * Shows the row's marker of the alarm at y of the container.
     */
    public void showMarker(int y, int position, int alarmId) {
        MarkerSlot slot = markerSlots.get(position);
        if (slot == null) {
            return;
        }
        View view = slot.markerViews.get(alarmId);
        if (view != null) {
            view.setTranslationY(y - view.getHeight() / 2f);
            view.setVisibility(View.VISIBLE);
        }
    }

    public final View createMarkerView() {
        Context context = container.getContext();
        TextView marker = new TextView(context);
        marker.setText(context.getString(R.string.alarm));
        marker.setTextColor(ContextCompat.getColor(context, R.color.white));
        marker.setBackgroundColor(ContextCompat.getColor(context, R.color.pnr_red));
        int padding = RequestWrapper.dpToPx(2);
        marker.setPadding(padding, padding, padding, padding);
        // At the row's end, clear of the train's marker on the track.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(marker, params);
        return marker;
    }

    public static class MarkerSlot {
        public SparseArray<View> markerViews = new SparseArray<>();
    }

    public interface MarkerListener {
    }
}
