/*
 * Lists a train's stops so the user can pick a station for an alarm, with a search box that
 * filters them. onCreateView clones the top-level stops from the LiveListModel argument, records
 * each stop's intermediate stations, and builds a quoted list of all station codes. The adapter
 * shows the top stops, and a row's expand control splices that stop's intermediates in below it.
 * Tapping a row hands its route to the listener's AlarmScreen and leaves this screen. Queries of
 * two or more characters run a StationSearchTask against the database, and its results replace the
 * adapter's list.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.BackgroundTask;
import app.live.SerializablePair;
import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import database.TrainDatabaseHelper;
import views.ViewInflater;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.LiveListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmStation extends BaseSearchFragment {


    public interface StationSelectListener {

    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.listContainer)
    public View listContainer;
    @BindView(R.id.errorText)
    public TextView errorText;

    public View rootView;
    public SearchView searchView;

    public LiveListModel liveListModel;
    /**
     * Top-level stops only. The adapter shows this list while the search box holds fewer than two
     * characters.
     */
    public List<LiveListModel.LiveRoute> topRoutes;
    /**
     * Maps a top stop's code to the clones of its intermediate stations; read when rows are
     * expanded and collapsed.
     */
    public Map<String, List<LiveListModel.LiveRoute>> intermediateRoutes = new HashMap<String, List<LiveListModel.LiveRoute>>();
    /**
     * Every cloned stop, top or intermediate, keyed by station code; handed to the database search
     * together with stationCodes.
     */
    public Map<String, LiveListModel.LiveRoute> routesByCode = new HashMap<String, LiveListModel.LiveRoute>();
    public StationAdapter stationAdapter;
    public StationSelectListener listener;
    /**
     * Comma-separated quoted codes such as 'A','B'. It stays null when there are no stops, and
     * while it is null search does nothing.
     */
    public String stationCodes;
    /**
     * The latest search. A newer query sets its cancelled flag before starting another.
     */
    public StationSearchTask searchTask;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search view comes from the inflated menu item; if either one is missing, no query
        // listener is installed.
        inflater.inflate(R.menu.station_alarm_menu, menu);
        MenuItem item = menu.findItem((R.id.action_search));
        if (item!=null){
            searchView = (SearchView) item.getActionView();
        }
        if (searchView!=null){
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Marks the earlier search as cancelled before a new one may start.
                    if (searchTask!=null){
                        searchTask.cancelled = true;
                    }
                    errorText.setText("");
                    // A query of zero or one character, such as "a", restores the top stops. A
                    // longer one, such as "ab", starts a database search.
                    if (stationCodes!=null) {
                        if (TextUtils.isEmpty(newText) || newText.length() < 2) {
                            if (stationAdapter != null) {
                                stationAdapter.routes = topRoutes;
                                stationAdapter.notifyDataSetChanged();
                            }
                        } else {
                            searchTask = new StationSearchTask(newText);
                            searchTask.execute2();
                        }
                    }
                    return true;
                }
            });
            searchView.setQueryHint(getString(R.string.search_station));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused when the fragment's view is recreated. A reused
        // root is first removed from its old parent, because a view cannot be added to a second
        // parent.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.alarm_station, container, false);
            ButterKnife.bind(this, rootView);
            // Required for onCreateOptionsMenu to be called and add the search item.
            setHasOptionsMenu(true);

            if (getArguments()!=null){
                liveListModel = (LiveListModel) getArguments().getSerializable("liveListModel");
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            TrainHelperUtils.loadBannerAd(activity, adContainerView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent!=null){
                parent.removeView(rootView);
            }
        }
        // The route tables are rebuilt on every call, including when the root is reused.
        if (liveListModel!=null){
            topRoutes = new ArrayList<LiveListModel.LiveRoute>();
            StringBuilder builder = new StringBuilder();
            for (LiveListModel.LiveRoute route: liveListModel.routes){
                if (route.parentLiveRoute == null) { // not intermediate station
                    // The list uses clones, and isExpanded and parentLiveRoute are set on those
                    // clones.
                    LiveListModel.LiveRoute clonedRoute = null;
                    try {
                        // If cloning throws, the stop is skipped. If a later step throws, the stop
                        // stays listed without intermediates.
                        clonedRoute = route.clone();
                        clonedRoute.isExpanded = false;
                        topRoutes.add(clonedRoute);
                        builder.append("'");
                        builder.append(clonedRoute.StationCode);
                        builder.append("',");
                        routesByCode.put(clonedRoute.StationCode, clonedRoute);
                        if (liveListModel.intermediateRouteMap.containsKey(route.StationCode)) { //it has intermediates
                            SerializablePair intermediatePair = liveListModel.intermediateRouteMap.get(route.StationCode);
                            if (intermediatePair.second!=null){
                                ArrayList<LiveListModel.LiveRoute> listIntermediate = new ArrayList<LiveListModel.LiveRoute>();
                                // Each intermediate clone points to its cloned parent. The adapter
                                // uses that link to grey the row and hide its arrow, and the click
                                // handler uses it to refuse to expand the row.
                                for (LiveListModel.LiveRoute intermediate: (ArrayList<LiveListModel.LiveRoute>)intermediatePair.second){
                                    // A failing clone skips only that intermediate.
                                    try {
                                        LiveListModel.LiveRoute intermediateClone = intermediate.clone();
                                        intermediateClone.parentLiveRoute = clonedRoute;
                                        listIntermediate.add(intermediateClone);
                                        builder.append("'");
                                        builder.append(intermediateClone.StationCode);
                                        builder.append("',");
                                        routesByCode.put(intermediateClone.StationCode, intermediateClone);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                intermediateRoutes.put(route.StationCode, listIntermediate);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // Drops the trailing comma, so "'A','B'," becomes "'A','B'". With no stops the builder
            // stays empty and stationCodes keeps its earlier value.
            if (builder.length() > 1){
                builder.setLength(builder.length() - 1);
                stationCodes = builder.toString();
            }
            // The adapter holds topRoutes itself, so expanding a row inserts into topRoutes.
            stationAdapter = new StationAdapter(topRoutes);
            recyclerView.setAdapter(stationAdapter);
        }
        // Set up the toolbar.
        activity.setSupportActionBar(toolbar);

        // Configure the action bar.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.choose_alarm_station));
        return rootView;
    }

    public class StationAdapter extends RecyclerView.Adapter {

        /**
         * The list currently shown: either topRoutes with any expanded intermediates, or the
         * latest search results.
         */
        public List<LiveListModel.LiveRoute> routes;

        public StationAdapter(List<LiveListModel.LiveRoute> routes) {
            this.routes = routes;
        }

        @Override
        public int getItemCount() {
            return routes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every visual property is set on each bind, because recycled holders may still carry
            // a previous row's text, colours, background or arrow.
            ViewHolder viewHolder = (ViewHolder)holder;
            LiveListModel.LiveRoute route = routes.get(position);
            String stationName = route.StationName;
            if (TextUtils.isEmpty(stationName)) {
                stationName = "";
            }
            viewHolder.arrivalTime.setText("");
            viewHolder.station.setText("");
            // A missing name shows as " (XYZ)", with a leading space.
            viewHolder.station.setText(String.format("%s (%s)", stationName, route.StationCode));
            viewHolder.arrowIndicator.setVisibility(View.VISIBLE);
            // The source station shows its departure time instead of an arrival time.
            if (route.isSource){
                viewHolder.arrivalTime.setText(route.DepartureTime);
            } else {
                viewHolder.arrivalTime.setText(route.ArrivalTime);
            }

            // Up arrow while the stop's intermediates are inserted below it, down arrow otherwise.
            viewHolder.arrowIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    route.isExpanded ? R.mipmap.up_arrow :R.mipmap.down_arrow,null));
            // Intermediate stations get the disabled background and no arrow, since they cannot be
            // expanded.
            if (route.parentLiveRoute == null){
                viewHolder.container.setBackgroundResource(0);
            } else {
                viewHolder.container.setBackgroundResource(R.drawable.disable);
                viewHolder.arrowIndicator.setVisibility(View.GONE);
            }
            viewHolder.station.setTextColor(ResourcesCompat.getColor(getResources(),android.R.color.background_dark,null));
            viewHolder.arrivalTime.setTextColor(ResourcesCompat.getColor(getResources(),android.R.color.background_dark,null));
            // The source row is greyed out, and the click handler also ignores selecting it.
            if (route.isSource){ // source
                viewHolder.container.setBackgroundResource(R.drawable.disable);
                viewHolder.station.setTextColor(ResourcesCompat.getColor(getResources(),R.color.grey,null));
                viewHolder.arrivalTime.setTextColor(ResourcesCompat.getColor(getResources(),R.color.grey,null));
            }
            // Rows with isAlarmSearched set get no arrow, matching the click handler, which does
            // not expand them.
            if (route.isAlarmSearched){
                viewHolder.arrowIndicator.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ViewInflater.inflate(parent, R.layout.alarm_station_adapter, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.station)
            public TextView station;
            @BindView(R.id.arrivalTime)
            public TextView arrivalTime;
            @BindView(R.id.arrowIndicator)
            public AppCompatImageView arrowIndicator;
            @BindView(R.id.container)
            public View container;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.container, R.id.expandCollapse})
            public void onViewsClicked(View view) {
                switch (view.getId()) {
                    case R.id.container: {
                        // getAdapterPosition is negative while the row is being removed or not yet
                        // laid out, so the range check drops such taps.
                        int position = getAdapterPosition();
                        if (position >= 0 && position < routes.size()) {
                            LiveListModel.LiveRoute selectedRoute = routes.get(position);
                            // Picking the source is ignored. Any other route is stored on the
                            // AlarmScreen reached through the listener, and this screen is then
                            // popped or finished.
                            if (!selectedRoute.isSource){
                                if (listener!=null){
                                    ((AlarmScreen.AlarmScreenListener)listener).screen.selectedRoute = selectedRoute;
                                }
                                BaseActivity.popBackOrFinish(activity);
                            }
                        }
                    }
                    break;

                    case R.id.expandCollapse: {
                        int position = getAdapterPosition();
                        if (position >= 0 && position < routes.size()) {
                            LiveListModel.LiveRoute selectedRoute = routes.get(position);
                            // Expanding applies only to top stops that did not come from a search.
                            if (!selectedRoute.isAlarmSearched) {
                                if (selectedRoute.parentLiveRoute == null) { //not an intermediate station
                                    if (!selectedRoute.isExpanded){ //not expanded
                                        if (intermediateRoutes.containsKey(selectedRoute.StationCode)){
                                            List<LiveListModel.LiveRoute> intermediate = intermediateRoutes.get(selectedRoute.StationCode);
                                            if (intermediate.size() > 0){
                                                // Example: with rows [A, B, C] and B holding [b1,
                                                // b2], expanding B at position 1 gives [A, B, b1,
                                                // b2, C] and reports 2 items inserted at position 2.
                                                selectedRoute.isExpanded = true;
                                                routes.addAll(position+1, intermediate);
                                                notifyItemRangeInserted(position+1, intermediate.size());
                                            } else {
                                                // A stop whose intermediate list is empty, or who
                                                // has no entry, shows a message instead of
                                                // expanding.
                                                Snackbar.make(listContainer, getString(R.string.no_intermediate), Snackbar.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Snackbar.make(listContainer, getString(R.string.no_intermediate), Snackbar.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Collapsing removes the clone objects that expansion
                                        // inserted. The range reported as removed starts right
                                        // after the row, where expansion placed them.
                                        List<LiveListModel.LiveRoute> intermediate = intermediateRoutes.get(selectedRoute.StationCode);
                                        routes.removeAll(intermediate);
                                        notifyItemRangeRemoved(position+1, intermediate.size());
                                        selectedRoute.isExpanded = false;
                                    }
                                    // Rebinding the row swaps its arrow between up and down.
                                    notifyItemChanged(position);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs one station search off the main thread and shows its results; each query gets a new
     * instance.
     */
    public class StationSearchTask extends BackgroundTask {

        public String query;
        public List<LiveListModel.LiveRoute> results;

        public StationSearchTask(String query) {
            this.query = query;
        }

        @Override
        public Object doInBackground2() {
            try {
                // Any failure leaves results null, which onPostExecute2 treats as no match.
                results = TrainDatabaseHelper.getInstance().searchRouteStations(query,stationCodes, routesByCode);
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute2(Object object) {
            try {
                // Results are applied only while the fragment is visible, so a finished search
                // does not touch a hidden screen's views.
                if (isVisible()){
                    if (results==null){
                        results = new ArrayList<LiveListModel.LiveRoute>();
                    }
                    if (stationAdapter!=null){
                        // Replaces the shown list with the results. topRoutes itself is untouched,
                        // and it comes back when the query is cleared.
                        stationAdapter.routes = results;
                        stationAdapter.notifyDataSetChanged();
                    }
                    // An empty result leaves the list empty and explains why in errorText.
                    if (results.size()==0){
                        if (errorText!=null){
                            errorText.setText(getString(R.string.no_matched_station_avl_in_this_train));
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
