/*
 * Scrolls a RecyclerView of route rows to a target row, first expanding a collapsed parent row
 * when the target sits under one. scrollToAlarm and scrollToCurrent each turn lookups in the
 * LiveOptimizeAdapter's model into a row index, then post a SmoothScrollRunnable 200 ms later on
 * the shared handler. Each new request flags the pending runnable cancelled before replacing it,
 * so only the latest one scrolls. The runnable waits in 200 ms steps until the list is idle, then
 * shifts the target back by half the visible rows and snaps it to the top. Caught exceptions are
 * printed and leave the list unscrolled.
 */
package app.live;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.syvanex.indianrailways.adapter.LiveOptimizeAdapter;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.StationAlarmHelper;

public class LiveRouteScroller {
    /**
     * Handler() binds to the Looper of the constructing thread, so this object must be built on a
     * thread that has one.
     */
    public Handler handler = new Handler();
    public RecyclerView recyclerView;
    public SmoothScrollRunnable pendingScroll;

    public LiveRouteScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void scrollToAlarm(LiveOptimizeAdapter adapter, StationAlarmHelper alarmHelper, AlarmModel alarm) {
        if (alarmHelper == null || alarm == null)
            return;

        try {
            if (alarmHelper.newStationAlarms != null) {
                int alarmAtPosition = -1;
                // Alarms are matched by Id, so a later alarm with the same Id is tried when an
                // earlier match cannot be placed in the list.
                for (AlarmModel mAlarm : alarmHelper.newStationAlarms) {
                    // Find the given alarm
                    if (mAlarm.Id == alarm.Id) {
                        LiveListModel.LiveRoute routeToScrollTo = null;
                        // An alarm's first station is either a top-level row keyed in
                        // intermediateRouteMap, whose pair holds the row in first, or a child row
                        // keyed in interLiveRouteMap.
                        if (adapter.model.intermediateRouteMap.containsKey(mAlarm.AlarmFirstStation)) {
                            routeToScrollTo = adapter.model.intermediateRouteMap.get(mAlarm.AlarmFirstStation).first;
                        } else if (adapter.model.interLiveRouteMap.containsKey(mAlarm.AlarmFirstStation)) {
                            LiveListModel.LiveRoute liveRoutex = adapter.model.interLiveRouteMap.get(mAlarm.AlarmFirstStation);
                            routeToScrollTo = liveRoutex;
                        }

                        if (routeToScrollTo == null) {
                            continue;
                        }
                        LiveListModel.LiveRoute parRoute = routeToScrollTo.parentLiveRoute;
                        if (parRoute == null) {
                            alarmAtPosition = adapter.findPosition(routeToScrollTo);
                            if (alarmAtPosition == -1)
                                continue;
                            else {
                                break;
                            }
                        } else {
                            // Expand the parent
                            if (!parRoute.isExpanded) {
                                // A child row has a position only while its parent is expanded, so
                                // the parent is toggled open first; if it is still collapsed
                                // afterwards the alarm is skipped.
                                adapter.toggleExpansion(parRoute, adapter.findPosition(parRoute));
                            }
                            if (!parRoute.isExpanded)
                                continue;
                            alarmAtPosition = adapter.findPosition(routeToScrollTo);
                            if (alarmAtPosition == -1)
                                continue;
                            else break;
                        }
                    }
                }
                if (alarmAtPosition != -1) {
                    if (alarmAtPosition < adapter.model.routes.size()) {
                        // Cancel any pending scroll
                        if (pendingScroll != null) {
                            // Flagging rather than removing the old runnable makes it skip both
                            // its scroll and its retry.
                            pendingScroll.cancelled = true;
                        }
                        pendingScroll = new SmoothScrollRunnable(alarmAtPosition);
                        handler.postDelayed(pendingScroll, 200);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean scrollToCurrent(boolean expand, LiveOptimizeAdapter adapter) {
        if (adapter == null)
            return false;

        try {
            if (adapter.model.curStn != null) {
                int currentPos = -1;

                // Here the current station is a top-level row, and only top-level rows are
                // compared, by jumping over an expanded row and all its children. With routes [A
                // expanded with 2 children, a1, a2, B], i goes 0 then 3, so a1 and a2 are never
                // compared.
                if (adapter.model.intermediateRouteMap.containsKey(adapter.model.curStn.StationCode)) {
                    int mCount = adapter.model.routes.size();
                    int i = 0;

                    while (i < mCount) {
                        LiveListModel.LiveRoute r = adapter.model.routes.get(i);
                        if (r.StationCode.equals(adapter.model.curStn.StationCode)) {
                            currentPos = i;
                            break;
                        }
                        // The jump assumes an expanded row's children directly follow it and that
                        // every expanded row is a key of intermediateRouteMap; otherwise get
                        // returns null and the exception is caught, returning false.
                        i += r.isExpanded ? (1 + adapter.model.intermediateRouteMap.get(r.StationCode).second.size()) : 1;
                    }
                } else if (adapter.model.interLiveRouteMap.containsKey(adapter.model.curStn.StationCode)) {
                    int mCount = adapter.model.routes.size();
                    int i = 0;
                    // Here the current station is a child row, and the walk looks for its parent
                    // among the top-level rows.
                    LiveListModel.LiveRoute parRoute = adapter.model.interLiveRouteMap.get(adapter.model.curStn.StationCode).parentLiveRoute;
                    while (i < mCount) {
                        LiveListModel.LiveRoute r = adapter.model.routes.get(i);
                        if (r.StationCode.equals(parRoute.StationCode)) {
                            // With expand false, a collapsed parent is itself the scroll target
                            // and the list is left unchanged.
                            if (!expand && !parRoute.isExpanded) {
                                // Scroll to the collapsed parent
                                currentPos = i;
                                break;
                            }
                            if (!parRoute.isExpanded) {
                                // Expand the parent
                                adapter.toggleExpansion(r, i);
                                // Expanding inserts the children, so the row count is re-read;
                                // with the old count the scan below would stop short of rows
                                // pushed past the old end.
                                mCount = adapter.model.routes.size();
                            }
                            //While loop from next position
                            for (int j = i + 1; j < mCount; j++) {
                                if (adapter.model.routes.get(j).StationCode.equals(adapter.model.curStn.StationCode)) {
                                    currentPos = j;
                                    break;
                                }
                            }
                            if (currentPos != -1)
                                break;
                        }
                        i += r.isExpanded ? (1 + adapter.model.intermediateRouteMap.get(r.StationCode).second.size()) : 1;
                    }
                }

                if (currentPos != -1) {
                    if (currentPos < adapter.model.routes.size()) {
                        if (pendingScroll != null) {
                            pendingScroll.cancelled = true;
                        }
                        pendingScroll = new SmoothScrollRunnable(currentPos);
                        handler.postDelayed(pendingScroll, 200);
                        // Returns true only when a scroll was posted; every other path, including
                        // a caught exception, returns false.
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public class SmoothScrollRunnable implements Runnable {
        public int targetPosition;
        /**
         * Checked both before scrolling and before reposting, so a cancelled runnable neither
         * scrolls nor keeps retrying.
         */
        public boolean cancelled;

        public SmoothScrollRunnable(int position) {
            this.targetPosition = position;
        }

        @Override
        public void run() {
            try {
                // While the list is dragging or settling, the runnable reposts itself every 200 ms
                // until the list is idle or the runnable is cancelled.
                if (!cancelled && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (lastPos > firstPos) {
                        // Scroll the target element to center
                        int diff = lastPos - firstPos;
                        if (diff > 1) {
                            // Shifts the target back by half the visible span so that, once
                            // snapped to the top, it lands near the middle. With rows 10 to 20
                            // visible, diff is 10 and target 30 becomes 25; a target of 3 would
                            // give -2, so it stays 3.
                            int pos = targetPosition - (diff / 2);
                            if (pos >= 0)
                                targetPosition = pos;
                        }
                    }

                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                        @Override
                        public int getVerticalSnapPreference() {
                            // Align the target item with the top of the list
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    };
                    smoothScroller.setTargetPosition(targetPosition);
                    recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                } else if (!cancelled) {
                    handler.postDelayed(this, 200);  // Try again in 200ms
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
