/*
 * Lets the user pick a station by typing into a floating search view, and hands the chosen
 * Stations to a StationSelectListener before leaving the screen. Each text change starts a
 * StationSearchTask that queries TrainDatabaseHelper off the main thread, passing along the recent
 * station codes and ranks built in onCreateView, and non-empty results replace the list through
 * refreshList. With no query, refreshList shows nearby, recent and saved stations instead, and the
 * activity is asked to load popular and nearby stations with callback. The view and its state are
 * built once and reused when the fragment's view is created again.
 */
package com.syvanex.indianrailways.fragments;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtetra.widget.FloatingSearchView;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.StationSearchAdapter;
import com.syvanex.indianrailways.databaseModels.RecentSearches;
import com.syvanex.indianrailways.databaseModels.Stations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.rail.BaseSearchFragment;
import app.rail.LocationPermissionCallback;
import database.TrainDatabaseHelper;
import app.live.BackgroundTask;
import app.live.TrainHelperUtils;

public class StationSearch extends BaseSearchFragment {

    public static final int LOCATION_REQUEST_CODE = 0;
    @BindView(R.id.floatingSearchView)
    public FloatingSearchView floatingSearchView;
    public View rootView;
    public StationSearchTask searchTask;
    /**
     * Set only by newInstance and not kept in the arguments; while it is null, tapping a station
     * row does nothing.
     */
    public StationSelectListener listener;
    /**
     * Read from the "alarmMode" argument; when true, recent stations are left out of the default
     * list and the adapter's showLocation flag is set.
     */
    public boolean alarmMode;
    /**
     * searchResults holds the last non-empty query result, and while it is set it replaces the
     * default list built from nearbyStations, recentStations and savedStations.
     */
    public List<Stations> nearbyStations, recentStations, searchResults, savedStations;
    /**
     * Quoted, comma-separated codes of the recent stations, such as 'AB','CD', passed together
     * with stationRanks to every database search.
     */
    public StringBuilder stationCodes = new StringBuilder();
    public Map<String, Integer> stationRanks = new HashMap<>();
    public String hint;
    public BaseActivity.StationSearchCallback callback = new StationSearchHandler(this);

