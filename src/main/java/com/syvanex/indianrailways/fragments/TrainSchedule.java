/*
 * Screen for choosing a train and opening its route, plus a list of offline-saved schedules that
 * can be opened or deleted. onCreateView builds the view once and reuses it afterward, restoring
 * the last submitted train from search history, stored as JSON. Tapping the station box opens
 * TrainSearch, whose callback sets the train field; submit then starts a RouteLoadRequest and
 * saves that train back to history. The inner adapter shows OfflineSchedule rows, and its holders
 * remove a row from both the list and the database when its cross is tapped.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;

import views.ViewInflater;
import app.live.RouteLoadRequest;
import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;

import java.util.List;

public class TrainSchedule extends BaseSearchFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.stationContainer)
    public View stationContainer;

    public SetStationViewHolder stationViewHolder;
    public View rootView;
    /**
     * The train a submit will load; null until restored from history or picked in TrainSearch, and
     * submit refuses to run while it is null.
     */
    public Train train;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView lives as long as the fragment instance, so setup runs only on the first call;
        // later calls detach the old view from its previous parent, because a view can have only
        // one parent and the container will add it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.train_schedule, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));


            stationViewHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));

            TrainHelperUtils.loadBannerAd(activity, adContainerView);

                // A missing or malformed history entry only leaves train null instead of failing
                // view creation.
                try {
                    String trainTxt = SearchHistory.setSearchHistoryText(getString(R.string.train_schedule_train));
                    if (!TextUtils.isEmpty(trainTxt)) {
                        Gson gson = new Gson();
                        train = gson.fromJson(trainTxt, Train.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Called with a null listener here, whereas TrainSearch passes its own handler to the
            // same method.
            activity.loadPopularTrains(null);

            setScreenName("Train Schedule");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null)
                parent.removeView(rootView);
        }

        // Runs on every call, including reuse, so a train set by the TrainSearch callback shows in
        // the box once this view is created again.
        try {
            if (train != null)
                stationViewHolder.setNewText(TrainSearchAdapter.getNumberAndName(train));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read each time the view is created; an empty result sets no adapter, leaving any earlier
        // one in place.
        List<Train> offlineSchedules = OfflineSchedule.getOfflineSchedules();
        if (offlineSchedules.size() != 0) {
            recyclerView.setAdapter(new TrainListAdapter(offlineSchedules));
        }

        // The action bar is read right after the toolbar is installed, so it exists for the calls
        // below.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.train_schedule));


        return rootView;
    }

    @OnClick({R.id.stationContainer, R.id.submit})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.stationContainer:
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.train_no_name));
                // The search screen gets the same hint text as the station box; its callback only
                // records the train and saves it as recent, without submitting.
                BaseActivity.commitFragment(activity, TrainSearch.newInstance(bundle, new TrainSearch.OnTrainSelectedListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        TrainSchedule.this.train = train;
                        TrainHelperUtils.saveRecentTrain(train);
                    }
                }), true, true, 2);
                break;
            case R.id.submit:
                // Submitting with no picked or restored train shows an error and does nothing
                // else.
                if (train == null) {
                    showError(getString(R.string.enter_valid_train_number));
                    return;
                }
                train.getTrainNumber();
                new RouteLoadRequest(TrainSchedule.this, train, null, null, null);
                try {
                    // Saved as JSON under the same key that onCreateView reads, so the next visit
                    // starts with this train.
                    SearchHistory.saveSearchHistoryText(getString(R.string.train_schedule_train), new Gson().toJson(train));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Keeps the list it was given and removes from it directly on delete, so that list is changed
     * in place.
     */
    public class TrainListAdapter extends RecyclerView.Adapter {
        public List<Train> trains;

        public TrainListAdapter(List<Train> trains) {
            this.trains = trains;
        }

        @Override
        public int getItemCount() {
            return trains.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ViewInflater.inflate(parent, R.layout.schedule_history_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Train train = viewHolder.getAdapter().trains.get(position);
            try {
                // A null name is replaced on the Train itself, so the row shows the number and two
                // spaces instead of the word null.
                if (train.TrainName == null)
                    train.TrainName = "";
                viewHolder.trainNumberName.setText(String.format("%s  %s", train.TrainNumber, train.TrainName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.trainNumberName)
            public TextView trainNumberName;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // getAdapterPosition gives NO_POSITION for a row no longer tied to an adapter
                // item, and such taps are ignored.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            new RouteLoadRequest(getAdapter().getFragment(), getAdapter().trains.get(position), null, null, null);
                    }
                });
            }

            final TrainListAdapter getAdapter() {
                return TrainListAdapter.this;
            }

            @OnClick(R.id.crossContainer)
            public void onViewsClicked(View view) {
                switch (view.getId()) {
                    case R.id.crossContainer:
                        try {
                            int position = getAdapterPosition();
                            // The row leaves the in-memory list and every OfflineSchedule row with
                            // that TrainNumber is deleted; the range notice then rebinds the rows
                            // from the removed position onward.
                            Train remove = trains.remove(position);
                            new Delete().from(OfflineSchedule.class).where("TrainNumber=?", remove.TrainNumber).execute();
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        }

        final TrainSchedule getFragment() {
            return TrainSchedule.this;
        }
    }
}
