/*
 * Lets the user pick a train and then opens its coach layout. The view is inflated once and kept
 * in rootView, so coming back to this screen reuses the same view and the chosen train, while the
 * toolbar is reattached on every onCreateView. Tapping the station row opens a train search whose
 * callback stores selectedTrain and updates the row's text. Submit looks the train up again by
 * number through a progress task. It moves to the coach detail screen only when the stored record
 * has coaches, and shows an error message otherwise.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;

import app.rail.BaseSearchFragment;
import app.progress.ProgressLoadTask;
import app.live.TrainHelperUtils;
import database.TrainDatabaseHelper;
import tasks.AsyncTaskBase;

public class CoachPosition extends BaseSearchFragment {

    @BindView(R.id.stationContainer)
    public View stationContainer;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public SetStationViewHolder stationHolder;
    public View rootView;
    /**
     * Set by the search callback; submit refuses to go on while it is null.
     */
    public Train selectedTrain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds, binds and fills the view with its ad and popular trains;
        // later calls reuse it.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.coach_position, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            stationHolder = new SetStationViewHolder(stationContainer, getString(R.string.train_no_name), getString(R.string.train_no_name));
            TrainHelperUtils.loadBannerAd(activity, adContainerView);
            activity.loadPopularTrains(null);
            setScreenName("Coach Position");
        } else {
            // A reused view may still be attached to the container from an earlier pass, and a
            // view that has a parent cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Runs on both paths, so the activity's action bar is this fragment's toolbar each time
        // the view is returned.
        activity.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.rake_coach_position));

        return rootView;
    }

    @OnClick({R.id.stationContainer, R.id.submit})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.stationContainer: {
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.train_no_name));
                BaseActivity.commitFragment(activity, TrainSearch.newInstance(bundle, new TrainSearch.OnTrainSelectedListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        // selectedTrain is assigned before anything that can throw, so the pick is
                        // kept even if updating the row or saving the recent train fails; such
                        // errors are printed and ignored.
                        try {
                            selectedTrain = train;
                            stationHolder.setNewText(TrainSearchAdapter.getNumberAndName(train));
                            TrainHelperUtils.saveRecentTrain(train);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }), true, true, 2);
                break;
            }
            case R.id.submit: {
                if(null!=selectedTrain){
                    ProgressLoadTask loadTask = new ProgressLoadTask<>(activity, new AsyncTaskBase() {

                        // Holds the lookup result; doInBackground returns null, so onPostExecute
                        // reads this field instead of its argument.
                        public Train train;

                        @Override
                        public Object doInBackground() {
                            train = TrainDatabaseHelper.getInstance().getTrain(selectedTrain.TrainNumber, null, null, false);
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object result) {
                            try{
                                if (null != train) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("train", train);
                                    // A found train with a null or empty coach list gets the rake
                                    // message; a train not found gets the route message.
                                    if(null!=train.coaches && train.coaches.size()>0){
                                        activity.app.showAdIfReady(activity);
                                        BaseActivity.replaceFragment(activity, CoachDetail.newInstance(bundle), true);
                                    }else{
                                        showError(getString(R.string.rake_not_available));
                                    }
                                } else {
                                    showError(getString(R.string.route_not_available));
                                }

                            }catch (Exception e){e.printStackTrace();}

                        }
                    });
                    // The previous task is marked cancelled before it is replaced, so only the
                    // latest submit stays pending.
                    if (pendingCallback != null) {
                        pendingCallback.cancelled = true;
                    }
                    pendingCallback = loadTask;

                    loadTask.execute2();
                }else{
                    // No task starts without a selected train; only the prompt is shown.
                    showError(getString(R.string.select_train_coach));
                }
                break;
            }
        }
    }
}
