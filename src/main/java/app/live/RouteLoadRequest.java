package app.live;

import app.progress.ProgressLoadTask;
import app.rail.BaseSearchFragment;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.Train;

/**
 * Loads the full schedule of the selected train in the background and
 * opens the route screen.
 *
 * <pre>
 *     new RouteLoadRequest(this, train, fromCode, toCode, pnrModel);
 * </pre>
 */
public class RouteLoadRequest {
    public BaseSearchFragment fragment;
    public BaseActivity activity;
    public String fromCode;
    public String toCode;
    public PnrModel pnrModel;

    /**
     * The load starts in the constructor; the instance itself is only handed to RouteLoadTask.
     */
    public RouteLoadRequest(BaseSearchFragment fragment, Train train, String fromCode, String toCode, PnrModel pnrModel) {
        this.fragment = fragment;
        this.activity = fragment.activity;
        this.fromCode = fromCode;
        this.toCode = toCode;
        this.pnrModel = pnrModel;

        BackgroundTask task = new ProgressLoadTask<Boolean>(activity, new RouteLoadTask(this, train));
        // The previous task on the fragment is marked cancelled so its result is skipped, and this
        // task becomes the pending one.
        if (fragment.pendingCallback != null) fragment.pendingCallback.cancelled = true;
        fragment.pendingCallback = task;
        task.execute2();
    }
}
