package app.live;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.apiModel.StringHelper;
import com.syvanex.indianrailways.models.ApiMetadata;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LocationUpload;
import com.syvanex.indianrailways.models.PredictionModel;
import com.syvanex.indianrailways.models.SyncDataOffline;
import com.syvanex.indianrailways.models.User;

import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * The app's client of the railway service. Every call is a POST of JSON (or form) data to the service URL
 * plus the action name, signed with the service key and salt; the testimony identifies the app.
 */
public class RailApiClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final String baseUrl;
    public int maxRetries = 3;
    public long retryDelay = 2000;
    /** The text shown when the service gives no usable answer. */
    public String notRespondingMessage;
    /** Session of the live-status source (executePost with a session); callers clear it after an error. */
    public String sessionId;
    public String sessionToken;

    private final String userAgent;
    private final String key;
    private final String salt;
    private final String testimony;
    private final OkHttpClient http;

    public RailApiClient(String fallbackUserAgent, String webViewUserAgent, ApiMetadata metadata) {
        StringHelper strings = StringHelper.getInstance();
        this.baseUrl = strings.getServiceUrl();
        this.key = strings.key();
        this.salt = strings.salt();
        this.testimony = metadata.testimony;
        this.userAgent = TextUtils.isEmpty(webViewUserAgent) ? fallbackUserAgent : webViewUserAgent;
        this.notRespondingMessage = MyApplication.appContext.getString(R.string.railway_not_responding);
        this.http = new OkHttpClient.Builder()
                .cookieJar(TrainHelperUtils.cookieJar)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Posts a JSON body (null sends an empty object) to an action and returns the answer; throws when the
     * service fails or can't be reached.
     */
    public String postApi(String action, String jsonBody) throws IOException {
        Pair<String, String> result = executePost(baseUrl + action, RequestBody.create(jsonBody == null ? "{}" : jsonBody, JSON), null, 1, 0);
        if (result.first != null) {
            throw new IOException(result.first);
        }
        return result.second;
    }

    /**
     * Posts body to url up to attempts times, retryDelay apart. With withSession 1 the live-status session
     * (opened first when there is none) goes along. Returns (error text, null) or (null, answer).
     */
    public Pair<String, String> executePost(String url, RequestBody body, Map<String, String> headers, int attempts, int withSession) {
        String error = notRespondingMessage;
        for (int attempt = 0; attempt < attempts; attempt++) {
            try {
                if (attempt > 0) {
                    Thread.sleep(retryDelay);
                }
                Request.Builder request = new Request.Builder().url(url).post(body)
                        .header("User-Agent", userAgent)
                        .header("key", key)
                        .header("testimony", testimony)
                        .header("hash", hash(body));
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                if (withSession == 1) {
                    openSession();
                    request.header("sessionId", sessionId).header("sessionToken", sessionToken);
                }
                try (Response response = http.newCall(request.build()).execute()) {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        return new Pair<>(null, text);
                    }
                    error = TextUtils.isEmpty(text) ? notRespondingMessage : text;
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = notRespondingMessage;
            }
        }
        return new Pair<>(error, null);
    }

    /** Form body of the given parameters, for executePost. */
    public RequestBody buildParams(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    private void openSession() throws Exception {
        if (sessionId == null || sessionToken == null) {
            JSONObject session = new JSONObject(postApi("session", null));
            sessionId = session.getString("sessionId");
            sessionToken = session.getString("sessionToken");
        }
    }

    private String hash(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + buffer.readUtf8()).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format(Locale.UK, "%02x", b));
        }
        return hex.toString();
    }

    private Pair<String, String> postPair(String action, String jsonBody) {
        return executePost(baseUrl + action, RequestBody.create(jsonBody, JSON), null, 1, 0);
    }

    /** The newest timetable the service offers when it is newer than syncTime, else null. */
    public SyncDataOffline fetchSyncData(String syncTime) throws Exception {
        String response = postApi("sync-data", new JSONObject().put("SyncTime", syncTime).toString());
        return TextUtils.isEmpty(response) ? null : new Gson().fromJson(response, SyncDataOffline.class);
    }

    /** (error, PnrModel JSON) of a PNR. */
    public Pair<String, String> fetchPnrStatus(String pnrNumber) throws Exception {
        return postPair("pnr-status", new JSONObject().put("PnrNumber", pnrNumber).toString());
    }

    public List<PredictionModel> fetchPnrPredictions(Map<String, String> request) throws Exception {
        String response = postApi("pnr-prediction", new JSONObject(request).toString());
        return TrainHelperUtils.createGsonBuilder().create().fromJson(response, new TypeToken<ArrayList<PredictionModel>>() {
        }.getType());
    }

    /** (error, CancelledTrainModel JSON) of the trains rescheduled on the model's selected date. */
    public Pair<String, String> fetchRescheduledTrains(String modelJson) {
        return postPair("rescheduled-trains", modelJson);
    }

    public Pair<String, String> fetchDivertedTrains(String modelJson) {
        return postPair("diverted-trains", modelJson);
    }

    /** (error, CancelledTrainModel JSON) of the trains cancelled fully or partially (the model's CancelType) on its selected date. */
    public Pair<String, String> fetchCancelledTrains(String modelJson) {
        return postPair("cancelled-trains", modelJson);
    }

    /** Quotas other than general are answered by another source, which callers retry. */
    public boolean isOtherQuota(String quotaCode) {
        return !TextUtils.isEmpty(quotaCode) && !"GN".equalsIgnoreCase(quotaCode);
    }

    /** (error, Availability JSON) of a train in a quota other than general. */
    public Pair<String, String> fetchSeatAvailability(String trainJson) {
        return postPair("seat-availability", trainJson);
    }

    /** (error, Availability JSON) of a train in the general quota. */
    public Pair<String, String> getTrainAvailability(String trainJson) {
        return postPair("train-availability", trainJson);
    }

    /** (error, LiveTrainModel JSON) of the run that started from firstStationCode on date. */
    public Pair<String, String> fetchLiveStatus(String trainNumber, String firstStationCode, boolean fromCache, Date date) throws Exception {
        JSONObject body = new JSONObject();
        body.put("TrainNumber", trainNumber);
        body.put("journeyStn", firstStationCode);
        body.put("fromCache", fromCache);
        body.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK).format(date));
        return postPair("live-status", body.toString());
    }

    /** Reports where the user's train is, as found by source ("internet", "cell_tower", "alarm"). */
    public void sendLiveStatus(LiveListModel model, Date journeyDate, String source) throws Exception {
        postApi("upload-live-location", new Gson().toJson(buildUpload(model, journeyDate, source, 0, true, false)));
    }

    /**
     * Hands a status received from another source back to the service; notify lets it recompute the delays,
     * force makes it replace a newer report.
     */
    public void syncOtherSource(LiveListModel model, Date journeyDate, boolean notify, boolean force) throws Exception {
        postApi("upload-live-location", new Gson().toJson(buildUpload(model, journeyDate, "other", 1, notify, !force)));
    }

    private LocationUpload buildUpload(LiveListModel model, Date journeyDate, String source, int liveSource, boolean delayCalculate, boolean onlyDelay) {
        LocationUpload upload = new LocationUpload();
        upload.TrainNumber = model.TrainNumber;
        upload.curStn = model.curStn != null ? model.curStn.StationCode : null;
        upload.cancelMessage = model.cancelMessage;
        upload.currLatitude = model.currLatitude;
        upload.currLongitude = model.currLongitude;
        upload.source = source;
        upload.LiveSource = liveSource;
        upload.StartDate = journeyDate;
        upload.LastUpdated = model.LastUpdated != null ? model.LastUpdated : new Date();
        upload.UserId = User.getMe(MyApplication.appContext).id;
        upload.delayCalculate = delayCalculate;
        upload.onlyDelay = onlyDelay;
        upload.stations = new ArrayList<>();
        if (model.routes != null) {
            for (LiveListModel.LiveRoute route : model.routes) {
                LocationUpload.UploadRoute station = new LocationUpload.UploadRoute();
                station.StationCode = route.StationCode;
                station.StationName = route.StationName;
                station.ArrivalTime = route.ArrivalTime;
                station.DepartureTime = route.DepartureTime;
                station.ExpArrival = route.ExpArrival;
                station.ExpDeparture = route.ExpDeparture;
                station.Day = route.Day;
                station.Distance = route.Distance;
                station.Latitude = route.Latitude;
                station.Longitude = route.Longitude;
                station.PF = route.PF;
                station.arr = route.arr;
                station.dep = route.dep;
                if (route == model.curStn) {
                    upload.CurStnPosition = upload.stations.size();
                }
                upload.stations.add(station);
            }
        }
        return upload;
    }
}