    public static Fragment newInstance(Bundle args, StationSelectListener listener) {
        StationSearch fragment = new StationSearch();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public StationSearchAdapter adapter = new StationSearchAdapter(new StationSearchAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, Stations model) {
            // A row flagged getNearByStation is the location prompt, and tapping it only requests
            // location permission when it is missing. Any other row with a non-empty station code
            // goes to the listener and closes the screen.
            try {
                if (model != null) {
                    if (model.getNearByStation) {
                        if (!TrainHelperUtils.hasLocationPermissions(activity)) {
                            activity.requestPermissionsIfNeeded(new LocationPermissionCallback(StationSearch.this),
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                        }
                    } else {
                        if (listener != null && !TextUtils.isEmpty(model.StationCode)) {
                            listener.onStationSelected(model);
                            floatingSearchView.setActivated(false);
                            BaseActivity.popBackOrFinish(activity);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so coming back to this fragment reuses it with
        // its query and list. The else branch detaches it from its old parent so it can be
        // attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.station_search, container, false);
            ButterKnife.bind(this, rootView);

            floatingSearchView.setAdapter(adapter);

            floatingSearchView.setActivated(true);

            floatingSearchView.setIcon(R.drawable.back_arrow);
            // The back-arrow icon closes the screen without selecting a station.
            floatingSearchView.setOnIconClickListener(new FloatingSearchView.c_2() {
                @Override
                public void a() {
                    floatingSearchView.setActivated(false);
                    BaseActivity.popBackOrFinish(activity);
                }


            });

            Bundle bundle = getArguments();
            if (bundle != null) {
                hint = bundle.getString("hint");
                if (!TextUtils.isEmpty(hint)) {
                    floatingSearchView.setHint(hint);
                }
                // alarmMode keeps its default of false unless the argument is present.
                if (bundle.containsKey("alarmMode")) {
                    alarmMode = bundle.getBoolean("alarmMode");
                }
            }

            adapter.showLocation = alarmMode;
            //noinspection ConstantConditions
            floatingSearchView.getMenu().findItem(R.id.clear).setVisible(false);
            // Every edit starts a new search and shows the clear action only while there is text
            // and the view is activated.
            floatingSearchView.d.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //noinspection ConstantConditions
                    floatingSearchView.getMenu().findItem(R.id.clear).setVisible(s.length() > 0 && floatingSearchView.isActivated());
                    searchStations(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            floatingSearchView.setOnSearchFocusChangedListener(new FloatingSearchView.d_2() {
                @Override
                public void a(boolean focused) {

                    boolean showClear = focused && floatingSearchView.getText().length() != 0;
                    //noinspection ConstantConditions
                    floatingSearchView.getMenu().findItem(R.id.clear).setVisible(showClear);

                }
            });
            // Clear empties the query text and gives a key-tap haptic; every menu item click is
            // reported as handled.
            floatingSearchView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.clear) {
                        floatingSearchView.setText(null);
                        floatingSearchView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    }
                    return true;
                }
            });

            // Returning true consumes the touches that reach the search view itself, so they do
            // not pass through to the views beneath it.
            floatingSearchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // With three recent stations A, B and C, stationCodes becomes 'A','B','C' once the
            // trailing comma is cut. The ranks are A=2147483647, B=2147483646 and C=2147483645.
            List<Stations> list = RecentSearches.getRecentStation();
            if (list != null && list.size() > 0) {
                stationCodes.setLength(0);
                stationRanks.clear();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Stations item = list.get(i);
                    stationCodes.append("'").append(item.StationCode).append("'").append(",");
                    // most recent station gets the highest rank
                    stationRanks.put(item.StationCode, Integer.MAX_VALUE - i);
                }
                if (stationCodes.length() > 0) {
                    stationCodes.setLength(stationCodes.length() - 1);
                }
                // The heading row is inserted after the codes are built, so it never enters
                // stationCodes or stationRanks; the returned list itself is changed and kept as
                // recentStations.
                Stations header = new Stations();
                header.heading = getString(R.string.recent_search);
                list.add(0, header);
                recentStations = list;
            }

            // Shows the default list at once, then asks the activity to load popular and nearby
            // stations, passing callback.
            refreshList();
            activity.loadPopularStations(callback);
            activity.fetchNearbyStations(callback);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            // Runs on every onCreateView. Without location permission, the nearby section becomes
            // a single prompt row, and the adapter's click listener turns a tap on it into a
            // permission request.
            if (!TrainHelperUtils.hasLocationPermissions(activity)) {
                boolean refresh = false;
                if (nearbyStations == null) {
                    refresh = true;
                } else if (nearbyStations.size() == 1 && nearbyStations.get(0).getNearByStation) {
                    refresh = true;
                }
                //rebuild the nearby list when it is missing or holds only the nearby station prompt
                if (refresh) {
                    nearbyStations = new ArrayList<>();
                    Stations cstn = new Stations();
                    cstn.getNearByStation = true;
                    nearbyStations.add(cstn);
                    refreshList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Marks any running search cancelled and starts one for the new query. An empty query clears
     * searchResults and returns to the default list.
     */
    private void searchStations(String s) {
        if (!TextUtils.isEmpty(s) && s.length() > 0) {
            if (searchTask != null) {
                searchTask.cancelled = true;
            }
            searchTask = new StationSearchTask(s);
            searchTask.execute2();
        } else {
            searchResults = null;
            refreshList();
        }
    }

    /**
     * Non-empty search results win; otherwise the list is nearby stations, then recent stations
     * (skipped in alarm mode), then saved stations. If the resulting list is empty, the adapter
     * keeps its old rows.
     */
    public final void refreshList() {
        List<Stations> list = searchResults;
        if (list == null || list.size() <= 0) {
            list = new ArrayList<>();
            if (nearbyStations != null && nearbyStations.size() > 0) {
                list.addAll(nearbyStations);
            }
            if (!alarmMode) {
                if (recentStations != null && recentStations.size() > 0) {
                    list.addAll(recentStations);
                }
            }
            if (savedStations != null && savedStations.size() > 0) {
                list.addAll(savedStations);
            }
        }

        if (list != null && list.size() > 0) {
            adapter.stations.clear();
            adapter.stations.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public interface StationSelectListener {
        void onStationSelected(Stations model);
    }

    /**
     * Hands the activity's popular and nearby stations to this screen.
     */
    public static class StationSearchHandler implements BaseActivity.StationSearchCallback {
        public final StationSearch fragment;

        public StationSearchHandler(StationSearch fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * doInBackground2 returns null, and the found stations travel in the results field, which
     * onPostExecute2 reads instead of its parameter.
     */
    public class StationSearchTask extends BackgroundTask {
        public List<Stations> results;
        public String query;

        public StationSearchTask(String query) {
            this.query = query;
        }

        @Override
        public Object doInBackground2() {

            try {
                TrainDatabaseHelper db = TrainDatabaseHelper.getInstance();
                // An exception leaves results null, and onPostExecute2 ignores a null result.
                results = db.searchStations(query, stationCodes, stationRanks);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute2(Object results) {
            try {
                // Results are applied only while the fragment is visible, and an empty result
                // leaves the previous searchResults on screen.
                if (isVisible()) {
                    List<Stations> list = this.results;
                    if (list != null && list.size() > 0) {
                        searchResults = this.results;
                        refreshList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
