/*
 * Action from the main screen that puts a newly made TrainSchedule screen in place through the
 * main fragment's activity when it is picked. The fragment is kept only for that activity.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.MainFragment;
import com.syvanex.indianrailways.fragments.TrainSchedule;

public class TrainScheduleOpener implements ActionCallback {
    public final MainFragment fragment;

    public TrainScheduleOpener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        BaseActivity.replaceFragment(fragment.activity, new TrainSchedule(), true);
    }
}
