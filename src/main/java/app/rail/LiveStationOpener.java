/*
 * Action that opens the LiveStation screen in the main fragment's activity when it is picked from
 * the main screen.
 */
package app.rail;

import callbacks.ActionCallback;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.LiveStation;
import com.syvanex.indianrailways.fragments.MainFragment;

public class LiveStationOpener implements ActionCallback {
    public final MainFragment fragment;

    public LiveStationOpener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected() {
        // A new LiveStation instance is made on every pick.
        BaseActivity.replaceFragment(fragment.activity, new LiveStation(), true);
    }
}
