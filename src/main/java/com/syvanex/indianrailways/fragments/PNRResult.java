/*
 * Shows one PNR booking: the PnrModel passed as the "pnrModel" argument is written into
 * ButterKnife-bound views, and a seat list is built by SeatAdapter. fetchRefundEstimate posts the
 * booking to the "refundcalculate" endpoint on a background task, and showCancellationCharges
 * picks the charge tier that applies now. The chosen RefundModel is kept as the cancel card's tag
 * so a tap can open RefundDetail. The refresh menu pushes a PnrProgress screen whose callback
 * replaces pnrModel, saves it to PnrHistory and rebinds. assignPredictions and mergePnrUpdate
 * enrich the passengers already shown and then refresh the adapter.
 */
package com.syvanex.indianrailways.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.adapter.SeatAdapter;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.PredictionModel;
import com.syvanex.indianrailways.models.RefundModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.rail.BaseSearchFragment;
import app.rail.PnrSubmitTask;

import app.live.LiveTrainLoader;
import app.live.RailApiClient;
import app.live.RouteLoadRequest;
import app.live.TaskExecutor;
import app.live.TrainHelperUtils;

import app.callbacks.PnrCallback;

import database.TrainDatabaseHelper;

public class PNRResult extends BaseSearchFragment {
    public static final int ZERO_POSITION = 0;
    /**
     * Each view below is null until ButterKnife.bind runs in the first onCreateView, so any method
     * that touches them must run after that call.
     */
    @BindView(R.id.ruppeIcon)
    public AppCompatImageView ruppeIcon;
    @BindView(R.id.trainNumber)
    public TextView trainNumber;
    @BindView(R.id.travelClass)
    public TextView travelClass;
    @BindView(R.id.fare)
    public TextView fare;
    @BindView(R.id.bookingRecyclerView)
    public RecyclerView bookingRecyclerView;
    @BindView(R.id.sourceStationName)
    public TextView sourceStationName;
    @BindView(R.id.sourceStationCode)
    public TextView sourceStationCode;
    @BindView(R.id.destStationName)
    public TextView destStationName;
    @BindView(R.id.destStationCode)
    public TextView destStationCode;
    @BindView(R.id.lastSync)
    public TextView lastSync;
    @BindView(R.id.charStatus)
    public TextView charStatus;
    @BindView(R.id.pantry)
    public TextView pantry;
    @BindView(R.id.coachPosition)
    public TextView coachPosition;
    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.sourceDestination)
    public TextView sourceDestination;
    @BindView(R.id.travelDate)
    public TextView travelDate;
    @BindView(R.id.travelTime)
    public TextView travelTime;
    @BindView(R.id.destDate)
    public TextView destDate;
    @BindView(R.id.departureDate)
    public TextView departureDate;
    @BindView(R.id.departurePlatform)
    public TextView departurePlatform;
    @BindView(R.id.destPlatform)
    public TextView destPlatform;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.cancellation)
    public AppCompatTextView cancellation;
    @BindView(R.id.departureTime)
    public TextView departureTime;
    @BindView(R.id.destTime)
    public TextView destTime;
    @BindView(R.id.cancelCard)
    public View cancelCard;
    @BindView(R.id.cancelDataProgress)
    public View cancelDataProgress;
    @BindView(R.id.cancelTextContainer)
    public View cancelTextContainer;
    /**
     * The booking on screen. It is read from arguments on the first view creation and replaced by
     * a successful refresh. It is also used as a TrainRoute when the coach screens are opened.
     */
    public PnrModel pnrModel;
    /**
     * Created in bindPnrDetails only when the booking has passengers. Until then,
     * assignPredictions returns early and mergePnrUpdate's redraw throws, and its catch swallows
     * the exception.
     */
    public SeatAdapter seatAdapter;
    /**
     * Cached so that a later onCreateView returns the same bound hierarchy instead of inflating
     * and rebinding.
     */
    public View rootView;
    /**
     * Bound to the looper of the thread that constructs the fragment. mergePnrUpdate posts its
     * view updates through it.
     */
    public Handler handler = new Handler();
    /**
     * Read by assignPredictions, which does nothing while this is null.
     */
    public List<PredictionModel> predictions;

    /**
     * Maps each waitlist or RAC passenger by exact status text, then attaches each prediction
     * whose two-word status rebuilt with a slash matches that text. If two passengers share a
     * status, the later one overwrites the earlier in the map, so only it gets the prediction. Any
     * exception, such as a passenger with a null status, aborts the whole pass silently.
     */
    public static void assignPredictions(PNRResult result) {
        try {
            if (result.predictions == null || result.seatAdapter == null)
                return;

            HashMap<String, PnrModel.Passenger> map = new HashMap<>();
            for (PnrModel.Passenger passenger : result.pnrModel.passengers) {
                // The contains test ignores case, but the map key is the original text, so
                // matching below is case-sensitive.
                if (passenger.CurrentStatus.toLowerCase().contains("wl") || passenger.CurrentStatus.toLowerCase().contains("rl"))
                    map.put(passenger.CurrentStatus, passenger);
            }

            for (PredictionModel prediction : result.predictions) {
                // Example: a prediction status of "WL 12" becomes the key "WL/12" and matches a
                // passenger whose CurrentStatus is "WL/12". A status of "WL" alone or "WL 12 X"
                // has the wrong length and is skipped.
                String[] split = prediction.currentStatus.split(" ");
                if (split.length == 2 && map.containsKey(split[0] + "/" + split[1])) {
                    PnrModel.Passenger passenger = map.get(split[0] + "/" + split[1]);
                    passenger.predictionModel = prediction;
                }
            }
            // Redraws the rows so the newly attached predictionModel values appear.
            result.seatAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a refund table into the charge that applies at this moment and shows it on the cancel
     * card, or hides the card. A null model or one without ConfirmedRefund hides it at once.
     */
    public static void showCancellationCharges(PNRResult fragment, RefundModel refundModel) {
        try {
            fragment.cancelDataProgress.setVisibility(View.GONE);
            fragment.cancelTextContainer.setVisibility(View.VISIBLE);

            if (refundModel == null || refundModel.ConfirmedRefund == null) {
                fragment.cancelCard.setVisibility(View.GONE);
                return;
            }

            refundModel.setupInitials();
            long currentTimeInMill = Calendar.getInstance().getTimeInMillis();
            // Seconds until departure. Example: a departure 3 hours ahead gives 10800, and
            // diffHours below becomes 3.
            long diff = (fragment.pnrModel.DepartureDate.getTime() - currentTimeInMill) / 1000L;

            // At 60 seconds or less, or after departure, no charge is chosen and control falls to
            // the final hide.
            if (diff > 60) { // departure is more than a minute away
                long diffHours = diff / (60 * 60); // seconds to hours

                boolean isSuvidhaTrain = fragment.pnrModel.TrainType.equalsIgnoreCase("Suvidha");
                boolean isTatkalBooking = fragment.pnrModel.isTatkalBooked();
                int cancelAmount = -1;

                // Suvidha trains use only two tiers: under 6 hours uses index 1, otherwise index
                // 0. Example: diffHours 3 picks ConfirmedRefund.get(1).Charges.
                if (isSuvidhaTrain) {
                    if (diffHours < 6) {
                        cancelAmount = refundModel.ConfirmedRefund.get(1).Charges;
                    } else {
                        cancelAmount = refundModel.ConfirmedRefund.get(0).Charges;
                    }
                    // The tier list used travels inside this model, via the card tag, to
                    // RefundDetail.
                    refundModel.showDetailPage = refundModel.ConfirmedRefund;
                } else {
                    // Statuses other than the three handled leave cancelAmount at -1, so the card
                    // is hidden.
                    switch (fragment.pnrModel.getTicketStatus()) {
                        case CONFIRMED:
                            // A confirmed Tatkal ticket always uses the first Tatkal tier,
                            // whatever the time.
                            if (isTatkalBooking) {
                                cancelAmount = refundModel.TatkalRefund.get(0).Charges;
                                refundModel.showDetailPage = refundModel.TatkalRefund;
                            } else {
                                // Once the chart text lacks "not", the last tier applies.
                                // Otherwise, the current time is compared with the AfterTime of
                                // tiers 1 to 3 in order. Before tier 1's boundary, tier 0's
                                // minimum clerk charge applies. Example: a time between tier 2 and
                                // tier 3 boundaries picks tier 2's Charges. A list shorter than
                                // four entries throws, and the catch hides the card.
                                if (!fragment.pnrModel.ChartStatus.toLowerCase().contains("not")) {
                                    cancelAmount = refundModel.ConfirmedRefund.get(3).Charges;
                                } else if (currentTimeInMill < refundModel.ConfirmedRefund.get(1).AfterTime.getTime()) {
                                    cancelAmount = refundModel.ConfirmedRefund.get(0).MinClerkCharges;
                                } else if (currentTimeInMill < refundModel.ConfirmedRefund.get(2).AfterTime.getTime()) {
                                    cancelAmount = refundModel.ConfirmedRefund.get(1).Charges;
                                } else if (currentTimeInMill < refundModel.ConfirmedRefund.get(3).AfterTime.getTime()) {
                                    cancelAmount = refundModel.ConfirmedRefund.get(2).Charges;
                                } else {
                                    cancelAmount = refundModel.ConfirmedRefund.get(3).Charges;
                                }
                                refundModel.showDetailPage = refundModel.ConfirmedRefund;
                            }
                            break;

                        case WAITING:
                            // Waitlist and RAC tickets have two windows: before tier 1's
                            // AfterTime, tier 0's minimum clerk charge applies, and afterwards
                            // tier 1's Charges apply.
                            if (currentTimeInMill < refundModel.WaitingRacRefund.get(1).AfterTime.getTime()) {
                                cancelAmount = refundModel.WaitingRacRefund.get(0).MinClerkCharges;
                            } else {
                                cancelAmount = refundModel.WaitingRacRefund.get(1).Charges;
                            }
                            refundModel.showDetailPage = refundModel.WaitingRacRefund;
                            break;

                        case PARTIALLY_CONFIRMED:
                            // Same two-window rule as waiting tickets, read from the
                            // partial-confirmation table.
                            if (currentTimeInMill < refundModel.PartialConfirmedRefund.get(1).AfterTime.getTime()) {
                                cancelAmount = refundModel.PartialConfirmedRefund.get(0).MinClerkCharges;
                            } else {
                                cancelAmount = refundModel.PartialConfirmedRefund.get(1).Charges;
                            }
                            refundModel.showDetailPage = refundModel.PartialConfirmedRefund;
                            break;
                    }
                }

                // A charge of 0 is treated like no charge and hides the card. Setting the tag here
                // is what lets onViewsClicked open the detail screen.
                if (cancelAmount != -1 && cancelAmount != 0) {
                    // Example: a charge of 240 renders as the cancellation string followed by
                    // "(<rupee symbol> 240)".
                    fragment.cancellation.setText(String.format("%s (%s %d)", fragment.getString(R.string.cancellation_text), fragment.getString(R.string.rupee_symbol), cancelAmount));
                    fragment.cancelCard.setVisibility(View.VISIBLE);
                    fragment.cancelCard.setTag(refundModel);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, a departure too close or already passed, or a zero or unset
        // charge.
        fragment.cancelCard.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pnr_result, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first creation inflates and binds. Later calls detach the cached view from its
        // old parent, because a view that still has a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pnr_result, container, false);
            ButterKnife.bind(this, rootView);
            setHasOptionsMenu(true);
            TrainHelperUtils.loadBannerAd(activity, adContainerView);

            // The card stays hidden until fetchRefundEstimate shows its spinner.
            cancelDataProgress.setVisibility(View.GONE);
            cancelTextContainer.setVisibility(View.VISIBLE);
            cancelCard.setVisibility(View.GONE);

            Bundle arguments = getArguments();
            // A model already set, for example by a refresh, is not overwritten by the original
            // argument.
            if (pnrModel == null && arguments != null) {
                pnrModel = (PnrModel) arguments.getSerializable("pnrModel");
            }

            bookingRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // With nested scrolling off, the list scrolls together with the surrounding layout.
            bookingRecyclerView.setNestedScrollingEnabled(false);

            // This order matters: binding needs the views and the layout manager ready before the
            // adapter is attached, and the refund fetch reads the bound cancel views.
            bindPnrDetails();
            fetchRefundEstimate();
            setScreenName("PNR Result");
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // The toolbar is reattached on every creation. A null model or action bar is caught here
        // rather than failing the view.
        try {
            BaseActivity baseActivity = activity;
            baseActivity.setSupportActionBar(toolbar);

            ActionBar supportActionBar = baseActivity.getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(pnrModel.PnrNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item1) {
        switch (item1.getItemId()) {
            case R.id.seatMap:
                showCoachDetail();
                return true;

            case R.id.refreshPnr:
                // Without a loaded booking, the refresh item does nothing but still reports the
                // item as handled.
                if (pnrModel != null) {
                    if (isNetworkAvailable()) {
                        Bundle arguments = new Bundle();
                        arguments.putString("pnrNumber", pnrModel.PnrNumber);

                        PnrProgress pnrProgress = new PnrProgress();
                        pnrProgress.callback = new PnrCallback() {
                            // Holds the last response between onResult and onFinished. It is
                            // cleared after use, so a repeated onFinished does nothing.
                            PnrModel latest;

                            // Only a response without a message replaces the shown booking and is
                            // saved to history. An error response is kept solely so onFinished can
                            // show its message.
                            @Override
                            public void onResult(PnrModel pnrDetails) {
                                try {
                                    if (TextUtils.isEmpty(pnrDetails.message)) {
                                        pnrModel = pnrDetails;
                                        PnrHistory pnrHistory = new PnrHistory();
                                        pnrHistory.PnrNumber = pnrModel.PnrNumber;
                                        pnrHistory.pnrModel = pnrModel;
                                        pnrHistory.save();
                                    }
                                    latest = pnrDetails;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinished() {
                                // Errors are shown and leave the old booking displayed. A success
                                // rebinds the views and re-runs the refund estimate for the new
                                // data.
                                if (latest != null) {
                                    if (!TextUtils.isEmpty(latest.message)) {
                                        showError(latest.message);
                                    } else {
                                        bindPnrDetails();
                                        fetchRefundEstimate();
                                    }
                                    latest = null;
                                }
                            }
                        };
                        pnrProgress.setArguments(arguments);

                        BaseActivity baseActivity = activity;
                        BaseActivity.commitFragment(baseActivity, pnrProgress, true, false, 1);
                    } else {
                        showError(getString(R.string.internet_message));
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item1);
        }
    }

    @OnClick({R.id.cancelContainer, R.id.coachPositionContainer, R.id.getRoute, R.id.liveStatus, R.id.srcDirection, R.id.destDirection})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.coachPositionContainer:
                showCoachDetail();
                break;

            case R.id.cancelContainer:
                // While the estimate loads, the text container is INVISIBLE, so taps are ignored.
                // The tag is null until showCancellationCharges has accepted a charge.
                if (cancelTextContainer.getVisibility() == View.VISIBLE) {
                    RefundModel refundModel = (RefundModel) cancelCard.getTag();
                    if (refundModel != null) {
                        Bundle arrays = new Bundle();
                        arrays.putSerializable("refundModel", refundModel);

                        BaseActivity baseActivity = activity;
                        RefundDetail fragment = new RefundDetail();
                        fragment.setArguments(arrays);
                        BaseActivity.commitFragment(baseActivity, fragment, true, true, 1);
                    }
                }
                break;

            case R.id.destDirection:
                if (pnrModel != null) {
                    openStationMap(pnrModel.TrainDestCode);
                }
                break;

            case R.id.getRoute:
                // A Train carrying only the number is built. Source, destination and the booking
                // are passed alongside it.
                if (pnrModel != null && !TextUtils.isEmpty(pnrModel.TrainNumber)) {
                    Train train = new Train();
                    train.TrainNumber = pnrModel.TrainNumber;
                    new RouteLoadRequest(this, train, pnrModel.TrainSourceStationCode, pnrModel.TrainDestCode, pnrModel);
                }
                break;

            case R.id.liveStatus:
                if (pnrModel != null && !TextUtils.isEmpty(pnrModel.TrainNumber)) {
                    new LiveTrainLoader(this, pnrModel.TrainNumber, pnrModel.TrainSourceStationCode, pnrModel.TrainDestCode, pnrModel);
                }
                break;

            case R.id.srcDirection:
                if (pnrModel != null) {
                    openStationMap(pnrModel.TrainSourceStationCode);
                }
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void fetchRefundEstimate() {
        // Nothing runs without a booking or a network connection, and the card keeps whatever
        // state it had.
        if (pnrModel == null || !isNetworkAvailable()) return;

        TaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
            RefundModel refundModel;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The card is shown with a spinner in place of its text until onPostExecute
                // restores it.
                cancelCard.setVisibility(View.VISIBLE);
                cancelDataProgress.setVisibility(View.VISIBLE);
                cancelTextContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    boolean isSuvidhaTrain = false;
                    try {
                        // A null train type throws here and counts as not Suvidha, without
                        // aborting the request.
                        isSuvidhaTrain = pnrModel.TrainType.equalsIgnoreCase("Suvidha");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counts passengers with a status that does not contain "can". If none remain,
                    // no request is sent and refundModel stays null, which hides the card.
                    int cnfPassengers = 0;
                    for (PnrModel.Passenger requestPassenger : pnrModel.passengers) {
                        if (!TextUtils.isEmpty(requestPassenger.CurrentStatus) && !requestPassenger.CurrentStatus.toLowerCase().contains("can")) {
                            cnfPassengers++;
                        }
                    }

                    if (cnfPassengers > 0) {
                        JSONObject object = new JSONObject();
                        // Locale.UK fixes the digits and symbols of the date text regardless of
                        // the device language.
                        object.put("DepartureDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK).format(pnrModel.DepartureDate));
                        object.put("Passengers", cnfPassengers);
                        object.put("Class", pnrModel.TravelClassName);
                        object.put("TicketAmount", pnrModel.TotalFare);
                        object.put("SuvidhaTrain", isSuvidhaTrain ? 1 : 0);

                        RailApiClient client = MyApplication.getClient();
                        String response = client.postApi("refundcalculate", object.toString());
                        if (!TextUtils.isEmpty(response)) {
                            // An empty response, or a parse or network failure caught below,
                            // leaves refundModel null.
                            refundModel = new Gson().fromJson(response, RefundModel.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                try {
                    // The text container is made visible again before showCancellationCharges
                    // decides whether the card stays.
                    cancelDataProgress.setVisibility(View.GONE);
                    cancelTextContainer.setVisibility(View.VISIBLE);
                    showCancellationCharges(PNRResult.this, refundModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Void[0]);
    }

    /**
     * Parses a fresh booking from the pair's second value. It acts only when that booking has no
     * error message and the same PNR number. The fresh model is saved to history, but the shown
     * pnrModel is kept, and only Seat values are copied onto it.
     */
    public void mergePnrUpdate(Pair<String, String> data) {
        if (!TextUtils.isEmpty(data.second)) {
            PnrModel newModel = new Gson().fromJson(data.second, PnrModel.class);
            if (TextUtils.isEmpty(newModel.message) && pnrModel.PnrNumber.equals(newModel.PnrNumber)) {
                PnrHistory history = new PnrHistory();
                history.PnrNumber = newModel.PnrNumber;
                history.pnrModel = newModel;
                history.save();

                HashMap<Integer, PnrModel.Passenger> oldHashMap = new HashMap<>();
                // Seats are copied only when both bookings have the same passenger count.
                // Passengers are matched by numeric berth, so a berth that is not a number is
                // skipped after its parse exception.
                if (newModel.passengers.size() == pnrModel.passengers.size()) {
                    for (PnrModel.Passenger oldModel : pnrModel.passengers) {
                        if (!TextUtils.isEmpty(oldModel.BerthNo)) {
                            try {
                                oldHashMap.put(Integer.parseInt(oldModel.BerthNo), oldModel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    for (PnrModel.Passenger newModel1 : newModel.passengers) {
                        if (!TextUtils.isEmpty(newModel1.BerthNo)) {
                            try {
                                int berth = Integer.parseInt(newModel1.BerthNo);
                                // Example: an old and a new passenger both with berth "23", where
                                // the new one has a non-empty Seat, gives the old passenger that
                                // Seat. A duplicate berth keeps only the last old passenger in the
                                // map.
                                if (oldHashMap.containsKey(berth) && !TextUtils.isEmpty(newModel1.Seat)) {
                                    PnrModel.Passenger old = oldHashMap.get(berth);
                                    old.Seat = newModel1.Seat;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The view work runs on the handler's looper. It is skipped when the fragment is
                // not visible, so hidden views are not touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible()) {
                            try {
                                seatAdapter.notifyDataSetChanged();
                                showSeatSelection();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes every booking field into the views, rebuilds the seat adapter and may start a
     * background task. Views whose value is missing keep their previous text.
     */
    public final void bindPnrDetails() {
        if (pnrModel == null) return;

        ruppeIcon.setColorFilter(getResources().getColor(R.color.button_red));

        sourceDestination.setText(pnrModel.TrainSourceStation + " " + getString(R.string.to).toLowerCase() + " " + pnrModel.TrainDestStation);
        trainNumber.setText(pnrModel.TrainNumber + " " + pnrModel.TrainName);
        travelClass.setText(pnrModel.TravelClassNameNew);
        // A fare of "0" or null leaves the fare view unchanged.
        if (pnrModel.TotalFare != null && !pnrModel.TotalFare.equals("0")) {
            fare.setText(pnrModel.TotalFare);
        }

        sourceStationName.setText(pnrModel.TrainSourceStation);
        sourceStationCode.setText(pnrModel.TrainSourceStationCode);
        departureTime.setText(pnrModel.DepartureTime);
        if (!TextUtils.isEmpty(pnrModel.DepartingPlatform)) {
            departurePlatform.setText(getString(R.string.expected_plat) + " " + pnrModel.DepartingPlatform);
        }

        destStationName.setText(pnrModel.TrainDestStation);
        destStationCode.setText(pnrModel.TrainDestCode);
        destTime.setText(pnrModel.ArrivalTime);
        if (!TextUtils.isEmpty(pnrModel.ArrivalPlatform)) {
            destPlatform.setText(getString(R.string.expected_plat) + " " + pnrModel.ArrivalPlatform);
        }

        charStatus.setText(pnrModel.ChartStatus);
        pantry.setText(getString(pnrModel.isPantryAvailable() ? R.string.pantry_yes : R.string.pantry_no));

        if (pnrModel.TravelTimeInMillis != 0) {
            // Example: 9,000,000 ms gives 2 hours and 150 % 60 = 30 minutes, shown as "2h" and
            // "30m" on two lines.
            travelTime.setText(pnrModel.TravelTimeInMillis / 3600000L + "h\n" + ((pnrModel.TravelTimeInMillis / 60000L) % 60) + "m");
        }

        if (pnrModel.passengers != null && pnrModel.passengers.size() > 0) {
            seatAdapter = new SeatAdapter(pnrModel);
            bookingRecyclerView.setAdapter(seatAdapter);
        }

        // If any passenger is waitlisted or RAC, a PnrSubmitTask is started for this fragment on
        // every bind that has a network connection.
        if (pnrModel != null && isNetworkAvailable() && pnrModel.passengers != null) {
            boolean isWLFound = false;
            for (PnrModel.Passenger passenger : pnrModel.passengers) {
                if (passenger.CurrentStatus != null && (passenger.CurrentStatus.toLowerCase().contains("wl") || passenger.CurrentStatus.toLowerCase().contains("rl"))) {
                    isWLFound = true;
                    break;
                }
            }
            if (isWLFound)
                TaskExecutor.execute(new PnrSubmitTask(this), new Void[0]);
        }

        // Each date is formatted in its own try, so one failure does not stop the others from
        // being set.
        try {
            travelDate.setText(TrainHelperUtils.formatDate(pnrModel.DepartureDate, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            destDate.setText(TrainHelperUtils.formatDate(pnrModel.ArrivalDate, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            departureDate.setText(TrainHelperUtils.formatDate(pnrModel.DepartureDate, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }

        lastSync.setVisibility(View.GONE);
        try {
            if (pnrModel.modified != null) {
                lastSync.setVisibility(View.VISIBLE);
                // A sync under 60 seconds old shows "moments ago". Anything older shows the
                // relative time from TrainHelperUtils.
                if (System.currentTimeMillis() - pnrModel.modified.getTime() < 60 * 1000) {
                    lastSync.setText(getString(R.string.synced) + " " + getString(R.string.moments_ago));
                } else {
                    lastSync.setText(getString(R.string.synced) + " " + TrainHelperUtils.getRelativeTime(pnrModel.modified.getTime()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs last, after the adapter exists, so the embedded seat screen sees the current
        // passengers.
        showSeatSelection();
    }

    /**
     * Passes the same booking under both "train" and "pnrModel". The coach screen opens, after a
     * ready ad is offered, only when coaches are present; otherwise an error is shown.
     */
    public final void showCoachDetail() {
        TrainRoute route = pnrModel;
        Bundle arguments = new Bundle();
        arguments.putSerializable("train", route);
        arguments.putSerializable("pnrModel", pnrModel);
        if (route.coaches != null && route.coaches.size() > 0) {
            BaseActivity baseActivity = activity;
            baseActivity.app.showAdIfReady(baseActivity);
            BaseActivity.replaceFragment(activity, CoachDetail.newInstance(arguments), true);
        } else {
            showError(getString(R.string.rake_not_available));
        }
    }

    /**
     * Looks up the station's stored coordinates and opens a directions link for them. Example:
     * latitude 28.6 and longitude 77.2 give "destination=28.6,77.2". A station not found, blank
     * coordinates, or either value equal to 0 opens nothing.
     */
    public final void openStationMap(String stationCode) {
        Stations station = TrainDatabaseHelper.getInstance().getStation(stationCode);
        if (station != null && !TextUtils.isEmpty(station.Latitude) && !TextUtils.isEmpty(station.Longitude)) {
            double lat = Double.parseDouble(station.Latitude);
            double longi = Double.parseDouble(station.Longitude);
            if (lat != 0 && longi != 0) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + longi));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When the first passenger has no Seat, embeds CoachDetail in seat-only mode inside
     * childFrameLayout. Only the first passenger is checked, and nothing is embedded without coach
     * data.
     */
    public final void showSeatSelection() {
        try {
            if (pnrModel.passengers == null || pnrModel.passengers.size() <= 0)
                return;

            if (TextUtils.isEmpty(pnrModel.passengers.get(0).Seat)) {
                TrainRoute route = pnrModel;
                Bundle arguments = new Bundle();
                arguments.putSerializable("train", route);
                arguments.putSerializable("pnrModel", pnrModel);
                arguments.putSerializable("onlySeat", true);
                if (route.coaches != null && route.coaches.size() > 0) {
                    CoachDetail coachDetail = CoachDetail.newInstance(arguments);
                    // The callback has an empty body, so the embedded screen is given one that
                    // reacts to nothing.
                    coachDetail.callback = new CoachDetail.CoachCallback() {};

                    getChildFragmentManager().beginTransaction().replace(R.id.childFrameLayout, coachDetail)
                            .commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
