/*
 * Shows trains between two stations as a row of date tabs, loading a TrainListFragment for the
 * chosen date into an inner frame. onCreateView builds the tab dates once, from the Train passed
 * in the arguments, through buildDateList, adds a tab for each, and posts a selection of the
 * starting tab. selectDate swaps in the fragment for a tab and passes on any pending scroll
 * position. Filter and sort panels open in a smaller frame on the child back stack, and
 * shouldRetry pops them. An availability info panel appears only the first time the screen is
 * built, tracked through a saved AvlStatus flag.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.AvlStatus;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainListDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.live.TrainHelperUtils;
import app.rail.SearchableTrainListFragment;
import app.rail.TabSelectRunnable;
import app.rail.TrainTabListener;

/**
 * Shows the list of trains between two stations, one tab per date.
 * Train filter, sort and the availability info are controlled by this class.
 */

public class TrainList extends SearchableTrainListFragment {


    /**
     * Index of the tab last shown, or -1 if none; when the view is rebuilt, onCreateView reselects
     * this tab rather than the default one.
     */
    public int selectedDateIndex = -1;
    /**
     * A scroll position that is handed once to the next list fragment and then reset to -1.
     */
    public int pendingScrollPosition = -1;

    @BindView(R.id.sortedInfo)
    public TextView sortedInfo;
    @BindView(R.id.greenFilterDot)
    public View greenFilterDot;

    @BindView(R.id.errorText)
    public TextView errorText;

    @BindView(R.id.trainListTabLayout)
    public TabLayout trainListTabLayout;
    @BindView(R.id.avl_info_container)
    public View avl_info_container;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public List<TrainListDate> trainListDates;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    public View rootView;

    /**
     * The list fragment for the current date; clicks on the filter, sort and info views are
     * handled only once it is set.
     */
    public TrainListFragment trainListFragment;

