/*
 * Shows a filter panel for a train list and applies the chosen filter to the list held by the
 * listener's fragment. Journey classes appear as checkboxes in a two-column grid, and source and
 * destination stations appear as checkboxes in vertical lists. The FilterState in filter is the
 * live model: each checkbox carries its FilterItem as a tag and writes its checked state straight
 * into it, so apply reads filter as it stands. savedFilter holds the state that reset copies back.
 * filter, savedFilter and listener are all set from outside this class, and with filter null every
 * section stays hidden.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.rail.BaseSearchFragment;
import views.ViewInflater;
import adapters.SearchableAdapter;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.models.MetaData;
import com.syvanex.indianrailways.models.Train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterFragment extends Fragment {

    @BindView(R.id.journeyRecyclerView)
    public RecyclerView journeyRecyclerView;
    @BindView(R.id.fromStationLinearLayout)
    public LinearLayout fromStationLinearLayout;
    @BindView(R.id.toStationLinearLayout)
    public LinearLayout toStationLinearLayout;
    @BindView(R.id.toStationContainer)
    public View toStationContainer;
    @BindView(R.id.fromStationContainer)
    public View fromStationContainer;
    @BindView(R.id.journeyClassContainer)
    public View journeyClassContainer;
    @BindView(R.id.scrollView)
    public View scrollView;
    @BindView(R.id.crossIcon)
    public ImageView crossIcon;
    /**
     * Captured once in onCreate, then used to build the grid layout manager, inflate station
     * checkboxes and load the cross icon.
     */
    public Context context;
    public Train train;
    /**
     * Maps a class code to its display name. It is filled in onViewCreated from the train's
     * metadata and read by FilterAdapter to label class rows.
     */
    public Map<String, String> classNames = new HashMap<>();
    /**
     * The checkboxes edit filter in place and apply hands it over. savedFilter is only read, as
     * the source that reset copies from.
     */
    public FilterState filter, savedFilter;
    /**
     * Here only its presence is checked; onViewsClicked casts it to TrainFilterListener to reach
     * the train list fragment.
     */
    public FilterListener listener;
    /**
     * The three listeners behave the same way: each reads the FilterItem stored as the checkbox
     * tag and stores the new checked state in it. A box whose tag is missing or of another type
     * throws, and the exception is only printed.
     */
    public CompoundButton.OnCheckedChangeListener classCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                FilterItem filterItem = (FilterItem) buttonView.getTag();
                filterItem.checked = isChecked;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };
    public CompoundButton.OnCheckedChangeListener fromStationCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                FilterItem filterItem = (FilterItem) buttonView.getTag();
                filterItem.checked = isChecked;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };
    public CompoundButton.OnCheckedChangeListener toStationCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                FilterItem filterItem = (FilterItem) buttonView.getTag();
                filterItem.checked = isChecked;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Lays class checkboxes out two per row, and turns off nested scrolling so the grid does
        // not scroll on its own inside the panel.
        journeyRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        journeyRecyclerView.setNestedScrollingEnabled(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they don't reach the views below.
            }
        });

        // Without a "train" argument, train stays null and the lookup below throws inside the try,
        // which leaves classNames empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            train = (Train) bundle.getSerializable("train");
        }

        try {
            if (train.metaData == null) {
                train.metaData = new MetaData();
            }
            // getClassPair returns names in first and codes in second at matching indexes, and
            // each code becomes the key for its name. For example, names [Sleeper, Chair] with
            // codes [SL, CC] give SL→Sleeper and CC→Chair. A codes list shorter than the names
            // list throws and stops the loop, keeping the pairs added so far.
            Pair<List<String>, List<String>> pair = train.metaData.getClassPair();
            List<String> classNameList = pair.first, classCodeList = pair.second;
            for (int i = 0, size = classNameList.size(); i < size; i++) {
                classNames.put(classCodeList.get(i), classNameList.get(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // classNames is filled before this call because the class adapter created here reads it
        // when binding rows.
        updateViews();
        crossIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.cross));
    }

    /**
     * Hides all three sections, then shows and refills only those whose map in filter has entries.
     * The station lists are emptied before refilling, so repeated calls, such as after reset, do
     * not pile up rows. The grid adapter gets a new list, but the FilterItem objects in it are the
     * ones held in filter.
     */
    public final void updateViews() {
        journeyClassContainer.setVisibility(View.GONE);
        fromStationContainer.setVisibility(View.GONE);
        toStationContainer.setVisibility(View.GONE);
        if (filter != null) {
            if (filter.classBoolMap.size() > 0) {
                journeyClassContainer.setVisibility(View.VISIBLE);
                journeyRecyclerView.setAdapter(new FilterAdapter(new ArrayList<>(filter.classBoolMap.values())));
            }
            if (filter.fromStationBoolMap.size() > 0) {
                fromStationContainer.setVisibility(View.VISIBLE);
                fromStationLinearLayout.removeAllViews();
                for (Map.Entry<String, FilterItem> entry : filter.fromStationBoolMap.entrySet()) {
                    try {
                        // Each row is inflated from filter_class without attaching and then added
                        // by hand. setChecked runs before the listener is attached, so showing the
                        // stored state writes nothing back.
                        CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.filter_class, fromStationLinearLayout, false);
                        FilterItem filterItem = entry.getValue();
                        checkBox.setTag(filterItem);
                        checkBox.setChecked(filterItem.checked);
                        checkBox.setOnCheckedChangeListener(fromStationCheckedListener);
                        // The label is the train's source station, while matches looks rows up by
                        // map key against the upper-cased source station code.
                        checkBox.setText(filterItem.train.TrainSourceStation);
                        fromStationLinearLayout.addView(checkBox);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (filter.toStationBoolMap.size() > 0) {
                toStationContainer.setVisibility(View.VISIBLE);
                toStationLinearLayout.removeAllViews();
                for (Map.Entry<String, FilterItem> entry : filter.toStationBoolMap.entrySet()) {
                    try {
                        CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.filter_class, toStationLinearLayout, false);
                        FilterItem filterItem = entry.getValue();
                        checkBox.setTag(filterItem);
                        checkBox.setChecked(filterItem.checked);
                        checkBox.setOnCheckedChangeListener(toStationCheckedListener);
                        // Destination rows follow the same pattern and are labelled with the
                        // train's destination station.
                        checkBox.setText(filterItem.train.TrainDestStation);
                        toStationLinearLayout.addView(checkBox);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The cross only calls the parent's shouldRetry. Reset copies savedFilter over filter and
     * redraws. Any other id, which here is the apply button, falls through to applying the filter
     * and then also calls shouldRetry.
     */
    @OnClick({R.id.crossContainer, R.id.applyButton, R.id.reset})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.crossContainer:
                ((BaseSearchFragment) getParentFragment()).shouldRetry();
                return;
            case R.id.reset:
                // copyTo puts clones into filter's maps under the same keys, so each entry
                // savedFilter has is overwritten with its saved state, while keys found only in
                // filter keep their current state. savedFilter must be non-null or this throws
                // outside any try.
                savedFilter.copyTo(filter);
                updateViews();
                return;
        }

        // The live filter object itself becomes activeFilter, not a copy, so later toggles also
        // change what activeFilter holds.
        if (listener != null) {
            FilterState currentFilter = this.filter;
            // listener must be a TrainFilterListener; another type throws here, outside the
            // try.
            TrainFilterListener filterListener = (TrainFilterListener) listener;
            // Clearing the error text and hiding the green dot first means that if apply stops on
            // an exception below, neither an old message nor an old dot is left on screen.
            try {
                filterListener.fragment.errorText.setText("");
                TrainList trainList = filterListener.fragment.getTrainListParent();
                if (trainList != null) {
                    trainList.greenFilterDot.setVisibility(View.GONE);
                }
                if (currentFilter != null) {
                    filterListener.fragment.activeFilter = currentFilter;
                    // The dot shows that some filter option is switched off.
                    if (currentFilter.hasUnchecked() && trainList != null) {
                        trainList.greenFilterDot.setVisibility(View.VISIBLE);
                    }
                    TrainListFragment fragment = filterListener.fragment;
                    // Filters fragment.trains, falling back to trainInfo.trains and keeping it
                    // there when trains is unset.
                    if (fragment.trains == null) {
                        fragment.trains = fragment.trainInfo.trains;
                    }
                    List<Train> filteredTrains = new ArrayList<>();
                    // A train whose check throws, for example one with a null station code, is
                    // left out instead of ending the whole apply.
                    for (Train candidate : fragment.trains) {
                        boolean matches;
                        try {
                            matches = currentFilter.matches(candidate);
                        } catch (Exception e) {
                            e.printStackTrace();
                            matches = false;
                        }
                        if (matches) {
                            filteredTrains.add(candidate);
                        }
                    }
                    RecyclerView recyclerView = fragment.recyclerView;
                    // Only a SearchableAdapter receives the new list; with another adapter or no
                    // adapter, the rows on screen stay as they were.
                    if (recyclerView != null && recyclerView.getAdapter() != null
                            && fragment.recyclerView.getAdapter() instanceof SearchableAdapter) {
                        ((SearchableAdapter) fragment.recyclerView.getAdapter()).updateItems(filteredTrains);
                    }
                    // An empty result puts the no-data message into the error text that was
                    // cleared above.
                    if (filteredTrains.size() == 0) {
                        fragment.errorText.setText(fragment.getString(R.string.no_data));
                    }
                    if (trainList != null) {
                        // Hands the filtered trains to the parent list's search, along with
                        // TrainNumber and TrainName as field names and the train_number_name
                        // string.
                        trainList.setSearchData(fragment.recyclerView, fragment.errorText, filteredTrains,
                                new String[]{"TrainNumber", "TrainName"}, fragment.getString(R.string.train_number_name));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((BaseSearchFragment) getParentFragment()).shouldRetry();
    }

    /**
     * Binds one checkbox per journey-class FilterItem. The items are the same objects held in
     * filter.classBoolMap, so ticking a box here changes filter.
     */
    public class FilterAdapter extends RecyclerView.Adapter {
        public List<FilterItem> items;

        public FilterAdapter(List<FilterItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The tag is replaced before setChecked because a recycled checkbox still has
            // classCheckedListener attached. setChecked fires that listener, and it then writes
            // the new item's own state back into the new item rather than into the row's previous
            // item.
            FilterViewHolder viewHolder = (FilterViewHolder) holder;
            FilterItem filterItem = items.get(position);
            viewHolder.checkBox.setTag(filterItem);
            viewHolder.checkBox.setChecked(filterItem.checked);
            viewHolder.checkBox.setOnCheckedChangeListener(classCheckedListener);
            // The label comes from the fare's getTrainClassWithName, using the code-to-name map
            // built in onViewCreated.
            viewHolder.checkBox.setText(filterItem.fare.getTrainClassWithName(classNames));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(ViewInflater.inflate(parent, R.layout.filter_class, parent, false));
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            /**
             * The root of the filter_class layout is itself a CheckBox, so the item view is cast
             * directly.
             */
            public FilterViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView;
            }
        }
    }

    /**
     * Declares no methods. onViewsClicked expects the instance to be a TrainFilterListener and
     * reads its fragment field.
     */
    public interface FilterListener {
    }

    /**
     * Holds three insertion-ordered maps of FilterItem, for journey classes, source stations and
     * destination stations. matches compares keys with upper-cased codes, so a key that is not
     * upper case never matches.
     */
    public static class FilterState implements Serializable {
        public Map<String, FilterItem> classBoolMap = new LinkedHashMap<>();
        public Map<String, FilterItem> fromStationBoolMap = new LinkedHashMap<>();
        public Map<String, FilterItem> toStationBoolMap = new LinkedHashMap<>();

        /**
         * A train passes only if at least one of its classes is checked and both its source and
         * destination entries exist and are checked; once a check fails, the later ones are
         * skipped. Example: classes SL and CC, with SL unchecked and CC checked, pass the class
         * check; source AAA present and checked passes; destination BBB absent from
         * toStationBoolMap fails, so the result is false. A train with no class list, or with none
         * of its classes in classBoolMap, fails.
         */
        public boolean matches(Train train) {
            boolean journeyClass = false, journeyFrom = true, journeyTo = true;
            if (train.trainClassAndFares != null) {
                for (Train.TrainClassAndFare classAndFare : train.trainClassAndFares) {
                    if (!TextUtils.isEmpty(classAndFare.TrainClass) && classBoolMap.containsKey(classAndFare.TrainClass.toUpperCase())) {
                        if (classBoolMap.get(classAndFare.TrainClass.toUpperCase()).checked) {
                            /* If any of the train's classes is checked then this check passes. */
                            journeyClass = true;
                        }
                    }
                }
            }
            // Throws if either station code is null; onViewsClicked catches this and counts the
            // train as not matching.
            String from = train.TrainSourceStationCode.toUpperCase(), to = train.TrainDestCode.toUpperCase();
            if (journeyClass && (!fromStationBoolMap.containsKey(from) || !fromStationBoolMap.get(from).checked)) {
                journeyFrom = false;
            }

            if (journeyClass && journeyFrom && (!toStationBoolMap.containsKey(to) || !toStationBoolMap.get(to).checked)) {
                journeyTo = false;
            }
            return journeyClass && journeyFrom && journeyTo;
        }

        /**
         * Puts a clone of each entry into the matching map of newFilter and returns newFilter. The
         * clones are shallow, so checked is copied while fare and train stay shared. Keys that
         * newFilter already has are overwritten, and keys this filter lacks are kept. A failed
         * clone skips only that entry.
         */
        public FilterState copyTo(FilterState newFilter) {
            if (classBoolMap.size() > 0) {
                for (Map.Entry<String, FilterItem> entry : classBoolMap.entrySet()) {
                    try {
                        newFilter.classBoolMap.put(entry.getKey(), entry.getValue().clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (fromStationBoolMap.size() > 0) {
                for (Map.Entry<String, FilterItem> entry : fromStationBoolMap.entrySet()) {
                    try {
                        newFilter.fromStationBoolMap.put(entry.getKey(), entry.getValue().clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (toStationBoolMap.size() > 0) {
                for (Map.Entry<String, FilterItem> entry : toStationBoolMap.entrySet()) {
                    try {
                        newFilter.toStationBoolMap.put(entry.getKey(), entry.getValue().clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return newFilter;
        }

        /**
         * Returns true as soon as any item in any map is unchecked, so a filter that is all
         * checked or empty gives false. A null item is printed and gives false.
         */
        public boolean hasUnchecked() {
            try {
                for (Map.Entry<String, FilterItem> entry : classBoolMap.entrySet()) {
                    if (!entry.getValue().checked) {
                        return true;
                    }
                }
                for (Map.Entry<String, FilterItem> entry : fromStationBoolMap.entrySet()) {
                    if (!entry.getValue().checked) {
                        return true;
                    }
                }
                for (Map.Entry<String, FilterItem> entry : toStationBoolMap.entrySet()) {
                    if (!entry.getValue().checked) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }
    }

    /**
     * The checked state of one checkbox. FilterAdapter reads fare for class labels, updateViews
     * reads train for station labels, and matches reads only checked.
     */
    public static class FilterItem implements Cloneable {
        public boolean checked;
        public Train.TrainClassAndFare fare;
        public Train train;

        public FilterItem(boolean checked, Train.TrainClassAndFare fare, Train train) {
            this.checked = checked;
            this.fare = fare;
            this.train = train;
        }

        @Override
        public FilterItem clone() throws CloneNotSupportedException {
            return (FilterItem) super.clone();
        }
    }
}
