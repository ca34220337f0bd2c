/*
 * Action from the main screen that replaces the current screen in the main fragment's activity
 * with a new SeatMap each time it is picked.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.MainFragment;
import com.syvanex.indianrailways.fragments.SeatMap;

public class SeatMapOpener implements ActionCallback {
    public final MainFragment fragment;

    public SeatMapOpener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        BaseActivity.replaceFragment(fragment.activity, new SeatMap(), true);
    }
}
