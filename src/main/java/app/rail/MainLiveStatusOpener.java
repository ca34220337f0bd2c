package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.MainFragment;
import com.syvanex.indianrailways.fragments.SpotTrainTab;

/**
 * Live train status tile: opens the spot-train screen (find a train by number or name, between two
 * stations, or from the recent list).
 */
public class MainLiveStatusOpener implements ActionCallback {
    public final MainFragment fragment;

    public MainLiveStatusOpener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        BaseActivity.replaceFragment(fragment.activity, new SpotTrainTab(), true);
    }
}
