package app.rail;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.fragments.TrainList;

/**
 * Runnable that selects the given tab when run. The TrainList argument is not stored.
 */
public class TabSelectRunnable implements Runnable {
    public final TabLayout.Tab tab;

    public TabSelectRunnable(TrainList trainList, TabLayout.Tab tab) {
        this.tab = tab;
    }

    public void run() {
        tab.select();
    }
}
