package app.rail;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.fragments.PNRResult;
import com.syvanex.indianrailways.models.PnrModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests confirmation predictions for waitlisted passengers of the PNR shown in PNRResult. The
 * background step builds a request from the train, route and qualifying passengers, then stores
 * the client's reply in result.predictions. The post-execute step applies those predictions only
 * when some exist and the fragment is visible.
 */
public class PnrSubmitTask extends AsyncTask<Void, Void, Void> {
    public final PNRResult result;

    public PnrSubmitTask(PNRResult result) {
        this.result = result;
    }

    // Sends waitlisted passengers of an upcoming journey to get confirmation predictions.
    @Override
    public Void doInBackground(Void... values) {
        Map<String, String> request;
        try {
            // Journeys whose departure has already passed send nothing, and predictions keeps its
            // previous value.
            if (result.pnrModel.DepartureDate.getTime() >= Calendar.getInstance().getTimeInMillis()) {
                request = new HashMap<>();
                request.put("train", result.pnrModel.TrainNumber);
                request.put("src", result.pnrModel.TrainSourceStationCode);
                request.put("dstn", result.pnrModel.TrainDestCode);
                // A fixed locale keeps the dd-MM-yyyy output independent of the device's locale
                // settings.
                SimpleDateFormat postFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
                JSONArray data = new JSONArray();
                for (PnrModel.Passenger passenger : result.pnrModel.passengers) {
                    String cs = passenger.CurrentStatus.toLowerCase();
                    // The status is matched case-insensitively on "wl" or "rl".
                    if (cs.contains("wl") || cs.contains("rl")) {
                        JSONObject item = new JSONObject();
                        item.put("date", postFormat.format(result.pnrModel.DepartureDate));
                        item.put("class", result.pnrModel.TravelClassName);
                        // The current status must be two slash-separated parts with a numeric
                        // second part, for example "WL/12" becoming "WL 12"; other passengers are
                        // left out.
                        String[] statuses = passenger.CurrentStatus.split("/");
                        if (statuses.length == 2) {
                            String seatNo = statuses[1];
                            boolean isNumber = false;
                            try {
                                Integer.parseInt(seatNo);
                                isNumber = true;
                            } catch (Exception e) {
                            }
                            if (isNumber) {
                                item.put("currentStatus", statuses[0] + " " + statuses[1]);
                                if (!TextUtils.isEmpty(passenger.BookingStatus)) {
                                    String[] statuses2 = passenger.BookingStatus.split("/");
                                    // The booking status must have exactly three parts, for
                                    // example "WL/30/AB" becoming "WL 30,AB". The item is added
                                    // only when both statuses qualify.
                                    if (statuses2.length == 3) {
                                        item.put("bookingStatus", statuses2[0] + " " + statuses2[1] + "," + statuses2[2]);
                                        data.put(item);
                                    }
                                }
                            }
                        }
                    }
                }
                // The request is sent only when at least one passenger qualified, with the items
                // serialized as a JSON array string.
                if (data.length() > 0) {
                    request.put("items", data.toString());
                    request.put("pnrNo", result.pnrModel.PnrNumber);
                    result.predictions = MyApplication.getClient().fetchPnrPredictions(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute((Void) unused);
        try {
            // A null result, from a skipped request or a failure, leaves the screen unchanged.
            if (result.predictions != null && result.isVisible()) {
                PNRResult.assignPredictions(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
