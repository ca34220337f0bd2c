/*
 * Shows a train's live route from a LiveListModel in a RecyclerView: main stations as expandable
 * rows, and their intermediate stations as child rows inserted below the parent. Binding fills
 * each row from arrival, departure and delay data. It then posts delayed tasks that compute track
 * offsets for the current-station label and alarm markers once the track has a height.
 * toggleExpansion edits model.routes and calls refresh, which clears marker slots, finds the
 * current row and re-adds markers for new alarms. The holders and tasks share model.routes,
 * curPosition and resources.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.EnableWifi;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.StationAlarmHelper;

import app.live.TrainHelperUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.RequestWrapper;

import tracker.AlarmMarkerManager;
import tracker.LiveRefresher;

import views.ViewInflater;

public class LiveOptimizeAdapter extends RecyclerView.Adapter {
    /**
     * Parses the route's times. Every parsed value falls on the same base day, so only time of day
     * is compared, and a day (86,400,000 ms) is added wherever a time wraps past midnight.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);
    public LiveListModel model;
    public LiveTrainOptimized fragment;
    public StationAlarmHelper alarmHelper;
    /**
     * Row index of the current station, or -1 when none is known. refresh resets and recomputes
     * it, and scheduleUpdates and CurrentStationLabelTask read it when they run.
     */
    public volatile int curPosition = -1;

    /**
     * alarmHelper may be null, in which case refresh adds no alarm markers.
     */
    public LiveOptimizeAdapter(LiveListModel model, LiveTrainOptimized fragment, StationAlarmHelper alarmHelper) {
        this.model = model;
        this.fragment = fragment;
        this.alarmHelper = alarmHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Resources are cached from the first parent. Every holder's bind and the positioning
        // tasks use them, and those only run after a holder has been created.
        if (resources == null)
            resources = viewGroup.getContext().getResources();
        View currentPosition = null;
        // View type 1 from getItemViewType is an intermediate station. 0 and any other value get a
        // main station row.
        switch (i) {
            case 1:
                currentPosition = ViewInflater.inflate(viewGroup, R.layout.intermedite_route, viewGroup, false);
                return new ChildItemViewHolder(currentPosition);
            case 0:
            default:
                currentPosition = ViewInflater.inflate(viewGroup, R.layout.live_train_pager_item, viewGroup, false);
                return new ItemViewHolder(currentPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A route with a parent is an intermediate station that toggleExpansion inserted.
        LiveListModel.LiveRoute liveRoute = model.routes.get(position);
        if (liveRoute.parentLiveRoute != null)
            return 1;
        return 0;
    }

    @Override
    public int getItemCount() {
        return model.routes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends CommonViewHolder, so the cast holds and bind
        // dispatches to the row type's own override.
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;

        commonViewHolder.bind(position);
    }

    /**
     * Null until onCreateViewHolder first runs.
     */
    public Resources resources;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        CommonViewHolder viewH = (CommonViewHolder) holder;
        super.onViewAttachedToWindow(viewH);
        // Posts the label and marker tasks again when a row re-enters the window. A holder with no
        // adapter position, such as one whose item was just removed, gets nothing.
        int position = viewH.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION)
            viewH.scheduleUpdates(position);
    }

    /**
     * Expands or collapses the intermediate stations below the main route at position. Live
     * updates are stopped before model.routes changes. Afterwards the parent row is redrawn and
     * refresh re-places the label and markers, because every later row index has shifted.
     */
    public void toggleExpansion(LiveListModel.LiveRoute liveRoute, int position) {
        if (!liveRoute.isExpanded) {

            // When the station has no intermediate list, or an empty one, isExpanded stays false,
            // and the click only redraws the row and refreshes markers.
            if (model.intermediateRouteMap.containsKey(liveRoute.StationCode)) {
                List<LiveListModel.LiveRoute> list = model.intermediateRouteMap.get(liveRoute.StationCode).second;
                if (list.size() > 0) {
                    TrainHelperUtils.stopLiveUpdates(fragment);

                    liveRoute.isExpanded = true;
                    // Example: with an 8-station list at position 2, rows 3 to 10 become the
                    // intermediates and the old row 3 moves to 11.
                    model.routes.addAll(position + 1, list);
                    notifyItemRangeInserted(position + 1, list.size());
                }
            }
        } else {
            TrainHelperUtils.stopLiveUpdates(fragment);

            List<LiveListModel.LiveRoute> list = model.intermediateRouteMap.get(liveRoute.StationCode).second;
            // removeAll drops the same objects that expansion inserted. The range notification
            // assumes they still sit directly after position.
            model.routes.removeAll(list);
            notifyItemRangeRemoved(position + 1, list.size());
            liveRoute.isExpanded = false;
        }


        notifyItemChanged(position);
        refresh();
    }

    /**
     * Returns the index of liveRoute in model.routes, compared by identity, or -1 when it is
     * absent. A main route is found by walking main rows only, jumping over the children of each
     * expanded row. An intermediate is searched for from its parent's position onward.
     */
    public int findPosition(LiveListModel.LiveRoute liveRoute) {
        int count = model.routes.size();

        if (liveRoute.parentLiveRoute == null) {
            for (int i = 0; i < count; i++) {
                LiveListModel.LiveRoute dst = model.routes.get(i);
                if (dst == liveRoute)
                    return i;
                // skip the intermediate stations shown below an expanded route
                if (dst.isExpanded) {
                    // Example: with A expanded over 3 children at index 0, i becomes 3 here and
                    // then 4 after the loop's increment, landing on the next main row.
                    i += model.intermediateRouteMap.get(dst.StationCode).second.size();
                }
            }
        } else {
            // If the parent is absent, parentPosition is -1 and the scan starts at index 0.
            int parentPosition = findPosition(liveRoute.parentLiveRoute);
            for (int i = parentPosition + 1; i < count; i++) {
                LiveListModel.LiveRoute child = model.routes.get(i);
                if (child == liveRoute)
                    return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds marker and label placement after the rows change. It hides every marker view,
     * recomputes curPosition, adds a marker for each new alarm, then asks the fragment to redraw
     * its visible items.
     */
    public void refresh() {

        // Cleared first so that it stays -1 when there is no current station.
        curPosition = -1;
        int pos;
        AlarmMarkerManager alarmMarkerHandler = fragment.alarmMarker;
        int sz = alarmMarkerHandler.markerSlots.size();
        // hide all alarm markers and hand their views back for reuse
        for (int i = 0; i < sz; i++) {
            pos = alarmMarkerHandler.markerSlots.keyAt(i);
            AlarmMarkerManager.MarkerSlot slot = alarmMarkerHandler.markerSlots.get(pos);
            List<View> recycledViews = alarmMarkerHandler.recycledViews;
            // A failure in one slot is printed, and the remaining slots are still processed.
            try {
                int markerCount = slot.markerViews.size();
                for (int j = 0; j < markerCount; j++) {
                    SparseArray<View> markerViews = slot.markerViews;
                    View view = markerViews.get(markerViews.keyAt(j));
                    view.setVisibility(View.GONE);
                    // Hidden views are handed to the alarmMarker's recycledViews list.
                    recycledViews.add(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Slots are cleared only after their views have been collected, so scheduleUpdates sees no
        // marker at a row until addMarker below runs for it.
        alarmMarkerHandler.markerSlots.clear();
        if (model.curStn != null) {
            if (model.curStn.parentLiveRoute == null) {
                curPosition = findPosition(model.curStn);
            } else {
                // An intermediate inside a collapsed parent has no row of its own, so the label
                // goes on its parent's row instead.
                if (!model.curStn.parentLiveRoute.isExpanded)
                    curPosition = findPosition(model.curStn.parentLiveRoute);
                else curPosition = findPosition(model.curStn);
            }
        }
        if (alarmHelper != null) {
            List<AlarmModel> newAlarms = alarmHelper.newStationAlarms;
            if (newAlarms != null) {
                for (AlarmModel alarmModel : newAlarms) {
                    LiveListModel.LiveRoute liveRoute = null;
                    // An alarm's first station is matched first against intermediateRouteMap,
                    // taking the route stored in first, and then against intermediates. An unknown
                    // code gets no marker.
                    if (model.intermediateRouteMap.containsKey(alarmModel.AlarmFirstStation)) {
                        liveRoute = model.intermediateRouteMap.get(alarmModel.AlarmFirstStation).first;
                    } else if (model.interLiveRouteMap.containsKey(alarmModel.AlarmFirstStation)) {
                        liveRoute = model.interLiveRouteMap.get(alarmModel.AlarmFirstStation);
                    }
                    if (liveRoute != null) {
                        if (liveRoute.parentLiveRoute == null) {
                            liveRoute.alarmModelMap.put(alarmModel.Id, alarmModel);
                            int position = findPosition(liveRoute);
                            // -1 means the route is not in model.routes, so no marker is added,
                            // although the alarm stays in the route's map.
                            if (position != -1) {
                                fragment.alarmMarker.addMarker(position, alarmModel.Id);
                            }
                        } else {
                            // As with curPosition above, an alarm on a hidden intermediate is
                            // stored on, and marked at, its parent's row.
                            if (!liveRoute.parentLiveRoute.isExpanded) {
                                liveRoute.parentLiveRoute.alarmModelMap.put(alarmModel.Id, alarmModel);
                                int position = findPosition(liveRoute.parentLiveRoute);
                                if (position != -1) {
                                    fragment.alarmMarker.addMarker(position, alarmModel.Id);
                                }
                            } else {
                                liveRoute.alarmModelMap.put(alarmModel.Id, alarmModel);
                                int position = findPosition(liveRoute);
                                if (position != -1) {
                                    fragment.alarmMarker.addMarker(position, alarmModel.Id);
                                }
                            }
                        }

                    }

                }
            }
        }
        // Lets the fragment redraw with the new marker slots and curPosition.
        fragment.updateVisibleItems();
    }

    /**
     * Base for both row types. It owns the track view and a Handler on the constructing thread's
     * looper, on which the placement tasks are posted.
     */
    public class CommonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.track)
        public View track;
        public Handler handler;

        public CommonViewHolder(View itemView) {
            super(itemView);
            handler = new Handler();
            // Binding inside the base constructor also fills the fields of the runtime subclass,
            // so a subclass constructor can use its views as soon as super returns.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing by default. Each row type overrides it and ends by calling scheduleUpdates.
         */
        public void bind(int position) {
        }

        /**
         * Both tasks wait 200 ms and then keep retrying until track has a height. A row without a
         * marker slot clears its stored alarms, so a later marker task for that route has nothing
         * to place.
         */
        public void scheduleUpdates(int position) {
            if (curPosition == position) {
                handler.postDelayed(new CurrentStationLabelTask(), 200);
            }

            if (fragment.alarmMarker.markerSlots.get(position, null) != null) {
                // The task captures the route object now, so a later shift of rows does not change
                // which route's alarms it places.
                handler.postDelayed(new AlarmMarkerTask(model.routes.get(position)), 200);
            } else {
                model.routes.get(position).alarmModelMap.clear();
            }
        }

        // Places the current-station label once the track has been laid out
        public class CurrentStationLabelTask implements Runnable {

            @Override
            public void run() {
                // A height of 0 means the track is not laid out yet, so this same task is reposted
                // every 200 ms until it is.
                int trackHeight = track.getHeight();
                if (trackHeight == 0) {
                    handler.postDelayed(this, 200);
                    return;
                }
                LiveOptimizeAdapter optimizeAdapter = LiveOptimizeAdapter.this;
                // 18 dp is taken off the track height, leaving the usable length that offsets are
                // scaled to.
                trackHeight -= RequestWrapper.dpToPx(18);

                // curPosition is read when the task runs, not when it was posted, so a refresh in
                // between moves the label to the new current row.
                LiveListModel.LiveRoute curLiveRoute = optimizeAdapter.model.routes.get(optimizeAdapter.curPosition);
                // dy is the label's offset down the track. It is reset so the fallback checks
                // below can tell whether a distance was computed.
                curLiveRoute.dy = 0;
                LiveListModel.LiveRoute curStn = optimizeAdapter.model.curStn;

                String text;
                if (curStn.isDestination) {
                    text = optimizeAdapter.resources.getString(R.string.reached_destination) + " " + curStn.StationName;
                } else {
                    if (curStn.dep) {
                        // Train has departed from the current station
                        text = optimizeAdapter.resources.getString(R.string.crossed);
                        try {
                            LiveListModel.LiveRoute prevLiveRoute = null;
                            LiveListModel.LiveRoute nextLiveRoute;
                            // For a main station, prevLiveRoute is its next route. For an
                            // intermediate, next is the parent's next route, and prevLiveRoute
                            // comes from getUpcomingStation.
                            if (curStn.parentLiveRoute == null) {
                                nextLiveRoute = curStn.nextLiveRoute;
                                prevLiveRoute = nextLiveRoute;
                            } else {
                                nextLiveRoute = curStn.parentLiveRoute.nextLiveRoute;
                                prevLiveRoute = optimizeAdapter.model.getUpcomingStation();
                            }
                            // An expanded current station measures toward its first intermediate,
                            // which is the next row actually shown.
                            if (curStn.isExpanded) {
                                nextLiveRoute = optimizeAdapter.model.intermediateRouteMap.get(curStn.StationCode).second.get(0);
                            }

                            if (curStn.isSource) {
                                text = optimizeAdapter.resources.getString(R.string.started_from);
                            }

                            text = text + " " + curStn.StationName;
                            LiveListModel liveListModel = optimizeAdapter.model;
                            double latitude = liveListModel.currLatitude;
                            double longitude = liveListModel.currLongitude;
                            // A 0 in either model coordinate counts as no live fix, and the
                            // station's own coordinates are used instead.
                            if (longitude == 0 || latitude == 0) {
                                try {
                                    latitude = Double.parseDouble(curStn.Latitude);
                                    longitude = Double.parseDouble(curStn.Longitude);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (longitude != 0 && latitude != 0 && !TextUtils.isEmpty(nextLiveRoute.Latitude) && !TextUtils.isEmpty(nextLiveRoute.Longitude)) {
                                float[] distance = new float[1];
                                Location.distanceBetween(latitude, longitude, Double.parseDouble(nextLiveRoute.Latitude), Double.parseDouble(nextLiveRoute.Longitude), distance);
                                // Distances are truncated to whole kilometres before the division
                                // below.
                                int distBwCurNext = (int) (distance[0] / 1000.0f);

                                try {
                                    // src is the main station the train left: the parent for an
                                    // intermediate, otherwise the current station.
                                    LiveListModel.LiveRoute src = curStn.parentLiveRoute;
                                    if (src == null) {
                                        src = curStn;
                                    }

                                    if (!TextUtils.isEmpty(src.Latitude) && !TextUtils.isEmpty(src.Longitude)) {
                                        Location.distanceBetween(Double.parseDouble(src.Latitude), Double.parseDouble(src.Longitude), Double.parseDouble(nextLiveRoute.Latitude), Double.parseDouble(nextLiveRoute.Longitude), distance);
                                        int distBwSrcNext = (int) (distance[0] / 1000.0f);
                                        // dt is the larger of source-to-next and current-to-next,
                                        // so the fraction below stays between 0 and 1.
                                        int dt = distBwSrcNext;
                                        if (dt < distBwCurNext)
                                            dt = distBwCurNext;
                                        else
                                            dt = distBwSrcNext;

                                        // Example: source to next 20 km, current to next 5 km and
                                        // trackHeight 300 give dy = 15 * 300 / 20 = 225. When dt
                                        // is 0 the integer division throws, the catch keeps dy at
                                        // 0, and the 30 dp fallback applies.
                                        curLiveRoute.dy = (dt - distBwCurNext) * trackHeight / dt;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (prevLiveRoute != null) {
                                    Location.distanceBetween(latitude, longitude, Double.parseDouble(prevLiveRoute.Latitude), Double.parseDouble(prevLiveRoute.Longitude), distance);
                                    float distanceFromPrevStation = distance[0] / 1000.0f;
                                    // Above 1.5 km the rounded distance is appended, so 3.6 km
                                    // shows as 4. Otherwise the whole text is replaced by the near
                                    // message.
                                    if (distanceFromPrevStation > 1.5) {
                                        text = text + "\n" + Math.round(distanceFromPrevStation) + " " + optimizeAdapter.resources.getString(R.string.km_small) + " " +
                                                optimizeAdapter.resources.getString(R.string.to_small) + " " + prevLiveRoute.StationName;
                                    } else {
                                        text = optimizeAdapter.resources.getString(R.string.near) + " " + prevLiveRoute.StationName;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Fallback offset when no distance could be computed
                        if (curLiveRoute.dy == 0) {
                            // Also applies when an exception above left dy at 0.
                            curLiveRoute.dy = RequestWrapper.dpToPx(30);
                        }
                    } else {
                        // Without intermediateAnimation, dy stays 0 for a station the train is at.
                        if (curLiveRoute.intermediateAnimation) {
                            try {
                                LiveListModel.LiveRoute nextLiveRoute = curLiveRoute.nextLiveRoute;
                                double latitude = Double.parseDouble(curStn.Latitude);
                                double longitude = Double.parseDouble(curStn.Longitude);

                                // The train's position here is curStn's coordinates, measured from
                                // the current row's station toward its next route.
                                if (longitude != 0 && latitude != 0 && !TextUtils.isEmpty(nextLiveRoute.Latitude) && !TextUtils.isEmpty(nextLiveRoute.Longitude)
                                        && !TextUtils.isEmpty(curLiveRoute.Latitude) && !TextUtils.isEmpty(curLiveRoute.Longitude)) {

                                    float[] distance = new float[1];
                                    Location.distanceBetween(Double.parseDouble(curLiveRoute.Latitude), Double.parseDouble(curLiveRoute.Longitude), Double.parseDouble(nextLiveRoute.Latitude), Double.parseDouble(nextLiveRoute.Longitude), distance);
                                    float distBwCurNext = distance[0];

                                    Location.distanceBetween(Double.parseDouble(curLiveRoute.Latitude), Double.parseDouble(curLiveRoute.Longitude), latitude, longitude, distance);
                                    float distBwCurLoaded = distance[0];

                                    float max;
                                    // Dividing by the larger distance keeps dy at most
                                    // trackHeight. Example: 4,000 m covered of 10,000 m with
                                    // trackHeight 300 gives 120. If both distances are 0, the
                                    // float division yields NaN, the cast gives 0, and the
                                    // fallback below applies.
                                    if (distBwCurNext > distBwCurLoaded) max = distBwCurNext;
                                    else max = distBwCurLoaded;

                                    curLiveRoute.dy = (int) (distBwCurLoaded * trackHeight / max);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (curLiveRoute.dy == 0) {
                                curLiveRoute.dy = RequestWrapper.dpToPx(30);
                            }
                        }

                        text = optimizeAdapter.resources.getString(R.string.At) + " " + curStn.StationName;
                    }
                }


                // The last-updated time goes on its own line in brackets, and only when there is
                // both a label and a time.
                if (!TextUtils.isEmpty(text)) {
                    String timeForUpdated = optimizeAdapter.model.getLastUpdatedString();
                    if (!TextUtils.isEmpty(timeForUpdated)) {
                        text = text + "\n(" + timeForUpdated + ")";
                    }
                }

                // The first row is where ItemViewHolder.bind shows aboveViewHeight, and there the
                // label moves a further 25 dp down. AlarmMarkerTask adds the same 25 dp for a
                // source route.
                if (optimizeAdapter.curPosition == 0) {
                    int dy = curLiveRoute.dy;
                    curLiveRoute.dy = dy + RequestWrapper.dpToPx(25);
                }

                // The label lives in the fragment's routeScroller. Both its container and the
                // track overlay are re-laid out and redrawn after the text changes.
                LiveRefresher labelManager = optimizeAdapter.fragment.routeScroller;
                labelManager.label.setText(text);
                labelManager.labelContainer.requestLayout();
                labelManager.labelContainer.invalidate();
                labelManager.trackOverlay.invalidate();
                labelManager.trackOverlay.requestLayout();

                optimizeAdapter.fragment.updateVisibleItems();

            }
        }

        // Computes the track offsets of the alarm markers attached to a route
        public class AlarmMarkerTask implements Runnable {
            /**
             * Route whose alarmModelMap is placed. It is fixed when the task is posted.
             */
            public LiveListModel.LiveRoute route;

            public AlarmMarkerTask(LiveListModel.LiveRoute route) {
                this.route = route;
            }

            @Override
            public void run() {
                int trackHeight = track.getHeight();
                if (trackHeight == 0) {
                    handler.postDelayed(this, 200);
                    return;
                }
                LiveOptimizeAdapter optimizeAdapter = LiveOptimizeAdapter.this;
                // Same 18 dp margin as the label task.
                int trackEffectiveHeight = trackHeight - RequestWrapper.dpToPx(18);

                // Each alarm is placed on its own. An exception for one, such as a missing or
                // unparsable coordinate, leaves that alarm's dy partly computed and moves on to
                // the next.
                for (Map.Entry<Integer, AlarmModel> entry : route.alarmModelMap.entrySet()) {
                    try {

                        AlarmModel model = entry.getValue();
                        model.dy = 0;
                        LiveListModel.LiveRoute alarmRoute = null;

                        // true when the alarm starts at a station other than this route
                        boolean different;

                        // An alarm that starts at another station was stored here by refresh
                        // because that station is a hidden intermediate, so it is looked up among
                        // intermediates.
                        if (route.StationCode.equals(model.AlarmFirstStation)) {
                            alarmRoute = route;
                            different = false;
                        } else {
                            alarmRoute = optimizeAdapter.model.interLiveRouteMap.get(model.AlarmFirstStation);
                            different = true;
                        }

                        double latitude = Double.parseDouble(alarmRoute.Latitude);
                        double longitude = Double.parseDouble(alarmRoute.Longitude);

                        float distBwCurRekIdeal = 0.0f;
                        if (different) {
                            float[] distance = new float[1];
                            Location.distanceBetween(Double.parseDouble(route.Latitude), Double.parseDouble(route.Longitude)
                                    , Double.parseDouble(route.nextLiveRoute.Latitude), Double.parseDouble(route.nextLiveRoute.Longitude), distance);
                            distBwCurRekIdeal = distance[0];

                            Location.distanceBetween(Double.parseDouble(route.Latitude), Double.parseDouble(route.Longitude)
                                    , latitude, longitude, distance);
                            float distBwCurLoaded = distance[0];

                            float max;
                            // max ends up holding the smaller of the two distances, so the base
                            // offset is at most the full track. Example: 2,500 m to the alarm
                            // station out of 10,000 m to the next station, with 282 px, gives dy
                            // 70.
                            if (distBwCurRekIdeal > distBwCurLoaded) max = distBwCurLoaded;
                            else max = distBwCurRekIdeal;

                            model.dy = (int) (max * trackEffectiveHeight / distBwCurRekIdeal);
                        }

                        // A zero AlarmLatitude means the alarm has no reminder point, and only the
                        // station offset is used.
                        boolean hasReminderStn = model.AlarmLatitude != 0;

                        if (hasReminderStn) {

                            float[] distance = new float[1];
                            Location.distanceBetween(latitude, longitude, model.AlarmLatitude, model.AlarmLongitude, distance);
                            float distBwCurRem = distance[0];
                            LiveListModel.LiveRoute remRoute = null;

                            // The alarm's last station is looked up the same way refresh looks up
                            // its first one.
                            if (optimizeAdapter.model.intermediateRouteMap.containsKey(model.AlarmLastStation)) {
                                remRoute = optimizeAdapter.model.intermediateRouteMap.get(model.AlarmLastStation).first;
                            } else if (optimizeAdapter.model.interLiveRouteMap.containsKey(model.AlarmLastStation)) {
                                remRoute = optimizeAdapter.model.interLiveRouteMap.get(model.AlarmLastStation);
                            }

                            if (remRoute != null) {
                                Location.distanceBetween(latitude, longitude, Double.parseDouble(remRoute.Latitude), Double.parseDouble(remRoute.Longitude), distance);
                                float distBwCurActual = distance[0];

                                // The station-to-last-station distance is raised to at least the
                                // reminder distance, so the ratios below never exceed 1.
                                if (distBwCurRem > distBwCurActual)
                                    distBwCurActual = distBwCurRem;

                                if (different) {
                                    // Example: next station 10,000 m, last station 4,000 m,
                                    // reminder 2,000 m and 282 px give fixedPosition 112.8, and 56
                                    // px is added. When the last station lies beyond the next one,
                                    // nothing is added.
                                    if (distBwCurRekIdeal > distBwCurActual) {
                                        // scale the reminder position into the section up to the next station
                                        float fixedPosition = trackEffectiveHeight * distBwCurActual / distBwCurRekIdeal;
                                        int tmpOffset = (int) (fixedPosition * distBwCurRem / distBwCurActual);
                                        model.dy += tmpOffset;
                                    }
                                } else {
                                    // Example: a reminder 3,000 m along 6,000 m with 282 px adds
                                    // 141.
                                    int tmpOffset = (int) (distBwCurRem * trackEffectiveHeight / distBwCurActual);
                                    model.dy += tmpOffset;
                                }

                            }
                        }

                        // Matches the 25 dp the label task adds at row 0.
                        if (route.isSource) {
                            model.dy += RequestWrapper.dpToPx(25);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The redraw happens once, after all of this route's alarms have been placed.
                optimizeAdapter.fragment.updateVisibleItems();
            }
        }


    }

    /**
     * Main station row. It shows times, halt, platform, delay and wifi, and toggles its
     * intermediates on click.
     */
    public class ItemViewHolder extends CommonViewHolder {
        @BindView(R.id.stationName)
        public TextView stationName;
        @BindView(R.id.distance)
        public TextView distance;
        @BindView(R.id.halt)
        public TextView halt;
        @BindView(R.id.expectedArrival)
        public TextView expectedArrival;
        @BindView(R.id.schArrival)
        public TextView schArrival;
        @BindView(R.id.expDeparture)
        public TextView expDeparture;
        @BindView(R.id.schDeparture)
        public TextView schDeparture;
        @BindView(R.id.blueDot)
        public LinearLayout blueDot;
        @BindView(R.id.tickMark)
        public TextView tickMark;
        @BindView(R.id.aboveViewHeight)
        public View aboveViewHeight;
        @BindView(R.id.containerBackGround)
        public View containerBackGround;
        @BindView(R.id.blueLineFirst)
        public View blueLineFirst;
        @BindView(R.id.blueLine)
        public View blueLine;
        @BindView(R.id.platform)
        public TextView platform;
        @BindView(R.id.delay)
        public TextView delay;
        @BindView(R.id.wifi)
        public View wifi;
        @BindView(R.id.wifiImage)
        public ImageView wifiImage;

        public ItemViewHolder(View viewItem) {
            super(viewItem);

            // Only main routes toggle. getAdapterPosition can return NO_POSITION, whose list
            // lookup throws and is printed.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = getAdapterPosition();
                        if (model.routes.get(position).parentLiveRoute == null)
                            toggleExpansion(model.routes.get(position), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // wifi is already set here because binding ran in the super constructor.
            wifi.setOnClickListener(v -> {
                BaseActivity activity = fragment.activity;
                activity.app.showAdIfReady(activity);
                BaseActivity.replaceFragment(fragment.activity, EnableWifi.newInstance(null), true);
            });
        }

        /**
         * Holders are recycled, so every text, visibility and colour is set anew on each bind
         * before anything row-specific is applied.
         */
        @Override
        public void bind(int position) {
            LiveListModel.LiveRoute route = model.routes.get(position);
            if (position == 0) {
                aboveViewHeight.setVisibility(View.VISIBLE);
            } else {
                aboveViewHeight.setVisibility(View.GONE);
            }
            wifi.setVisibility(View.GONE);
            String name = route.StationCode;
            if (!TextUtils.isEmpty(route.StationName)) {
                name = route.StationName;
            }
            stationName.setText(name);
            distance.setText("-");
            if (route.Distance != null
                    && !route.Distance.equals("0"))
                distance.setText(route.Distance + " " + resources.getString(R.string.km));
            expectedArrival.setText("");
            schArrival.setText("");
            expDeparture.setText("");
            schDeparture.setText("");
            platform.setText("");
            delay.setText("");
            halt.setText("");
            if (route.Wifi) {
                wifi.setVisibility(View.VISIBLE);
            }

            String calculatedDayAndHalt;
            String delayTxt = route.getDelay();

            // A row counts as passed when the train arrived and left, arrived at the destination,
            // or left the source. Such rows are greyed and show the delay plainly.
            if ((route.arr && route.dep) ||
                    (route.arr && route.isDestination)
                    || (route.dep && route.isSource)
            ) {

                setStateColors(true, position);

                if (delayTxt != null) {
                    try {
                        delay.setText(delayTxt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                calculatedDayAndHalt = "";

            } else {
                // Must run before the red overrides below. Because it resets the text colours
                // first, it also undoes any red left on these views by an earlier bind.
                setStateColors(false, position);
                calculatedDayAndHalt = resources.getString(R.string.live_expect);

                try {
                    long expDep = 0, expArr = 0
                            , schArr = 0, schDep = 0;
                    if (route.ExpDeparture != null && route.DepartureTime != null) {
                        expDep = timeFormat.parse(route.ExpDeparture).getTime();
                        schDep = timeFormat.parse(route.DepartureTime).getTime();

                        // An expected time earlier than scheduled, with a positive delay, means it
                        // rolled past midnight. Example: scheduled 23:55 and expected 00:20 with
                        // delay 25 moves to the next day, is later, and turns red.
                        if (schDep > expDep && route.delayInMinutes > 0) {
                            expDep += 24 * 60 * 60 * 1000;
                        }
                        if (expDep > schDep) {
                            expDeparture.setTextColor(ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, null));
                        }
                    }
                    if (route.ExpArrival != null && route.ArrivalTime != null) {
                        expArr = timeFormat.parse(route.ExpArrival).getTime();
                        schArr = timeFormat.parse(route.ArrivalTime).getTime();

                        if (schArr > expArr && route.delayInMinutes > 0) {
                            expArr += 24 * 60 * 60 * 1000;
                        }
                        if (expArr > schArr) {
                            expectedArrival.setTextColor(ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, null));
                        }
                    }

                    if (delayTxt != null) {
                        delay.setText(TrainHelperUtils.fromHtml("<font color='#D21608'>" + delayTxt + "</font> "));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Halt
            try {
                // Source and destination have no halt. Expected times are preferred, and scheduled
                // ones are used only when either expected time is missing.
                if (!route.isSource && !route.isDestination) {
                    long halt;
                    if (route.ExpDeparture != null && route.ExpArrival != null) {
                        long expDep = timeFormat.parse(route.ExpDeparture).getTime();
                        long expArr = timeFormat.parse(route.ExpArrival).getTime();
                        // Example: arrival 23:50 and departure 00:05 adds a day, giving 15m.
                        if (expDep < expArr) {
                            expDep += 24 * 60 * 60 * 1000;
                        }

                        halt = expDep - expArr;
                        halt = TimeUnit.MILLISECONDS.toMinutes(halt);
                        this.halt.setText(halt + "m");

                    } else if (route.DepartureTime != null && route.ArrivalTime != null) {
                        long schDep = timeFormat.parse(route.DepartureTime).getTime();
                        long schArr = timeFormat.parse(route.ArrivalTime).getTime();
                        if (schDep < schArr) {
                            schDep += 24 * 60 * 60 * 1000;
                        }
                        halt = schDep - schArr;
                        halt = TimeUnit.MILLISECONDS.toMinutes(halt);
                        this.halt.setText(halt + "m");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (route.isSource) {
                expectedArrival.setText(resources.getString(R.string.starts));

            } else {
                //live
                if (route.ExpArrival != null) {
                    String arrivalPrefix = "";
                    // The live_expect prefix is dropped only when the train has arrived here, has
                    // not yet left, and this is not the destination. The departure text below
                    // reuses whichever prefix was chosen.
                    if (!route.arr || route.dep || route.isDestination) {
                        arrivalPrefix = calculatedDayAndHalt;
                    }
                    String expectedArr = arrivalPrefix + " " + route.ExpArrival;
                    expectedArrival.setText(expectedArr);
                    calculatedDayAndHalt = arrivalPrefix;
                }
                //scheduled
                String schedArr = resources.getString(R.string.live_scheduled) + " " + route.ArrivalTime;
                schArrival.setText(schedArr);
            }

            if (route.isDestination) {
                expDeparture.setText(resources.getString(R.string.ends));
            } else {
                if (route.ExpDeparture != null) {
                    String expectedDep = calculatedDayAndHalt + " " + route.ExpDeparture;
                    expDeparture.setText(expectedDep);
                }
                String schedDep = resources.getString(R.string.live_scheduled) + " " + route.DepartureTime;
                schDeparture.setText(schedDep);
            }
            // The platform is shown only when it is non-empty and not "0".
            if (!TextUtils.isEmpty(route.PF) && !route.PF.equals("0")) {
                platform.setText(resources.getString(R.string.platform) + " " + route.PF);

            }

            blueLine.setVisibility(View.VISIBLE);
            blueLineFirst.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the line's space, so the row layout stays the same at the ends of
            // the route.
            if (route.isDestination) {
                blueLine.setVisibility(View.INVISIBLE);
            }
            if (route.isSource) {
                blueLineFirst.setVisibility(View.INVISIBLE);
            }
            scheduleUpdates(position);

        }

        /**
         * Greys a passed row and ticks it, or restores the active colours. Each branch sets the
         * same fourteen properties, so a recycled row carries nothing over from its last state.
         */
        public final void setStateColors(boolean finalState, int position) {
            LiveListModel.LiveRoute route = model.routes.get(position);

            if (finalState) {

                int greyColor = ResourcesCompat.getColor(resources, R.color.grey, null);
                stationName.setTextColor(greyColor);
                expectedArrival.setTextColor(greyColor);
                expDeparture.setTextColor(greyColor);
                halt.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));

                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                schArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                schDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));

                blueLine.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueDot.setBackgroundResource(R.drawable.blue_circle_dot_gray);
                tickMark.setText(TrainHelperUtils.fromHtml("&#x2713;"));
                containerBackGround.setBackgroundResource(R.drawable.disable);
                aboveViewHeight.setBackgroundResource(R.drawable.disable);
                wifiImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.live_wifi_disable, null));
            } else {
                stationName.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                expectedArrival.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                expDeparture.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                halt.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));

                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                schArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                schDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));

                blueLine.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null));
                blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null));
                blueDot.setBackgroundResource(R.drawable.blue_circle_dot);
                tickMark.setText("");
                // Resource 0 removes the background.
                containerBackGround.setBackgroundResource(0);
                aboveViewHeight.setBackgroundResource(0);
                wifiImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.live_wifi_enable, null));
            }

        }
    }


    /**
     * Intermediate station row inserted under an expanded main station. It sets no click listener,
     * so it cannot toggle anything.
     */
    public class ChildItemViewHolder extends CommonViewHolder {
        @BindView(R.id.stationName)
        public TextView stationName;
        @BindView(R.id.distance)
        public TextView distance;
        @BindView(R.id.expectedArrival)
        public TextView expectedArrival;
        @BindView(R.id.scheduleArrival)
        public TextView scheduleArrival;
        @BindView(R.id.expDeparture)
        public TextView expDeparture;
        @BindView(R.id.blueLineFourth)
        public View blueLineFourth;
        @BindView(R.id.containerBackGround)
        public View containerBackGround;
        @BindView(R.id.shadow_down)
        public View shadow_down;

        @BindView(R.id.shadow_above)
        public View shadow_above;

        public ChildItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            LiveListModel.LiveRoute route = model.routes.get(position);
            shadow_down.setVisibility(View.GONE);
            shadow_above.setVisibility(View.GONE);
            // Shadows mark the edges of the inserted block: shadow_down on the first intermediate
            // and shadow_above on the last.
            if (route.firstIntermediate) {
                shadow_down.setVisibility(View.VISIBLE);
            }
            if (route.lastIntermediate) {
                shadow_above.setVisibility(View.VISIBLE);
            }
            stationName.setText("");
            distance.setText("");
            expectedArrival.setText("");
            expDeparture.setText("");
            scheduleArrival.setText("");
            String name = route.StationCode;
            if (!TextUtils.isEmpty(route.StationName)) {
                name = route.StationName;
            }
            stationName.setText(name);

            try {
                // Unlike the main row, any non-null Distance is shown, including "0".
                if (route.Distance != null)
                    distance.setText(route.Distance + " " + resources.getString(R.string.km));
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                if (route.ExpArrival != null)
                    expectedArrival.setText(route.ExpArrival);
                if (route.ArrivalTime != null)
                    scheduleArrival.setText(resources.getString(R.string.live_scheduled) + " " + route.ArrivalTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Intermediate stops always show the no_halt text in place of a departure time.
            expDeparture.setText(resources.getString(R.string.no_halt));

            // Only arr and dep together mark an intermediate as passed.
            if (route.arr && route.dep) {
                setStateColors(true);
            } else {
                setStateColors(false);
            }

            scheduleUpdates(position);
        }

        /**
         * Unlike the main row, this also colours track itself. Both branches set the same six
         * properties, so recycled rows carry nothing over.
         */
        public void setStateColors(boolean finalState) {

            int grey = ResourcesCompat.getColor(resources, R.color.grey, null);
            // top text
            if (finalState) {
                stationName.setTextColor(grey);
                expectedArrival.setTextColor(grey);
                expDeparture.setTextColor(grey);
                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));

                track.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueLineFourth.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));

            } else {
                stationName.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                expectedArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                expDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));

                track.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null));
                blueLineFourth.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null));
            }

        }
    }
}
