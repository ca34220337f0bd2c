package com.syvanex.indianrailways.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.AvailabilitySmallAdapter;
import com.syvanex.indianrailways.adapter.TrainListAdapter;
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.models.AvailabilityWithClass;
import com.syvanex.indianrailways.models.Train;

import app.live.BackgroundTask;
import app.rail.AvailabilityItemListener;

/**
 * Seat availability of one class, shown under its tab in a train row of the train list. The row
 * fills in view, activity, seatAvailability and checkAvailViewHolder, binds the views and calls
 * loadAvailability.
 */
public class AvailabilitySmall {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.errorContainer)
    public View errorContainer;
    @BindView(R.id.errorText)
    public TextView errorText;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public View view;
    public BaseActivity activity;
    public Train.GetSeatAvailaiblity seatAvailability;
    public TrainListAdapter.ViewHolder.CheckAvailViewHolder checkAvailViewHolder;
    public AvailabilitySmallAdapter adapter;
    public BackgroundTask bookingTask;
    /**
     * The train the availability was asked for, with its quota and stations.
     */
    public Train trainDetails;

    /**
     * Asks for the class's availability, or takes the one already received. A result that carried
     * only a message is asked for again, so selecting the tab once more retries.
     */
    public void loadAvailability(Train trainLocal, boolean refresh) {
        progressBar.setVisibility(View.VISIBLE);
        seatAvailability.getAvailability(trainLocal, new Train.GetAvailabilityInterface() {
            @Override
            public void getAvailabilityData(Pair<String, String> response) {
                showAvailability(response);
            }
        }, refresh || seatAvailability.shouldRefresh());
    }

    /**
     * Lists the dates of the answer with the class fare, and passes the answer to the train row.
     * A message without an answer is shown in the error text.
     */
    public void showAvailability(Pair<String, String> response) {
        progressBar.setVisibility(View.GONE);
        trainDetails = seatAvailability.trainLocal;
        String message = response.first;
        try {
            if (response.second != null) {
                Availability availability = new Gson().fromJson(response.second, Availability.class);
                message = activity.getString(R.string.no_data);
                if (availability.availabilityDatas != null && availability.availabilityDatas.size() > 0) {
                    String fare = trainDetails.getClassFare(seatAvailability.trainClass);
                    adapter = new AvailabilitySmallAdapter(availability.availabilityDatas, fare, new AvailabilityItemListener(this, fare));
                    recyclerView.setAdapter(adapter);
                    errorContainer.setVisibility(View.GONE);
                    checkAvailViewHolder.applyAvailability(new AvailabilityWithClass(seatAvailability.trainClass, fare,
                            availability.availabilityDatas, trainDetails));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = activity.getString(R.string.railway_not_responding);
        }
        errorText.setText(message);
        errorContainer.setVisibility(View.VISIBLE);
    }
}
