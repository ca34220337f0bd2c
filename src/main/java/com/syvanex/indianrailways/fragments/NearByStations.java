/*
 * Shows railway stations near the device's last known location in a searchable list. The layout is
 * inflated once and cached in rootView. On that first pass the fragment binds its views, sets up
 * the toolbar and banner ad and, if location permission is held, shows a progress dialog and asks
 * the location client for the last location, handing the result to NearbyLocationCallback.
 * NearByStationsLoadTask queries the station database for a location. When it finishes, it either
 * installs an adapter and search data on the list or shows an error.
 */
package com.syvanex.indianrailways.fragments;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.NearByStationAdapter;
import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.List;

import app.rail.SearchableTrainListFragment;
import app.live.BackgroundTask;
import app.live.TrainHelperUtils;
import database.TrainDatabaseHelper;
import locationservices.LocationClientImpl;
import locationapi.LocationConstants;

public class NearByStations extends SearchableTrainListFragment {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.errorText)
    public TextView errorText;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    /**
     * Written by NearByStationsLoadTask and read back in its onPostExecute2. It stays null until a
     * query succeeds.
     */
    public List<Stations> stations;
    public NearByStationAdapter adapter;
    public View rootView;
    /**
     * Created only when location permission is held, so it stays null otherwise.
     */
    public ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so later calls reuse the bound list
        // instead of rebuilding it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.near_by_stations, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            TrainHelperUtils.loadBannerAd(activity, adContainerView);
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.near_by_station));

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            int locationValue = LocationConstants.value;
            LocationClientImpl locationClient = new LocationClientImpl(activity);
            // Without permission no dialog is shown and no location lookup starts.
            if (TrainHelperUtils.hasLocationPermissions(activity)) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(getString(R.string.getting_curr_location));
                progressDialog.show();
                try {
                    // Any exception thrown while starting the request is printed and swallowed
                    // here.
                    locationClient.getLastLocation().addOnSuccessListener(activity, new NearbyLocationCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            setScreenName("Near By Stations");
        } else {
            // A cached view that is still attached to its previous container must be detached
            // first, because Android will not add a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }


    public class NearByStationsLoadTask extends BackgroundTask {
        /**
         * This is the task's own dialog and is separate from the fragment's field of the same
         * name. onPreExecute2 creates it and onPostExecute2 dismisses it.
         */
        public ProgressDialog progressDialog;
        public Location location;
        public final NearByStations fragment = NearByStations.this;

        public NearByStationsLoadTask(Location location) {
            this.location = location;
        }

        @Override
        public Object doInBackground2() {
            try {
                // The result goes into the fragment's stations field, which onPostExecute2
                // reads. If this throws, the field keeps its previous value.
                stations = TrainDatabaseHelper.getInstance().getNearbyStations(location, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nothing is returned. Results reach onPostExecute2 through the stations field.
            return null;
        }

        @Override
        public void onPostExecute2(Object output) {
            try {
                // This checks the task's dialog, not the location dialog held by the fragment.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (stations != null && stations.size() > 0) {
                    // Here this refers to the task, so the click listener is built around the task
                    // instance rather than the fragment.
                    adapter = new NearByStationAdapter(stations, new NearByStationClickListener(this));
                    recyclerView.setAdapter(adapter);
                    // The search is given the StationCode and StationName keys along with the
                    // sta_code_name string, and works on the same stations list the adapter shows.
                    setSearchData(recyclerView, errorText, stations, new String[]{"StationCode", "StationName"}, getString(R.string.sta_code_name));
                } else {
                    // Covers both a failed query, where stations is null, and a query that found
                    // nothing, where the list is empty.
                    showError(getString(R.string.no_near_by_stations));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPreExecute2() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.please_wait));
            // The dialog is not cancelable, so the user cannot dismiss it; only onPostExecute2
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
