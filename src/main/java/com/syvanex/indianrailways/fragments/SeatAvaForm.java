/*
 * Builds a fare request from the Train passed in the arguments. The user's quota, class and date
 * choices are written straight onto that Train object, and updateViews redraws the three labels
 * after each choice. Submit serializes the Train to JSON for a GetSeatAvailaiblity request, and
 * the answer comes back through showFare. showFare puts the fare list on the request's trainLocal
 * and hands a FareDetail built from it to BaseActivity.replaceFragment, or shows an error message
 * instead.
 */
package com.syvanex.indianrailways.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.live.TrainHelperUtils;
import app.rail.BaseSearchFragment;
import app.ui.DateSelectListener;
import app.ui.OptionSelectListener;

/**
 * Fare enquiry of the train passed under "train", shown over the train list: the user picks the
 * quota, class and date, and the answer opens FareDetail.
 */
public class SeatAvaForm extends BaseSearchFragment {
    @BindView(R.id.trainName)
    public TextView trainName;
    @BindView(R.id.quota)
    public TextView quota;
    @BindView(R.id.trainClass)
    public TextView trainClass;
    @BindView(R.id.date)
    public TextView date;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public Train train;
    /**
     * The train's classes without blank and GEN entries, in the train's own order; the class
     * dialog indexes straight into this list.
     */
    public List<Train.TrainClassAndFare> classes = new ArrayList<>();
    /**
     * Null only when filtering left no class, in which case submit shows the select_class error
     * instead of sending.
     */
    public Train.TrainClassAndFare selectedClass;
    /**
     * Kept so showFare can read trainLocal from the request that produced the answer.
     */
    public Train.GetSeatAvailaiblity request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seat_ava_form, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            train = (Train) bundle.getSerializable("train");
        }
        // GEN has no reserved fare, as in the availability tabs.
        for (Train.TrainClassAndFare classAndFare : train.trainClassAndFares) {
            if (!TextUtils.isEmpty(classAndFare.TrainClass) && !classAndFare.TrainClass.equalsIgnoreCase("GEN")) {
                classes.add(classAndFare);
            }
        }
        // The first remaining class is preselected, so submit works without opening the class
        // dialog.
        if (classes.size() > 0) {
            selectedClass = classes.get(0);
        }
        trainName.setText(train.TrainName + " (" + train.TrainNumber + ")");
        updateViews();
        return view;
    }

    /**
     * Called after every edit so the labels always match the values now on train; the class shows
     * blank while none is selected.
     */
    public final void updateViews() {
        quota.setText(getString(R.string.quota) + " - " + train.Quota);
        trainClass.setText(getString(R.string.travel_class) + " - " + (selectedClass != null ? selectedClass.TrainClass : ""));
        date.setText(getString(R.string.date) + " - " + TrainHelperUtils.formatDate(train.date, 5));
    }

    @OnClick({R.id.quota, R.id.trainClass, R.id.date, R.id.submit, R.id.crossContainer})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.quota:
                // The chosen option's key becomes Quota and its value QuotaCode, both on the
                // shared train object the request later serializes.
                showQuotaDialog(train.metaData, activity, new OptionSelectListener() {
                    @Override
                    public void onOptionSelected(DataKeyValue option, int position) {
                        train.Quota = option.key;
                        train.QuotaCode = option.value;
                        updateViews();
                    }
                }, true);
                break;
            case R.id.trainClass:
                // labels is index-aligned with classes, so the dialog's which maps straight back
                // to the chosen class.
                String[] labels = new String[classes.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = classes.get(i).TrainClass;
                }
                new AlertDialog.Builder(activity).setTitle(getString(R.string.select_class)).setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedClass = classes.get(which);
                        updateViews();
                    }
                }).create().show();
                break;
            case R.id.date:
                // The picker opens at the train's current date, and the chosen date replaces it on
                // train.
                showDatePicker(new DateSelectListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        train.date = date;
                        updateViews();
                    }
                }, train.date);
                break;
            case R.id.submit:
                // A missing class is reported before connectivity is checked, so no request starts
                // without both.
                if (selectedClass == null) {
                    showError(getString(R.string.select_class));
                } else if (!isNetworkAvailable()) {
                    showError(getString(R.string.internet_message));
                } else {
                    // The request is made for the quota and date chosen here, so the defaults are
                    // not filled in again.
                    request = new Train.GetSeatAvailaiblity(selectedClass.TrainClass, new Gson().toJson(train), train);
                    request.isDefaultsFilled = true;
                    // The progress bar stays visible until showFare hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    request.getAvailability(null, new Train.GetAvailabilityInterface() {
                        @Override
                        public void getAvailabilityData(Pair<String, String> response) {
                            showFare(response);
                        }
                    }, false);
                }
                break;
            case R.id.crossContainer:
                ((BaseSearchFragment) getParentFragment()).shouldRetry();
                break;
        }
    }

    /**
     * Opens FareDetail with the fares of the answer, or shows the message that came instead.
     */
    public final void showFare(Pair<String, String> response) {
        // The answer can arrive after the fragment is detached, when getString would throw, so it
        // is dropped.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // response.first is the message shown when no body came back in response.second.
        String message = response.first;
        try {
            if (response.second != null) {
                Train answer = new Gson().fromJson(response.second, Train.class);
                // Once the body parses, the message falls back to no_data, which is shown when the
                // fare list is null or empty.
                message = getString(R.string.no_data);
                if (answer.fareDatas != null && answer.fareDatas.size() > 0) {
                    // The fares go onto the request's own copy of the train, which FareDetail
                    // receives under "train".
                    Train fareTrain = request.trainLocal;
                    fareTrain.fareDatas = answer.fareDatas;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("train", fareTrain);
                    FareDetail fragment = new FareDetail();
                    fragment.setArguments(bundle);
                    BaseActivity.replaceFragment(activity, fragment, true);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or opening the result shows railway_not_responding
            // instead.
            e.printStackTrace();
            message = getString(R.string.railway_not_responding);
        }
        showError(message);
    }
}
