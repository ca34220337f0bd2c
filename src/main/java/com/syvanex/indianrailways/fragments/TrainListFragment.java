/*
 * Shows the trains running between two stations on a chosen date and loads their live seat
 * availability. onCreateView takes a TrainListDate from the arguments and, if it has no train data
 * yet, loads it from the database in the background; refreshTrains then calls sortAndShowTrains
 * and starts an AvailabilityTask. sortAndShowTrains sorts and prunes trainInfo.trains in place,
 * fills in fares, builds the adapter and filter state, and writes availabilityQuery.
 * AvailabilityTask sends that query once, merges the results into the same Train objects and
 * refreshes the adapter. The enclosing TrainList parent fragment gets the sort label, the search
 * data, the scroll position and a reference back to this fragment.
 */
package com.syvanex.indianrailways.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.TrainListAdapter;
import com.syvanex.indianrailways.models.AvailabilityWithClass;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainListDate;
import com.syvanex.indianrailways.utils.AvailabilityFareCheck;

import app.live.BackgroundTask;
import app.live.LiveTrainLoader;
import app.live.RailApiClient;
import app.live.TaskExecutor;
import app.live.TrainHelperUtils;
import callbacks.AvailabilityListener;
import app.live.ItemClickListener;
import app.rail.BaseSearchFragment;
import app.rail.SearchableTrainListFragment;
import app.rail.TrainTimeComparator;
import database.TrainDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TrainListFragment extends BaseSearchFragment {
    /**
     * Holds the result of the search: trainInfo.trains is the list that is sorted, filtered and
     * shown, and it is shared with the adapter.
     */
    public List<Train> trains;
    public TrainListAdapter adapter;
    public TrainListDate listDate;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.errorText)
    public TextView errorText;
    public Train trainInfo;
    public View rootView;
    public BackgroundTask loadTask;
    /**
     * Set to 3 on every sortAndShowTrains call before it is passed to TrainTimeComparator.
     */
    public int sortMode;
    public AvailabilityTask availabilityTask;
    /**
     * Built only on the first sortAndShowTrains call; it keeps every class and every source and
     * destination station found, each marked as checked.
     */
    public FilterFragment.FilterState filterState;
    /**
     * A separate copy of filterState, made after each sortAndShowTrains call, so changes to one do
     * not alter the other.
     */
    public FilterFragment.FilterState activeFilter;

    /**
     * Resolves the train's travel date and then opens the fare form or the live status for it. The
     * date defaults to now, is replaced by the search date if one is set, and is replaced again by
     * the date from checkIfTrainRunOnSelectedDate when that returns a pair. The date is assigned
     * after the train goes into the bundle, but the bundle holds the same Train object.
     */
    public static void handleTrainAction(TrainListFragment me, Train train, int action) {
        train.fillDefaults(me.trainInfo.metaData);
        Bundle bundle = new Bundle();
        bundle.putSerializable("train", train);
        if (train.date == null)
            train.date = new Date();

        if (me.trainInfo.date != null)
            train.date = me.trainInfo.date;
        Pair<Boolean, Date> res = train.checkIfTrainRunOnSelectedDate();
        if (res != null)
            train.date = res.second;

        if (action == R.id.fare) {
            // The fare form only opens when the train has class entries; without network a toast
            // is shown, and with no classes nothing happens.
            if (train.trainClassAndFares != null && train.trainClassAndFares.size() > 0) {
                if (me.isNetworkAvailable()) {
                    TrainList activity = me.getTrainListParent();
                    if (activity != null) {
                        SeatAvaForm fragment = new SeatAvaForm();
                        fragment.setArguments(bundle);
                        activity.showFragment(fragment, true);
                    }
                } else {
                    Toast.makeText(me.activity, me.getString(R.string.feature_fare_require_internet), Toast.LENGTH_LONG).show();
                }
            }
        } else if (action == R.id.getLiveStatus) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("trainNumber", train.TrainNumber);
            // Live status only needs the train number, so it gets its own bundle.
            new LiveTrainLoader(me, bundle1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater lInflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once and reused afterwards; on reuse it is detached
        // from its old parent, because Android will not add a view that still has a parent.
        if (rootView == null) {
            rootView = lInflater.inflate(R.layout.train_list_fragment, container, false);
            ButterKnife.bind(this, rootView);
            progressBar.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            Bundle bundle = getArguments();
            if (bundle != null) {
                listDate = (TrainListDate) bundle.getSerializable("trainListDate");
            }
            // With no TrainListDate argument, nothing is loaded and the list stays empty.
            if (listDate != null) {
                trainInfo = listDate.train;
                if (trainInfo != null) {
                    refreshTrains();
                } else {
                    // Only one load runs at a time: an earlier task is marked cancelled before it
                    // is replaced.
                    if (loadTask != null) {
                        loadTask.cancelled = true;
                    }
                    loadTask = new BackgroundTask() {
                        @Override
                        public Object doInBackground2() {
                            // Runs off the UI thread and queries the local database for trains
                            // between the two stations; a null result or a null first element
                            // gives null.
                            Pair<Train, String> res = TrainDatabaseHelper.getInstance()
                                    .searchTrainsBetween(listDate.From, listDate.to, TrainHelperUtils.shouldShowCovid());
                            if (res != null && res.first != null)
                                return res.first;
                            return null;
                        }

                        @Override
                        public void onPostExecute2(Object result) {
                            Train train = (Train) result;
                            progressBar.setVisibility(View.GONE);
                            // The loaded result is written back into listDate as well, so a
                            // recreated view can go straight to refreshTrains.
                            listDate.train = train;
                            trainInfo = train;
                            if (train != null)
                                refreshTrains();
                        }

                        @Override
                        public void onPreExecute2() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    };
                    loadTask.execute2();
                }
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (availabilityTask != null)
            availabilityTask.cancel(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saves the first visible row in the parent so the list can return to it later; any
            // failure is only logged.
            TrainList activity = getTrainListParent();
            if (activity != null) {
                if (recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    activity.pendingScrollPosition = manager.findFirstVisibleItemPosition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrainList activity = getTrainListParent();
        if (activity != null) {
            // Registers this fragment with the parent each time it comes back to the foreground.
            activity.trainListFragment = this;
        }
    }

    /**
     * Must only run when trainInfo is set, because it reads trainInfo.trains straight away.
     * Besides sorting, it removes trains from the shared list, so these removals persist across
     * later calls.
     */
    public final void sortAndShowTrains() {
        Train info = trainInfo;
        List<Train> trains = info.trains;
        {
            String sortedByMessage;

            // The sort mode is always 3 here, so the label always reads departure, earliest first.
            sortMode = 3;
            sortedByMessage = getString(R.string.departure) + " - " + getString(sortMode == 3 ? R.string.earliest_first : R.string.latest_first);
            int currentSortOrder = sortMode;
            try {
                // Sorts the list in place; if the comparator throws, the list keeps whatever order
                // it had reached.
                Collections.sort(trains, new TrainTimeComparator(this, currentSortOrder));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TrainList activity = getTrainListParent();
            if (activity != null) {
                activity.sortedInfo.setText(sortedByMessage);
                activity.greenFilterDot.setVisibility(View.GONE);
            }
        }

        // index into RunningDays, which starts with Monday
        int index = 0;
        final boolean selectedDate = trainInfo.date != null;
        if (selectedDate) {
            // Uses Locale.UK so the weekday abbreviation matches the English keys below; for
            // example, a Wednesday gives "wed" and index 2.
            String date = new SimpleDateFormat("EEE", Locale.UK).format(trainInfo.date).toLowerCase();
            switch (date) {
                case "sun":
                    index = 6;
                    break;
                case "mon":
                    index = 0;
                    break;
                case "tue":
                    index = 1;
                    break;
                case "wed":
                    index = 2;
                    break;
                case "thu":
                    index = 3;
                    break;
                case "fri":
                    index = 4;
                    break;
                case "sat":
                    index = 5;
                    break;
            }
        }

        Iterator<Train> iterator = trainInfo.trains.iterator();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH.mm", Locale.UK);
        Calendar calendar = Calendar.getInstance();
        // The current time is parsed back from its "HH.mm" text so that only the time of day
        // remains, which matches how DepartureTime is parsed below.
        long minDistance = Integer.MAX_VALUE;
        long now = 0;
        try {
            now = simpleDateFormat1.parse(simpleDateFormat1.format(calendar.getTime())).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Integer> priorityMap = new HashMap<>();
        priorityMap.put("GEN", 1);
        priorityMap.put("1A", 2);
        priorityMap.put("EC", 3);
        priorityMap.put("EA", 4);
        priorityMap.put("2A", 5);
        priorityMap.put("3A", 6);
        priorityMap.put("3E", 7);
        priorityMap.put("CC", 8);
        priorityMap.put("FC", 9);
        priorityMap.put("SL", 10);
        priorityMap.put("2S", 11);
        while (iterator.hasNext()) {
            Train train = iterator.next();

            // RunningDays is a comma-separated list of "1" flags, Monday first; a train that has
            // no "1" on the chosen weekday is removed. If RunningDays is null or too short, the
            // exception is logged and the train stays.
            if (selectedDate) {
                try {
                    String[] arr = train.RunningDays.split(",");
                    if (!arr[index].equals("1")) {
                        iterator.remove();
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // With no date chosen, the validity check uses the current moment instead.
                long selectedDateTime = calendar.getTimeInMillis();
                if (selectedDate)
                    selectedDateTime = trainInfo.date.getTime();
                if (!TextUtils.isEmpty(train.FirstDeparture)) {
                    long departureTime = simpleDateFormat2.parse(train.FirstDeparture).getTime();
                    // One day is added to LastArrival so that the whole last day counts as valid;
                    // for example, a LastArrival of day D allows any time before the start of D+1.
                    // A parse failure leaves the train in the list.
                    long arrivalTime = simpleDateFormat2.parse(train.LastArrival).getTime() + 24 * 3600 * 1000L;
                    if (departureTime > selectedDateTime || selectedDateTime > arrivalTime) {
                        iterator.remove();
                        continue;
                    }
                }
            } catch (Exception ignore) {
            }


            try {
                String trainNumber = train.TrainNumber.toLowerCase();
                // Removes slip-coach entries, where the number contains both "-" and "slip", if
                // they have no class list.
                if (trainNumber.contains("-") && trainNumber.contains("slip") && (train.trainClassAndFares == null
                        || train.trainClassAndFares.size() == 0)) {
                    iterator.remove();
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (train.trainClassAndFares != null) {
                try {
                    int length = train.trainClassAndFares.size();
                    // Fare is a "|"-separated list with one entry per class, in the same order as
                    // the classes; it is applied once, guarded by fareDone, and skipped if it
                    // starts with "*" or if the counts differ.
                    if (!train.fareDone && !TextUtils.isEmpty(train.Fare) && train.Fare.charAt(0) != '*') {
                        String[] fare = train.Fare.split("\\|");
                        if (fare.length == length) {
                            Iterator<Train.TrainClassAndFare> itr = train.trainClassAndFares.iterator();
                            int i = 0;
                            while (itr.hasNext()) {
                                Train.TrainClassAndFare classAndFare = itr.next();
                                classAndFare.Fare = fare[i];
                                // A fare starting with "#" means no fare, so it is cleared.
                                if (classAndFare.Fare.charAt(0) == '#')
                                    classAndFare.Fare = null;
                                // Classes missing from priorityMap get priority 0.
                                classAndFare.priority = 0;
                                if (priorityMap.containsKey(classAndFare.TrainClass))
                                    classAndFare.priority = priorityMap.get(classAndFare.TrainClass);
                                i++;
                            }
                            train.fareDone = true;
                        }
                    }
                    if (length > 1) {
                        Collections.sort(train.trainClassAndFares, new Comparator<Train.TrainClassAndFare>() {
                            @Override
                            public int compare(Train.TrainClassAndFare a1, Train.TrainClassAndFare a2) {
                                // Sorts by descending priority, so a higher map value comes first;
                                // for example, SL (10) goes before 3A (6), and GEN (1) goes near
                                // the end, followed only by unknown classes (0).
                                return a2.priority - a1.priority;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                long thisTime = simpleDateFormat1.parse(train.DepartureTime).getTime();
                long distance = now > thisTime ? now - thisTime : thisTime - now;
                if (distance < minDistance) {
                    minDistance = distance;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter and its click listener are built only once and keep the original list
        // reference, so the in-place changes above show up in it.
        if (adapter == null) {
            adapter = new TrainListAdapter(activity, this, trainInfo, trainInfo.trains, new ItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    try {
                        Train train = adapter.trains.get(position);
                        int id = v.getId();
                        if (id == R.id.getFare) {
                            handleTrainAction(TrainListFragment.this, train, R.id.fare);
                        } else if (id == R.id.getLiveStatus) {
                            handleTrainAction(TrainListFragment.this, train, R.id.getLiveStatus);
                        }else if (id == R.id.container) {
                            // Non-passenger trains open a dialog whose chosen action is sent back
                            // through handleTrainAction; passenger trains go straight to live
                            // status.
                            if (!train.IsPassengerTrain) {
                                AvailabilityFareCheck frag = new AvailabilityFareCheck();
                                frag.listener = new AvailabilityListener() {
                                    @Override
                                    public void onItemClicked(int action) {
                                        handleTrainAction(TrainListFragment.this, train, action);
                                    }
                                };
                                frag.train = train;
                                frag.show(activity.getSupportFragmentManager(), "AvailabilityFareCheck");
                                return;
                            }
                            handleTrainAction(TrainListFragment.this, train, R.id.getLiveStatus);
                        } else {
                            recyclerView.smoothScrollToPosition(position);
                        }
                    } catch (Exception ge) {
                        ge.printStackTrace();
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
        SearchableTrainListFragment pFrag = getTrainListParent();
        if (pFrag != null) {
            // Gives the parent the list and error view so it can search by train number and name.
            pFrag.setSearchData(recyclerView, errorText, adapter.trains,
                    new String[]{"TrainNumber", "TrainName"},
                    getString(R.string.train_number_name));

        }

        try {
            // The availability query is built together with the filter state, so it is only
            // produced on the first call for this fragment.
            if (filterState == null) {
                filterState = new FilterFragment.FilterState();
                Date date = trainInfo.date;
                if (date == null) {
                    date = Calendar.getInstance().getTime();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                String[] dateParts = format.format(date).split("-");
                availabilityQuery = new StringBuilder();
                for (Train train : adapter.trains) {
                    if (train.trainClassAndFares != null) {
                        for (Train.TrainClassAndFare fare : train.trainClassAndFares) {
                            if (!TextUtils.isEmpty(fare.TrainClass)) {
                                if (!fare.TrainClass.equalsIgnoreCase("GEN"))
                                    availabilityQuery.append(fare.TrainClass).append("~" + train.TrainNumber).append("~GN~")
                                            .append(dateParts[0]).append("~").append(dateParts[1]).append("~").append(dateParts[2])
                                            .append("~" + train.TrainSourceStationCode).append("~" + train.TrainDestCode + "~~");
                                String classKey = fare.TrainClass.toUpperCase();
                                // Keys are upper-cased so that classes or stations differing only
                                // in case share a single filter entry.
                                if (filterState.classBoolMap.containsKey(classKey)) {
                                    filterState.classBoolMap.get(classKey).checked = true;
                                } else {
                                    filterState.classBoolMap.put(classKey, new FilterFragment.FilterItem(true, fare, null));
                                }
                            }
                        }
                    }
                    String sourceKey = train.TrainSourceStationCode.toUpperCase();
                    if (filterState.fromStationBoolMap.containsKey(sourceKey)) {
                        filterState.fromStationBoolMap.get(sourceKey).checked = true;
                    } else {
                        filterState.fromStationBoolMap.put(sourceKey, new FilterFragment.FilterItem(true, null, train));
                    }
                    String destKey = train.TrainDestCode.toUpperCase();
                    if (filterState.toStationBoolMap.containsKey(destKey)) {
                        filterState.toStationBoolMap.get(destKey).checked = true;
                    } else {
                        filterState.toStationBoolMap.put(destKey, new FilterFragment.FilterItem(true, null, train));
                    }
                }
                // Removes the trailing "~~" after the last entry.
                if (availabilityQuery.length() > 1)
                    availabilityQuery.setLength(availabilityQuery.length() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filterState != null) {
            FilterFragment.FilterState copy = new FilterFragment.FilterState();
            filterState.copyTo(copy);
            activeFilter = copy;
        }
        errorText.setText("");
        // The no-trains message only appears when a date was chosen; without one the error text
        // stays empty.
        if (adapter.trains.size() == 0 && selectedDate) {
            errorText.setText(String.format("%s %s.\n\n%s",
                    getString(R.string.no_train_depart_on_give_date),
                    TrainHelperUtils.formatDate(trainInfo.date, 5),
                    getString(R.string.no_train_depart_on_give_date_second)));

        }

        Bundle b1 = getArguments();
        if (b1 != null) {
            // The saved position is used once: it is reset to -1 in the arguments, and only
            // applied if it still falls within the filtered list.
            int position = b1.getInt("findFirstVisibleItemPosition", -1);
            if (position != -1) {
                b1.putInt("findFirstVisibleItemPosition", -1);
                if (position < adapter.trains.size())
                    recyclerView.scrollToPosition(position);
            }
        }
    }

    public final TrainList getTrainListParent() {
        // The cast throws if the parent fragment is not a TrainList; a missing parent gives null.
        TrainList fragment = (TrainList) getParentFragment();
        if (fragment != null)
            return fragment;
        return null;

    }

    public final void refreshTrains() {
        // The search date from listDate always overrides trainInfo.date before sorting, so the
        // weekday and date filters use it.
        trainInfo.date = listDate.date;

        try {
            sortAndShowTrains();
            // availabilityQuery is built inside sortAndShowTrains, so the task must be started
            // after it; any earlier task is cancelled first.
            if (isNetworkAvailable()) {
                if (availabilityTask != null)
                    availabilityTask.cancel(false);
                TaskExecutor.execute(availabilityTask = new AvailabilityTask(), new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public StringBuilder availabilityQuery;

    /**
     * Fetches seat availability and fares for the listed trains and copies them into the matching
     * class entries. The result value is always null; success is signalled through updated.
     */
    public class AvailabilityTask extends AsyncTask<Void, Void, Pair<String, String>> {
        public boolean updated;

        @Override
        public Pair<String, String> doInBackground(Void... params) {
            // executedErailAvailability lets this run only once per trainInfo, and clearing
            // availabilityQuery also stops a repeat request.
            if (trainInfo != null && !trainInfo.executedErailAvailability) {
                trainInfo.executedErailAvailability = true;
                try {
                    if (availabilityQuery != null && availabilityQuery.length() > 1) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", availabilityQuery.toString());
                        availabilityQuery = null;
                        RailApiClient client = MyApplication.getClient();
                        String body = jsonObject.toString();
                        Pair<Object, String> res = null;
                        try {
                            // A thrown exception or a null response leaves res null, which is then
                            // replaced by the client's not-responding message with no body, so
                            // nothing is updated.
                            String response = client.postApi("getavailability", body);
                            if (response != null)
                                res = new Pair<>(null, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (res == null)
                            res = new Pair<>(client.notRespondingMessage, null);
                        if (res.second != null) {
                            HashMap<String, Train> map = new HashMap<>();
                            // Entries are matched by train number and then class; entries for
                            // unknown trains or classes are ignored, and an empty fare does not
                            // overwrite the existing one.
                            for (Train train : adapter.trains) {
                                map.put(train.TrainNumber, train);
                            }
                            List<AvailabilityWithClass> res1 = TrainHelperUtils.createGsonBuilder().create()
                                    .fromJson(res.second, new TypeToken<List<AvailabilityWithClass>>() {
                                    }.getType());
                            for (AvailabilityWithClass fare : res1) {
                                if (map.containsKey(fare.TrainNumber)) {
                                    Train train = map.get(fare.TrainNumber);
                                    Map<String, Train.TrainClassAndFare> trainClassMap = train.getTrainClassAndFareMap();
                                    if (trainClassMap != null && trainClassMap.containsKey(fare.TrainClass)) {
                                        Train.TrainClassAndFare f1 = trainClassMap.get(fare.TrainClass);
                                        if (!TextUtils.isEmpty(fare.Fare))
                                            f1.Fare = fare.Fare;
                                        f1.Availability = fare.Availability;
                                        f1.modified = fare.modified;
                                    }
                                }
                            }
                            updated = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Pair<String, String> msg) {
            super.onPostExecute(msg);
            try {
                try {
                    // Runs on the UI thread; the list is redrawn only if a response was merged.
                    if (updated)
                        recyclerView.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