    // Shows the train list of the date at the given tab position.
    public static void selectDate(TrainList trainList, int position) {
        trainList.selectedDateIndex = position;
        TrainListDate trainListDate = trainList.trainListDates.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("trainListDate", trainListDate);
        // The pending position is consumed here, so only the first date shown afterwards restores
        // the scroll; later tab switches start at the top.
        int scrollPosition = trainList.pendingScrollPosition;
        if (scrollPosition != -1) {
            bundle.putInt("findFirstVisibleItemPosition", scrollPosition);
            trainList.pendingScrollPosition = -1;
        }
        try {
            FragmentTransaction transaction = trainList.getChildFragmentManager().beginTransaction();
            Fragment fragment = new TrainListFragment();
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets a tab switch go through even after the state has been
            // saved; any failure is printed and the old list stays.
            transaction.replace(R.id.innerFrame, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldRetry() {
        // The filter and sort panels are the ones put on the child back stack, so this closes one
        // panel and reports true; with an empty stack it returns false.
        if (getChildFragmentManager().getBackStackEntryCount() != 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    //for controlling availability menu
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // After the info panel has been shown once, the flag is true and the info menu is
            // enabled.
            AvlStatus avlStatus = AvlStatus.getMe(activity);
            if (avlStatus.firstTime)
                showInfoMenu = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so tabs, the ad and the first-time check run only once;
        // later calls reuse the same view and tab state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_list, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);

            Train train = null;
            Bundle arguments = getArguments();
            if (arguments != null) {
                train = (Train) arguments.getSerializable("train");
            }
            TrainHelperUtils.loadBannerAd(activity, adContainerView);

            if (train != null) {
                try {
                    int selectedTabIndex = 0;
                    if (trainListDates == null) {
                        Pair<List<TrainListDate>, Integer> dateList = buildDateList(train);
                        // Without a date an All tab is put first; buildDateList then starts at
                        // today with index 0, so index 0 now picks the All tab. With a date, the
                        // tab at the returned index gets the train and is marked to scroll.
                        if (train.date == null) {
                            TrainListDate trainListDate = new TrainListDate(getString(R.string.all), null, train.StationFromCode, train.StationToCode);
                            trainListDate.train = train;
                            trainListDate.shouldScroll = true;
                            dateList.first.add(0, trainListDate);
                        } else {
                            TrainListDate trainListDate = dateList.first.get(dateList.second);
                            trainListDate.train = train;
                            trainListDate.shouldScroll = true;
                        }
                        trainListDates = dateList.first;
                        selectedTabIndex = dateList.second;
                    }
                    // Tab names come from trainListDates, so reused dates keep the same order and
                    // labels as before.
                    for (TrainListDate tld : trainListDates) {
                        trainListTabLayout.addTab(trainListTabLayout.newTab().setText(tld.name));
                    }
                    trainListTabLayout.addOnTabSelectedListener(new TrainTabListener(this));

                    final int selectTabIndex;
                    // A saved index is used only while it fits the list; otherwise the index from
                    // buildDateList, or 0, is used.
                    if (selectedDateIndex != -1 && selectedDateIndex < trainListDates.size())
                        selectTabIndex = selectedDateIndex;
                    else
                        selectTabIndex = selectedTabIndex;

                    TabLayout.Tab tab = trainListTabLayout.getTabAt(selectTabIndex);
                    if (tab != null) {
                        // Selection is posted to run after the tab layout has been laid out, not
                        // during view creation.
                        trainListTabLayout.post(new TabSelectRunnable(this, tab));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The availability info is shown only the first time.
            AvlStatus avlStatus = AvlStatus.getMe(activity);
            // A false flag means the panel has not been shown yet; the flag is saved as true
            // before the panel is shown, so later builds hide it.
            if (!avlStatus.firstTime) {
                avlStatus.firstTime = true;
                avlStatus.save(activity);
                avl_info_container.setVisibility(View.VISIBLE);
            } else {
                avl_info_container.setVisibility(View.GONE);
            }

            setScreenName("Train List");

        } else {
            // A reused root may still be attached to its old parent, and it has to be removed
            // before the new container can add it.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // The toolbar and title are set on every call, since the activity's action bar is not kept
        // when the fragment's view is reused.
        activity.setSupportActionBar(toolbar);
        ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.train_list));
        Bundle arguments = getArguments();
        if (arguments != null) {
            Train train = (Train) arguments.getSerializable("train");
            ActionBar supportActionBar1 = activity.getSupportActionBar();
            if (train != null && supportActionBar1 != null)
                supportActionBar1.setTitle(train.StationFromCode + " - " + train.StationToCode);
        }



        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.avl_info) {
            BaseActivity.commitFragment(activity, new AvailabilityStatus(), true, true, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.avl_cross_container, R.id.filterTrains, R.id.avl_info_container, R.id.sortTrains})
    public void onViewsClicked(View view) {

        // Every action reads state from the current list fragment, so clicks do nothing until one
        // is set.
        if (trainListFragment != null)
            switch (view.getId()) {
                case R.id.avl_info_container:
                    BaseActivity.commitFragment(trainListFragment.activity, new AvailabilityStatus(), true, true, 1);
                    break;
                case R.id.avl_cross_container:
                    TrainList t = trainListFragment.getTrainListParent();
                    if (t != null)
                        t.avl_info_container.setVisibility(View.GONE);

                    break;

                case R.id.filterTrains:

                    // The filter panel opens only after the list fragment has both a filter state
                    // and an active filter.
                    if (trainListFragment.filterState == null || trainListFragment.activeFilter == null)
                        break;

                    Bundle args = new Bundle();
                    args.putSerializable("train", trainListFragment.trainInfo);

                    FilterFragment fragment = new FilterFragment();
                    fragment.setArguments(args);

                    fragment.savedFilter = trainListFragment.filterState;
                    fragment.listener = new TrainFilterListener(trainListFragment);

                    // The panel gets a new FilterState filled by activeFilter.copyTo rather than
                    // activeFilter itself, and TrainFilterListener takes the result back to the
                    // list fragment.
                    FilterFragment.FilterState filter = new FilterFragment.FilterState();
                    trainListFragment.activeFilter.copyTo(filter);
                    fragment.filter = filter;
                    TrainList tl = trainListFragment.getTrainListParent();
                    if (tl != null)
                        tl.showFragment(fragment, true);

                    break;

                case R.id.sortTrains:

                    SortFragment sortFragment = new SortFragment();
                    sortFragment.sortListener = new TrainSortListener(trainListFragment);
                    int sortMode = trainListFragment.sortMode;
                    // A sort mode of 0 leaves SortFragment with its own default mode.
                    if (sortMode != 0)
                        sortFragment.sortMode = sortMode;

                    TrainList t1 = trainListFragment.getTrainListParent();
                    if (t1 != null)
                        t1.showFragment(sortFragment, true);
                    break;
            }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        try {
            if (addToBackStack) {
                // Panels shown with the back stack can be closed with back or by shouldRetry;
                // without it, replacing one panel with another cannot be undone.
                getChildFragmentManager().beginTransaction().replace(R.id.smallFrame, fragment).addToBackStack(null).commit();
            } else {
                getChildFragmentManager().beginTransaction().replace(R.id.smallFrame, fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns seven consecutive days and the index of the selected date within them. The list
     * begins up to two days before that date, but never before today.
     */
    public final Pair<List<TrainListDate>, Integer> buildDateList(Train trainInfo) {
        List<TrainListDate> dateList = new ArrayList<>();
        int selectedIndex = 0;
        Date date = trainInfo.date;

        // A missing date means today, so the list then begins at today and the index is 0.
        if (date == null)
            date = Calendar.getInstance().getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM", Locale.UK);

        Calendar todayCalendar = Calendar.getInstance();
        TrainHelperUtils.clearTime(todayCalendar);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        TrainHelperUtils.clearTime(dateCalendar);

        // Start up to two days before the selected date, but never before today.
        for (int i = 0; i < 2; i++) {
            long todayMillis = todayCalendar.getTimeInMillis();
            long dateMillis = dateCalendar.getTimeInMillis();

            // One day in milliseconds: the start moves back a day only while it stays on or after
            // today. With today as Monday and Thursday chosen, it moves to Tuesday; with Tuesday
            // chosen, it moves only to Monday.
            if (dateMillis - 86400000L >= todayMillis) {
                dateCalendar.add(Calendar.DAY_OF_YEAR, -1);
            }
        }

        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(date);
        TrainHelperUtils.clearTime(selectedCalendar);

        for (int i = 0; i < 7; i++) {
            // Continuing the Monday example, Tuesday through Monday are listed and Thursday gets
            // index 2; a date before today is never moved, so the list starts on it with index 0.
            if (dateCalendar.getTimeInMillis() == selectedCalendar.getTimeInMillis()) {
                selectedIndex = i;
            }

            // Each label uses the UK day and month pattern, and the same midnight-cleared time is
            // also kept as the tab's date.
            dateList.add(new TrainListDate(sdf.format(dateCalendar.getTime()), dateCalendar.getTime(), trainInfo.StationFromCode, trainInfo.StationToCode));
            dateCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return Pair.create(dateList, selectedIndex);
    }

}
