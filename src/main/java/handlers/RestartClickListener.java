package handlers;

import android.content.DialogInterface;

import com.syvanex.indianrailways.activities.MainActivity;

/**
 * Restart button of the update-downloaded dialog: installs the downloaded update, which restarts
 * the app.
 */
public class RestartClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RestartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateManager.completeUpdate();
    }
}
