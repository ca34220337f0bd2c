package app.rail;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.fragments.TrainList;

/**
 * Sends both selection and reselection of a tab to TrainList.selectDate with the tab's position,
 * so tapping the current tab again repeats the selection; unselection does nothing.
 */
public class TrainTabListener implements TabLayout.OnTabSelectedListener {
    public final TrainList trainList;

    public TrainTabListener(TrainList trainList) {
        this.trainList = trainList;
    }

    public void onTabReselected(TabLayout.Tab tab) {
        TrainList.selectDate(trainList, tab.getPosition());
    }

    public void onTabSelected(TabLayout.Tab tab) {
        TrainList.selectDate(trainList, tab.getPosition());
    }

    public void onTabUnselected(TabLayout.Tab arg0) {
    }
}
