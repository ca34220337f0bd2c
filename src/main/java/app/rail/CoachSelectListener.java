package app.rail;

import android.view.View;
import android.widget.AdapterView;

import com.syvanex.indianrailways.fragments.CoachDetail;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.List;
import java.util.Set;

/**
 * Shows the coach order at the chosen station. Each reversal station up to and including it turns
 * the rake round, so after an odd number of them the strip shows CoachDetail's reversed list.
 */
public class CoachSelectListener implements AdapterView.OnItemSelectedListener {
    public final CoachDetail coachDetail;

    public CoachSelectListener(CoachDetail coachDetail) {
        this.coachDetail = coachDetail;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int reversals = 0;
        Set<String> reversalSet = coachDetail.train.getReversalSet();
        if (reversalSet != null) {
            for (int index = 0; index <= position; index++) {
                if (reversalSet.contains(coachDetail.train.routes.get(index).StationCode.toUpperCase())) {
                    reversals++;
                }
            }
        }
        List<TrainRoute.Coach> coaches = reversals % 2 == 0 ? coachDetail.coachList : coachDetail.displayCoaches;
        if (coachDetail.adapter.coaches != coaches) {
            coachDetail.adapter.coaches = coaches;
            coachDetail.adapter.selectedPosition = -1;
            coachDetail.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
