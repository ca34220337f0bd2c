/*
 * Feeds a RecyclerView of trains from a search. Each row shows times, stations, running days,
 * travel time, pantry, distance and speed, plus one row per class fare. Tapping a class row or the
 * availability button opens an inline availability panel in that row, closes the panel opened
 * before, and rebinds both rows; the panel has one tab per class, and bindTab shows a tab's seat
 * availability through AvailabilitySmall. State is shared through Train fields: checkAvailability
 * decides whether a row builds a panel, trainClassClicked says which tab to open, and
 * lastSelectedPair tracks the open row. onCreateViewHolder must run before any binding because it
 * caches the Resources that row code reads.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.AvailabilitySmall;
import com.syvanex.indianrailways.fragments.TrainListFragment;
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.models.AvailabilityWithClass;
import com.syvanex.indianrailways.models.MetaData;
import com.syvanex.indianrailways.models.Train;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.SearchableAdapter;

import app.live.ItemClickListener;

import app.live.TrainHelperUtils;

public class TrainListAdapter extends SearchableAdapter {
    public ItemClickListener listener;
    /**
     * Position and item of the row whose availability panel was opened last. The next full
     * availability tap clears checkAvailability on that item and rebinds that position. Stays null
     * until the first such tap.
     */
    public Pair<Integer, Train> lastSelectedPair;
    public BaseActivity fragmentActivity;
    public List<Train> trains;
    /**
     * Maps a class code to its display name. It is filled once in the constructor from the
     * searched train's metadata and given to each fare row to label its class.
     */
    public Map<String, String> classNames = new HashMap<>();
    public TrainListFragment fragment;

    /**
     * The searched train passed in, not a list item. Its metadata gives class names, its date
     * anchors applyAvailability, and it seeds each item's seat availability.
     */
    public Train train;
    /**
     * Set by the first onCreateViewHolder and read while binding rows and fare rows, which would
     * fail while it is still null.
     */
    public Resources resources;

    public TrainListAdapter(BaseActivity fragmentActivity, TrainListFragment fragment,
                            Train passedTrain, List<Train> trainList, ItemClickListener listener) {
        this.train = passedTrain;
        this.listener = listener;
        this.fragmentActivity = fragmentActivity;
        this.fragment = fragment;
        this.trains = trainList;
        // make class hashmap for availibility search
        try {
            // A missing metadata object is replaced by an empty MetaData stored on the train, so
            // getClassPair has something to run on.
            if (train.metaData == null) {
                train.metaData = new MetaData();
            }
            // getClassPair gives names first and codes second, paired by index. For names
            // [Sleeper, AC 3 Tier] and codes [SL, 3A], the map holds SL to Sleeper and 3A to AC 3
            // Tier. Any failure, such as a null passed train or a codes list shorter than names,
            // is only printed and leaves the map empty or partly filled.
            Pair<List<String>, List<String>> codesAndNames = train.metaData.getClassPair();

            List<String> names = codesAndNames.first;
            List<String> codes = codesAndNames.second;
            for (int i = 0, size = names.size(); i < size; i++) {
                classNames.put(codes.get(i), names.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Resources are taken from the first parent seen and reused for every later row and fare
        // row.
        if (resources == null) {
            resources = parent.getResources();
        }
        // There is a single row layout; viewType is not used.
        view = LayoutInflater.from(fragmentActivity).inflate(R.layout.train_list_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void updateItems(List trains) {
        // The new list replaces the old one whole and every row is rebound; lastSelectedPair is
        // left as it was.
        this.trains = trains;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The item is read through the holder's adapter and kept on the holder, where the click
        // listeners and panels act on it.
        viewHolder.train = viewHolder.getAdapter().trains.get(position);
        viewHolder.trainNumber.setText("(" + viewHolder.train.TrainNumber + ") " + viewHolder.train.TrainName);

        viewHolder.departureTime.setText(viewHolder.train.getDepartureTime());
        viewHolder.fromStationCode.setText(viewHolder.train.TrainSourceStation);

        viewHolder.arrivalTime.setText(viewHolder.train.getArrivalTime());
        viewHolder.toStationCode.setText(viewHolder.train.TrainDestStation);

        String runningDays = TrainHelperUtils.buildDaysHtml(false, null, null, viewHolder.train.RunningDays);
        viewHolder.weekDays.setText(TrainHelperUtils.fromHtml(runningDays));

        String travelTime = viewHolder.train.TravelTime;
        try {
            // A TravelTime like "5.30" is split on the dot and shown as "5 hr 30 min". A value
            // without a dot, or one like "5." whose split yields a single part, is shown
            // unchanged.
            if (!TextUtils.isEmpty(travelTime) && viewHolder.train.TravelTime.contains(".")) {
                String[] times = viewHolder.train.TravelTime.split("\\.");
                if (times.length > 1) {
                    travelTime = times[0] + " hr " + times[1] + " min";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.travelTime.setText(travelTime);

        // "0" shows No and any other value shows Yes. When Pantry is empty, the text view is
        // cleared.
        if (!TextUtils.isEmpty(viewHolder.train.Pantry)) {
            viewHolder.pantry.setText(viewHolder.getAdapter().resources.getString(R.string.pantry) + " - "
                    + (viewHolder.train.Pantry.equals("0") ? "No" : "Yes"));
        } else {
            viewHolder.pantry.setText("");
        }

        try {
            // A missing Distance or AverageSpeed leaves that half empty, but the three-space gap
            // is always added. With Distance "450" and AverageSpeed "60", the text is the distance
            // label, " - 450 km", three spaces, the speed label and " - 60 km/hr".
            String distance = (viewHolder.train.Distance != null) ?
                    viewHolder.getAdapter().resources.getString(R.string.distance)
                            + " - " + viewHolder.train.Distance + " km" : "";
            distance += "   ";
            distance += viewHolder.train.AverageSpeed != null ?
                    viewHolder.getAdapter().resources.getString(R.string.avg_speed) + " - " +
                            viewHolder.train.AverageSpeed + " km/hr" : "";
            viewHolder.distanceAvgSpeed.setText(distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passenger trains get no availability or fare buttons. The else branch restores both
        // because the holder may be recycled from such a row.
        if (viewHolder.train.IsPassengerTrain) {
            viewHolder.getAvailaibility.setVisibility(View.GONE);
            viewHolder.getFare.setVisibility(View.GONE);
        } else {
            viewHolder.getAvailaibility.setVisibility(View.VISIBLE);
            viewHolder.getFare.setVisibility(View.VISIBLE);
        }

        // Class rows are rebuilt and any old panel is removed on every bind, since a recycled
        // holder may still show another train's rows and panel. A new panel is built only when
        // this item's checkAvailability is set.
        viewHolder.inflateClassFares();
        viewHolder.availabilityContainer.removeAllViews();
        if (viewHolder.train.checkAvailability) {
            viewHolder.checkAvailViewHolder = viewHolder.new CheckAvailViewHolder();
        }
    }

    @Override
    public int getItemCount() {
        // Throws if trains is null, since the constructor and updateItems store the list as given.
        return trains.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.trainNumber)
        public TextView trainNumber;
        @BindView(R.id.departureTime)
        public TextView departureTime;
        @BindView(R.id.fromStationCode)
        public TextView fromStationCode;
        @BindView(R.id.arrivalTime)
        public TextView arrivalTime;
        @BindView(R.id.toStationCode)
        public TextView toStationCode;
        @BindView(R.id.weekDays)
        public TextView weekDays;
        @BindView(R.id.travelTime)
        public TextView travelTime;
        @BindView(R.id.pantry)
        public TextView pantry;
        @BindView(R.id.distanceAvgSpeed)
        public TextView distanceAvgSpeed;
        @BindView(R.id.classFareLayout)
        public LinearLayout classFareLayout;
        @BindView(R.id.availabilityContainer)
        public LinearLayout availabilityContainer;
        @BindView(R.id.getAvailaibility)
        public View getAvailaibility;
        @BindView(R.id.getFare)
        public View getFare;
        @BindView(R.id.getLiveStatus)
        public View getLiveStatus;
        @BindView(R.id.container)
        public View container;

        /**
         * Shared by the whole row and the fare and live-status buttons; the listener tells them
         * apart by the view passed along with the position.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemClickListener listener = getAdapter().listener;
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), v);
                }
            }
        };

        /**
         * Gives the inner listeners and panels the enclosing adapter, for its listener, list and
         * cached resources.
         */
        final TrainListAdapter getAdapter() {
            return TrainListAdapter.this;
        }

        public Train train;

        /**
         * Assigned in onBindViewHolder only for an item with checkAvailability set; it is not
         * reset when the row is rebound without a panel.
         */
        public CheckAvailViewHolder checkAvailViewHolder;

        public View.OnClickListener availabilityClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, the tap only shows a message and changes no state.
                if (!fragment.isNetworkAvailable()) {
                    Toast.makeText(fragment.activity, fragment.getString(R.string.feature_avl_require_internet),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // When this row's panel is already open, a tap on a class row only switches the
                // panel to that class's tab, with no rebind and no listener call. A tap without a
                // tag returns with nothing changed.
                if (train.checkAvailability && availabilityContainer.getChildCount() > 0) {
                    if (train != null && checkAvailViewHolder != null) {
                        try {
                            if (v.getTag() != null) {
                                Train.TrainClassAndFare fare1 = (Train.TrainClassAndFare) v.getTag();
                                train.trainClassClicked = fare1.TrainClass; // remember the class selected by user
                                checkAvailViewHolder.selectTrainClassTab();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }

                // Cleared first so that a tap without a class tag opens the panel on the first
                // tab.
                train.trainClassClicked = null;
                // get selected train and unselect it
                TrainListAdapter adapter = getAdapter();
                Pair<Integer, Train> lastSelectedPair = adapter.lastSelectedPair;
                // notifyItemChanged only schedules a rebind, so if the previous row is this same
                // row, the flag set again below is what that rebind sees.
                if (lastSelectedPair != null) {
                    // This local shadows the holder's field inside the block and refers to the
                    // previously opened item.
                    Train train = lastSelectedPair.second;
                    train.checkAvailability = false;
                    adapter.notifyItemChanged(lastSelectedPair.first);
                }

                if (train == null) return;
                try {
                    if (v.getTag() != null) {
                        Train.TrainClassAndFare fare1 = (Train.TrainClassAndFare) v.getTag();
                        train.trainClassClicked = fare1.TrainClass;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                train.checkAvailability = true;
                // rebind so that the availability panel is shown
                getAdapter().notifyItemChanged(getAdapterPosition());

                // The position recorded here is the one the next availability tap on another row
                // will close.
                adapter.lastSelectedPair = new Pair<>(getAdapterPosition(),
                        train);

                // The listener is told after the panel is scheduled, with the same position and
                // tapped view as an ordinary click.
                ItemClickListener listener = getAdapter().listener;
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), v);
                }
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding has to come before the listener setup below, since the four views are fields
            // that binding fills.
            ButterKnife.bind(this, itemView);
            container.setOnClickListener(clickListener);
            getAvailaibility.setOnClickListener(availabilityClickListener);
            getFare.setOnClickListener(clickListener);
            getLiveStatus.setOnClickListener(clickListener);
        }

        public final void inflateClassFares() {
            try {
                // Old rows are always removed, so an item with a null class list shows no class
                // rows.
                classFareLayout.removeAllViews();
                if (train.trainClassAndFares == null) return;
                LayoutInflater inflater = LayoutInflater.from(fragmentActivity);
                for (Train.TrainClassAndFare fare : train.trainClassAndFares) {
                    View view = inflater.inflate(R.layout.class_fare_layout, classFareLayout, false);
                    // The fare row holder is not kept; its constructor binds the row, tags the
                    // view with its fare and wires the availability tap.
                    new ClassFareViewHolders(view, fare);
                    classFareLayout.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class CheckAvailViewHolder {
            @BindView(R.id.tabLayout)
            public TabLayout tabLayout;
            @BindView(R.id.tabContent)
            public LinearLayout tabContent;

            public LayoutInflater inflater;
            public View view;

            public CheckAvailViewHolder() {
                inflater = LayoutInflater.from(fragmentActivity);
                // The panel is inflated into availabilityContainer and added at once, which makes
                // the container non-empty; availabilityClickListener uses that to tell that a
                // panel is open.
                view = inflater.inflate(R.layout.check_availability, availabilityContainer, false);
                ButterKnife.bind(this, view);
                availabilityContainer.addView(view);
                // The item's seat availability list is set up from the searched train. With no
                // entries, the panel keeps no tabs and nothing is selected.
                train.initiateSeatAvailability(TrainListAdapter.this.train);
                if (train.getSeatAvailaiblities != null && train.getSeatAvailaiblities.size() > 0) {
                    for (Train.GetSeatAvailaiblity seatAvailaiblity : train.getSeatAvailaiblities) {
                        tabLayout.addTab(tabLayout.newTab().setText(seatAvailaiblity.trainClass));
                    }
                    final ViewHolder.CheckAvailViewHolder finalCheckAvailViewHolder = this;
                    // The listener is attached before selectTrainClassTab so that the selection
                    // made there is reported to it.
                    tabLayout.addOnTabSelectedListener(new CheckAvailTabListener(finalCheckAvailViewHolder));
                    selectTrainClassTab();
                }
            }

            /**
             * Merges a fetched result into the class row whose TrainClass equals the result's
             * class exactly, then redraws the rows; only the first match is touched. The searched
             * date, or now if the searched train has none, is cut to midnight and compared with
             * each entry's date, also cut to midnight.
             */
            public void applyAvailability(AvailabilityWithClass availability) {
                try {
                    if (train.trainClassAndFares == null) return;
                    if (TextUtils.isEmpty(availability.TrainClass)) {
                        return;
                    }
                    for (Train.TrainClassAndFare classAndFare : train.trainClassAndFares) {
                        if (classAndFare.TrainClass.equals(availability.TrainClass)) {
                            Date dateSearched = TrainListAdapter.this.train.date;
                            if (dateSearched == null) {
                                dateSearched = Calendar.getInstance().getTime();
                            }
                            if (!TextUtils.isEmpty(availability.Fare)) {
                                classAndFare.Fare = availability.Fare;  // update the fare with the latest
                            }
                            Calendar expectedCal = Calendar.getInstance();
                            expectedCal.setTime(dateSearched);
                            TrainHelperUtils.clearTime(expectedCal);
                            Date expectedDate = expectedCal.getTime();
                            List<Availability.AvailabilityData> availabilities = availability.availabilityDatas;
                            if (availabilities != null) {
                                // Entries are treated as ascending, so the walk stops at the first
                                // later day. With searched day 12 and entries for days 10, 12 and
                                // 14, the day-12 Class1 becomes the row's availability and
                                // modified is stamped now; with entries for days 13 and 14 nothing
                                // changes.
                                for (Availability.AvailabilityData avail : availabilities) {
                                    if (avail.date == null) continue;
                                    Calendar availbaleCal = Calendar.getInstance();
                                    availbaleCal.setTime(avail.date);
                                    TrainHelperUtils.clearTime(availbaleCal);
                                    Date date = availbaleCal.getTime();
                                    if (date.after(expectedDate)) {
                                        break;
                                    }
                                    if (date.compareTo(expectedDate) == 0) {
                                        classAndFare.Availability = avail.Class1;
                                        classAndFare.modified = Calendar.getInstance().getTime();
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // Rows are rebuilt even when no class matched, so they always reflect the
                    // current fare data.
                    inflateClassFares();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Finds the tab whose class equals trainClassClicked ignoring case, or uses the first
             * tab when none was clicked. For classes [SL, 3A, 2A] and clicked "3a", the index is 1
             * and the click is consumed. For clicked "1A", the loop ends at 3, equal to the size,
             * so no tab is selected and the clicked class is kept.
             */
            public void selectTrainClassTab() {
                try {
                    int index = 0;
                    if (!TextUtils.isEmpty(train.trainClassClicked)) {
                        for (Train.GetSeatAvailaiblity seatAvailaiblity : train.getSeatAvailaiblities) {
                            if (seatAvailaiblity.trainClass.equalsIgnoreCase(train.trainClassClicked)) {
                                train.trainClassClicked = null; // the clicked class is selected only once
                                break;
                            }
                            index++;
                        }
                    }
                    if (index < train.getSeatAvailaiblities.size()) {
                        try {
                            tabLayout.getTabAt(index).select();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Show the seat availability of the class at the given tab
             */
            public void bindTab(int index) {
                // Each call replaces the tab content with a new AvailabilitySmall. Its view,
                // activity, class entry and back reference to this panel are filled before
                // ButterKnife binds its views and before loadAvailability runs.
                tabContent.removeAllViews();
                View view = inflater.inflate(R.layout.availability_small, tabContent, false);
                AvailabilitySmall availabilitySmall = new AvailabilitySmall();
                availabilitySmall.view = view;
                availabilitySmall.activity = fragmentActivity;
                availabilitySmall.seatAvailability = train.getSeatAvailaiblities.get(index);
                availabilitySmall.checkAvailViewHolder = this;
                tabContent.addView(view);
                ButterKnife.bind(availabilitySmall, view);
                // The inner list sits inside the scrolling train list, so it gets its own layout
                // manager and has nested scrolling turned off.
                availabilitySmall.recyclerView.setLayoutManager(new LinearLayoutManager(availabilitySmall.activity));
                availabilitySmall.recyclerView.setNestedScrollingEnabled(false);
                // The error area starts hidden, and then loadAvailability(null, false) starts the
                // load for the bound class.
                availabilitySmall.errorContainer.setVisibility(View.GONE);
                availabilitySmall.loadAvailability(null, false);
            }
        }

        public class ClassFareViewHolders {
            @BindView(R.id.availability)
            public TextView availability;
            @BindView(R.id.fare)
            public TextView fare;
            @BindView(R.id.trainClass)
            public TextView trainClass;
            @BindView(R.id.fareContainer)
            public View fareContainer;
            @BindView(R.id.modifiedTextView)
            public TextView modifiedTextView;

            public Train.TrainClassAndFare classFare;
            public View view;

            public ClassFareViewHolders(View view, Train.TrainClassAndFare classFare) {
                this.view = view;
                ButterKnife.bind(this, view);
                this.classFare = classFare;
                // The tag is how availabilityClickListener learns which class row was tapped.
                view.setTag(classFare);
                // Rows with an empty class, or GEN in any case, get no tap listener.
                try {
                    if (!TextUtils.isEmpty(classFare.TrainClass) && !classFare.TrainClass.equalsIgnoreCase("GEN")) { // do not set for GEN
                        view.setOnClickListener(availabilityClickListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every view starts out shown with its text set, and the checks below then hide
                // parts case by case.
                availability.setVisibility(View.VISIBLE);
                fareContainer.setVisibility(View.VISIBLE);
                // Reads the adapter's cached resources, so onCreateViewHolder must already have
                // run.
                availability.setTextColor(ResourcesCompat.getColor(TrainListAdapter.this.resources, android.R.color.background_dark, null));
                fare.setText(this.classFare.Fare);
                trainClass.setText(this.classFare.getTrainClassWithName(classNames));
                availability.setText(this.classFare.Availability);
                modifiedTextView.setVisibility(View.GONE);
                try {
                    if (TextUtils.isEmpty(this.classFare.Availability)) { // hide if do not have text
                        availability.setVisibility(View.GONE);
                    } else {
                        // Non-empty availability text is tinted by its status through
                        // TrainHelperUtils.
                        TrainHelperUtils.setStatusColor(this.classFare.Availability, availability, resources);
                    }
                    if (TextUtils.isEmpty(this.classFare.Fare) || this.classFare.Fare.equals("0")) {
                        // fare is not known for the train yet hide
                        fareContainer.setVisibility(View.GONE);
                    }
                    // applyAvailability stamps modified when it sets a row's availability; a
                    // stamped row shows how long ago that was.
                    if (this.classFare.modified != null) {
                        modifiedTextView.setVisibility(View.VISIBLE);
                        modifiedTextView.setText(TrainHelperUtils.getRelativeTime(this.classFare.modified.getTime()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
