/*
 * Lets the user pick a train and then shows the platform it uses at a chosen station on its route.
 * The root view is inflated once and reused; each onCreateView also checks pendingTrain, set by
 * the TrainSearch picker, and starts a PlatformLoader inside a ProgressLoadTask, flagging any
 * earlier task as cancelled first. setupStationSpinner fills the station spinner from
 * selectedTrain's routes, shows the first stop at once and hands later picks to
 * PlatformSelectListener. showPlatform writes either a styled sentence naming the platform or a
 * not-found message.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.TrainSearchAdapter;
import com.syvanex.indianrailways.models.SetStationViewHolder;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import java.util.ArrayList;
import java.util.List;

import app.live.TrainHelperUtils;
import app.progress.ProgressLoadTask;
import app.rail.BaseSearchFragment;
import app.rail.PlatformLoader;
import app.rail.PlatformSelectListener;

public class PlatformLocator extends BaseSearchFragment {

    /**
     * Wraps stationContainer and shows the chosen train's number and name.
     */
    public SetStationViewHolder stationViewHolder;
    /**
     * Set by the picker callback and used up and cleared by the next onCreateView.
     */
    public Train pendingTrain;
    /**
     * Cached so the bound fields and the shown result survive when the view is requested again.
     */
    public View rootView;

    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.platFormResult)
    public TextView platFormResult;
    @BindView(R.id.stationSpinner)
    public AppCompatSpinner stationSpinner;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.spinnerContainer)
    public View spinnerContainer;
    @BindView(R.id.stationContainer)
    public View stationContainer;
    public Train selectedTrain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.platform_locator, container, false);
            ButterKnife.bind(this, rootView);

            setHasOptionsMenu(true);

            // Both text arguments are the same hint string.
            stationViewHolder = new SetStationViewHolder(stationContainer,
                    getString(R.string.train_no_name),
                    getString(R.string.train_no_name));


            // Both the spinner and the result stay empty until a train's routes are known.
            spinnerContainer.setVisibility(View.GONE);
            platFormResult.setText("");

            TrainHelperUtils.loadBannerAd(activity, adContainerView);

            activity.loadPopularTrains(null);

            setScreenName("Platform Locator");

        } else {
            // Reuse the view inflated earlier; detach it from its old parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        if (pendingTrain != null) {
            final String TrainNumber = pendingTrain.TrainNumber;

            platFormResult.setText("");
            spinnerContainer.setVisibility(View.GONE);

            PlatformLoader callback = new PlatformLoader(this, TrainNumber);
            ProgressLoadTask task = new ProgressLoadTask(activity, callback);

            // Flags the earlier task before replacing it, so only the newest load is current.
            if (pendingCallback != null) {
                pendingCallback.cancelled = true;
            }

            pendingCallback = task;

            task.execute2();

            // Cleared so that a later reuse of the view does not start the same load again.
            pendingTrain = null;
        }

        // Runs on both paths, so the toolbar is set as the action bar again whenever the view is
        // reused.
        activity.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = activity.getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(getString(R.string.platform_locator));

        return rootView;
    }

    @OnClick(R.id.stationContainer)
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.stationContainer:
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.train_no_name));

                BaseActivity.commitFragment(activity, TrainSearch.newInstance(bundle, new TrainSearch.OnTrainSelectedListener() {
                    @Override
                    public void onTrainSelected(Train train) {
                        try {
                            // Only records the choice and updates the label; loading starts in the
                            // next onCreateView.
                            pendingTrain = train;
                            stationViewHolder.setNewText(TrainSearchAdapter.getNumberAndName(train));
                            TrainHelperUtils.saveRecentTrain(train);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }), true, true, 2);
                break;
            default:
        }
    }

    public final void showPlatform(TrainRoute.Route route) {
        spinnerContainer.setVisibility(View.VISIBLE);

        // An empty value or "--" both count as no platform known.
        if (TextUtils.isEmpty(route.PF) || route.PF.equalsIgnoreCase("--")) {
            platFormResult.setText(getString(R.string.sorry_platform));
        } else {
            // Built as HTML: grey lead-in text, then the platform in bold black. &nbsp; keeps the
            // pieces from collapsing. selectedTrain must be non-null here.
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#646464'>")
                    .append(getString(R.string.platform_train_arrive_1)).append("&nbsp;")
                    .append(selectedTrain.TrainNumber).append("&nbsp;")
                    .append(getString(R.string.platform_train_arrive_2)).append("&nbsp;")
                    .append(route.StationName).append("&nbsp;")
                    .append(getString(R.string.platform_train_arrive_3))
                    .append("</font>&nbsp;&nbsp;")
                    .append("<font color='#000000'><b>")
                    .append(getString(R.string.platform_train_arrive_4)).append("&nbsp;")
                    .append(route.PF)
                    .append("</b></font>");


            platFormResult.setText(TrainHelperUtils.fromHtml(sb.toString()));
        }
    }

    /**
     * Returns without changes when no train or no route list is present.
     */
    public static void setupStationSpinner(PlatformLocator locator) {
        if (locator.selectedTrain == null || locator.selectedTrain.routes == null) {
            return;
        }

        List<String> list = new ArrayList<>();
        // Each entry reads "name (code)", e.g. StationName "Howrah Jn" and StationCode "HWH" give
        // "Howrah Jn (HWH)".
        for (TrainRoute.Route route : locator.selectedTrain.routes) {
            list.add(route.StationName + " (" + route.StationCode + ")");
        }

        // The first stop is shown straight away; the route list must not be empty here, as get(0)
        // would throw.
        locator.showPlatform(locator.selectedTrain.routes.get(0));

        locator.spinnerContainer.setVisibility(View.VISIBLE);

        // The same layout serves the closed item and the dropdown rows, with the text placed in
        // R.id.textView.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(locator.activity,
                R.layout.platform_spinner,
                R.id.textView,
                list);

        adapter.setDropDownViewResource(R.layout.platform_spinner);
        locator.stationSpinner.setAdapter(adapter);
        locator.stationSpinner.setOnItemSelectedListener(new PlatformSelectListener(locator));
    }
}
