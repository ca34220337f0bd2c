/*
 * Posts one booking-trend record to the collect-booking-trend endpoint from a background task. It
 * takes the train number, source and destination codes and quota from the listener's fragment
 * train details, the class from its seat availability, the fare from the listener and the
 * availability text from the given data. These are packed into a JSON body and posted. Failures
 * are only printed, and the task always returns null.
 */
package app.rail;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.models.Availability;

import java.util.Objects;

import org.json.JSONObject;

import app.live.BackgroundTask;
import app.live.RailApiClient;

public class BookingTrendTask extends BackgroundTask {
    public final AvailabilityItemListener listener;
    public final Availability.AvailabilityData data;

    public BookingTrendTask(AvailabilityItemListener avaLabiltiyItemClickListener2, Availability.AvailabilityData availabilityData) {
        this.listener = avaLabiltiyItemClickListener2;
        this.data = availabilityData;
    }

    @Override
    public Object doInBackground2() {
        try {
            JSONObject jSONObj = new JSONObject();
            jSONObj.put("TrainNumber", this.listener.fragment.trainDetails.TrainNumber);
            jSONObj.put("SourceCode", this.listener.fragment.trainDetails.TrainSourceStationCode);
            jSONObj.put("DestCode", this.listener.fragment.trainDetails.TrainDestCode);
            jSONObj.put("BookingClass", this.listener.fragment.seatAvailability.trainClass);
            jSONObj.put("Fare", this.listener.fare);
            // Availability is lowercased before it is sent; a null Class1 throws here, so the
            // outer catch prints the error and nothing is posted.
            jSONObj.put("Availability", this.data.Class1.toLowerCase());
            jSONObj.put("QuotaCode", this.listener.fragment.trainDetails.QuotaCode);
            RailApiClient client = MyApplication.getClient();
            String body = jSONObj.toString();
            Objects.requireNonNull(client);
            try {
                client.postApi("collect-booking-trend", body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
