/*
 * Shows a train's coaches as a horizontal strip, together with a spinner listing the route's
 * stations. The first onCreateView reads the train, an onlySeat flag and an optional PNR from the
 * arguments. It builds the coach list with an "EN" engine entry in front and groups PNR passengers
 * by coach. It then chooses a coach to highlight, which a delayed runnable scrolls to and selects
 * once the strip exists. The showCoachView method puts a seat map for one coach into a child
 * fragment, and scrollToCoach centres a position in the strip when it can.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.adapter.CoachAdapter;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.SeatMapModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import app.rail.CoachSelectListener;

public class CoachDetail extends BaseSearchFragment {

    public Train train;
    public CoachAdapter adapter;
    public View rootView;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Built when the fragment is constructed, on that thread's looper; used only to delay the
     * coach selection in onCreateView.
     */
    public Handler handler = new Handler();
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    public List<TrainRoute.Coach> coachList;
    public List<TrainRoute.Coach> displayCoaches;
    /**
     * When true, the screen skips the options menu, the banner ad, the screen name and the toolbar
     * setup.
     */
    public boolean onlySeat;
    public CoachCallback callback;
    public Coaches coachLayouts;
    public PnrModel pnrModel;
    @BindView(R.id.stationSpinner)
    public AppCompatSpinner stationSpinner;

    public static CoachDetail newInstance(Bundle args) {
        CoachDetail fragment = new CoachDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.coach_detail, viewGroup, false);
            ButterKnife.bind(this, rootView);
            coachLayouts = TrainHelperUtils.getCoachTypes();
            Bundle bundle = getArguments();
            String preSelectedCoach = null;
            if (bundle != null) {
                // The train and its routes must be present: the spinner loop below reads
                // train.routes outside any try, so a missing train fails there.
                train = (Train) bundle.getSerializable("train");
                onlySeat = bundle.getBoolean("onlySeat", false);
                if (!onlySeat) {
                    setHasOptionsMenu(true);

                }
                coachList = new ArrayList<>();
                displayCoaches = new ArrayList<>();
                pnrModel = (PnrModel) bundle.getSerializable("pnrModel");
                // An empty or null coach list throws inside this try and is caught. The lists then
                // stay without the leading engine entry.
                try {
                    coachList.addAll(train.coaches);
                    TrainRoute.Coach engine = null;
                    // A last coach with an empty number is taken as a rear engine. For example,
                    // coaches A, B, C, E with E unnumbered give coachEndIndex 3.
                    if (TextUtils.isEmpty(coachList.get(coachList.size() - 1).number))
                        engine = coachList.get(coachList.size() - 1);

                    int coachEndIndex;
                    if (engine != null) {
                        coachEndIndex = coachList.size() - 1;
                    } else {
                        coachEndIndex = coachList.size();
                    }
                    int count = 1;
                    // Walks backward from coachEndIndex - 1 down to index 1, leaving index 0 out
                    // and renumbering from 1. With A, B, C, E and E as the engine, displayCoaches
                    // becomes ("1", C), ("2", B), then E.
                    for (int index = coachEndIndex - 1; index > 0; index--) {
                        displayCoaches.add(new TrainRoute.Coach("" + count, coachList.get(index).coach));
                        count++;
                    }
                    if (engine != null)
                        displayCoaches.add(engine);

                    TrainRoute.Coach engineCoach = new TrainRoute.Coach();
                    engineCoach.isEngine = true;
                    engineCoach.number = "-1";
                    engineCoach.coach = "EN";
                    // The "EN" entry with number "-1" goes first in both lists. coachList, which
                    // the adapter shows, keeps the original coaches in their order after it.
                    coachList.add(0, engineCoach);
                    displayCoaches.add(0, engineCoach);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            HashMap<String, List<PnrModel.Passenger>> coachPassengers = null;

            try {
                // Groups passengers by upper-cased CoachId and skips those with none; the map
                // stays null when there is no PNR or no passengers. The first passenger with a
                // coach sets preSelectedCoach, so a PNR spread over B1 and B2 starts at B1.
                if (pnrModel != null && pnrModel.passengers != null && pnrModel.passengers.size() > 0) {
                    coachPassengers = new HashMap<>();
                    for (PnrModel.Passenger passenger : pnrModel.passengers) {
                        if (!TextUtils.isEmpty(passenger.CoachId)) {
                            String coach = passenger.CoachId.toUpperCase();
                            if (preSelectedCoach == null)
                                preSelectedCoach = coach;
                            if (!coachPassengers.containsKey(coach)) {
                                coachPassengers.put(coach, new ArrayList<>());
                            }
                            coachPassengers.get(coach).add(passenger);
                        }
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new CoachAdapter(coachPassengers, coachList, new CoachDetailClickListener(this));
            recyclerView.setAdapter(adapter);

            List<String> adapterItems = new ArrayList<>();
            for (TrainRoute.Route route : train.routes) {
                adapterItems.add(route.StationName + " (" + route.StationCode + ")");
            }
            // Items follow train.routes in order, so a spinner position equals an index into
            // routes, which the source-station search below relies on.
            ArrayAdapter<String> mAdapter = new ArrayAdapter<>(activity, R.layout.platform_spinner, R.id.textView, adapterItems);

            //Dropdown item layout
            mAdapter.setDropDownViewResource(R.layout.platform_spinner);
            stationSpinner.setAdapter(mAdapter);
            stationSpinner.setOnItemSelectedListener(new CoachSelectListener(this));
            if (!onlySeat) {
                TrainHelperUtils.loadBannerAd(this.activity, adContainerView);
            }
            // Selects the route whose code matches the PNR's source station, ignoring case. With
            // no match, the spinner keeps its default selection.
            if (pnrModel != null && !TextUtils.isEmpty(pnrModel.TrainSourceStationCode)) {
                int index = 0;
                for (TrainRoute.Route route : train.routes) {
                    if (route.StationCode.equalsIgnoreCase(pnrModel.TrainSourceStationCode)) {
                        stationSpinner.setSelection(index);
                        break;
                    }
                    index++;
                }

            }

            // Without a PNR coach, falls back first to the first coach with a known seat layout,
            // then to the coach numbered "1". Both searches run in coachList order, starting from
            // the "EN" entry when it was added.
            if (preSelectedCoach == null && coachList != null) {
                for (TrainRoute.Coach item : coachList) {
                    if (coachLayouts.ifLayoutAvailable(item.coach)) {
                        preSelectedCoach = item.coach;
                        break;
                    }
                }
                if (preSelectedCoach == null) {
                    for (TrainRoute.Coach item : coachList) {
                        if ("1".equals(item.number)) {
                            preSelectedCoach = item.coach;
                            break;
                        }
                    }

                }
            }
            if (preSelectedCoach != null) {
                String coachName = preSelectedCoach;
                // Waits 300 ms so the strip can be laid out; before layout the manager reports no
                // visible positions, and scrollToCoach would just scroll straight to the index.
                // The first adapter coach whose upper-cased name equals coachName is scrolled to
                // and selected, and errors are printed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int index = 0;
                            for (TrainRoute.Coach coach : adapter.coaches) {
                                if (coachName.equals(coach.coach.toUpperCase())) {
                                    scrollToCoach(CoachDetail.this, index);
                                    adapter.selectCoach(index);
                                    break;
                                }
                                index++;
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }, 300L);
            }
            if (!onlySeat)
                setScreenName("Coach Detail");
        } else {
            // The reused root view is detached from its old parent so the caller can attach it
            // again.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }

        //show toolbar title
        if (!onlySeat) {
            // Runs on every call, including when the view is reused, but only for the full screen.
            // The title is built as train number, a slash, then the train name.
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(train.TrainNumber + "/" + train.TrainName);
        }
        return rootView;
    }

    /**
     * Builds a SeatMapModel holding one unnamed sub-coach whose URL field carries the coach name,
     * with null as the first argument. It then replaces whatever is in the seatMapFrame child
     * container with a new SeatMapView.
     */
    public static void showCoachView(CoachDetail activity, String preSelectedCoach) {

        Coaches.CoachItem coachItem = new Coaches.CoachItem();
        coachItem.SubCoach = new ArrayList<>();
        Coaches.SubCoach subCoach = new Coaches.SubCoach();
        coachItem.SubCoach.add(subCoach);
        subCoach.SubCoachName = "";
        subCoach.SubCoachURL = preSelectedCoach;
        SeatMapModel model = new SeatMapModel(null, coachItem);
        Bundle args = new Bundle();
        args.putSerializable("seatMapModel", model);
        activity.getChildFragmentManager().beginTransaction().replace(R.id.seatMapFrame, SeatMapView.newInstance(args)).commit();
    }

    /**
     * Example: visible positions 3 to 9 give visibleItems 6 and a half page of 3. Index 12 scrolls
     * to 15 when the adapter has more than 15 coaches. Index 1 would need -2, so it scrolls to 1
     * itself. A position already on screen, or too few visible items, scrolls to the index
     * directly.
     */
    public static void scrollToCoach(CoachDetail activity, int index) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItems = lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition;
        // Overshoot by half a page so the target coach ends up near the middle when possible
        if (lastCompletelyVisibleItemPosition > firstCompletelyVisibleItemPosition && visibleItems > 1) {

            if (index < firstCompletelyVisibleItemPosition) {
                if (index - visibleItems / 2 >= 0) {
                    activity.recyclerView.smoothScrollToPosition(index - visibleItems / 2);
                } else {
                    activity.recyclerView.smoothScrollToPosition(index);
                }
            } else if (index > lastCompletelyVisibleItemPosition) {
                // The overshoot is dropped when it would pass the last adapter position, so the
                // scroll never targets a position that does not exist.
                if (index + visibleItems / 2 < activity.adapter.coaches.size()) {
                    activity.recyclerView.smoothScrollToPosition(index + visibleItems / 2);
                } else {
                    activity.recyclerView.smoothScrollToPosition(index);
                }
            } else
                activity.recyclerView.smoothScrollToPosition(index);
        } else
            activity.recyclerView.smoothScrollToPosition(index);
    }

    public interface CoachCallback {}

    /**
     * Gives the coach strip this screen, where a tapped coach's view is shown.
     */
    public static class CoachDetailClickListener implements CoachAdapter.CoachClickListener {
        /**
         * Holds the screen passed in; onCreateView gives this listener to the CoachAdapter.
         */
        public final CoachDetail this$0;

        public CoachDetailClickListener(CoachDetail coachDetail) {
            this.this$0 = coachDetail;
        }
    }
}
