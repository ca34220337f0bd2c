/*
 * Static helpers used across the app for live-train display, setting up and syncing the offline
 * TrainHelper.db, notifications, screenshot sharing, permissions and text formatting.
 * prepareDatabase builds TrainHelper.db from three chunks. Three ChunkLoader threads read them
 * from the synced folder named in SyncDataTracker, or else from the bundled assets. syncData
 * downloads and validates a newer folder, records it in the tracker and deletes the current
 * databases, so the next prepareDatabase builds from that folder. The TrainDatabaseHelper.blocked
 * and querying flags, together with syncLock, keep these steps apart from database readers, and
 * waitForDatabase polls them. buildLiveList merges a live-status response with a stored route into
 * a display model and marks which stations the train has passed.
 */
package app.live;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.activeandroid.query.Delete;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.SplashActivity;
import com.syvanex.indianrailways.apiModel.DefalutExtractCallback;
import com.syvanex.indianrailways.apiModel.StringHelper;
import com.syvanex.indianrailways.databaseModels.LiveOffline;
import com.syvanex.indianrailways.databaseModels.LiveSetting;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.databaseModels.PnrMessages;
import com.syvanex.indianrailways.databaseModels.RecentSearches;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.databaseModels.SearchTrainOffline;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.SyncDataOffline;
import com.syvanex.indianrailways.models.SyncDataTracker;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.User;
import com.syvanex.indianrailways.prefs.CovidStatus;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.SyncInfo;

import database.TrainDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.core.u30;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import zip.ZipExtractor;

public class TrainHelperUtils {

    public static final Object dbLock = new Object();
    /**
     * Held by prepareDatabase and deleteDatabases, which are also synchronized on the class, so
     * building TrainHelper.db and deleting the databases never overlap.
     */
    public static final Object syncLock = new Object();

    /**
     * Builds a space-separated phonetic key with one four-character code per word. Hyphens and
     * round brackets act as word breaks, so "Abc-Def (Gh)" is coded as three words. Input made
     * only of spaces and those characters splits into no words and returns null. An empty string
     * returns an empty string.
     */
    public static String soundex(String source) {
        if (source == null) {
            return null;
        }
        String[] split = source.replace("-", " ").replace("(", " ").replace(")", " ").split("\\s+");

        StringBuilder sb = new StringBuilder();

        for (String word : split) {
            // A fresh encoder for each word; its encodeChar and skipHW decide how each letter is
            // handled below.
            SoundexEncoder encoder = new SoundexEncoder();
            if (word != null) {
                if (word.length() != 0) {
                    // keep only the letters, upper-cased
                    final int len = word.length();
                    final char[] cArray = new char[len];
                    int cIndex = 0;
                    for (int i = 0; i < len; i++) {
                        if (Character.isLetter(word.charAt(i))) {
                            cArray[cIndex++] = word.charAt(i);
                        }
                    }
                    // When every character is a letter, the word is only upper-cased. Otherwise
                    // only the collected letters are kept, so a word of digits such as "12"
                    // becomes empty and leaves an empty slot between two spaces.
                    if (cIndex == len) {
                        word = word.toUpperCase(Locale.ENGLISH);
                    } else {
                        word = new String(cArray, 0, cIndex).toUpperCase(Locale.ENGLISH);
                    }
                }
                if (word.length() != 0) {
                    // The code always has four characters: the first letter kept as it is, then up
                    // to three digits, padded with '0' when the word runs out. A one-letter word
                    // "A" gives "A000".
                    final char[] out = {'0', '0', '0', '0'};
                    out[0] = word.charAt(0);
                    char last = encoder.encodeChar(out[0]);
                    int count = 1;
                    for (int incount = 1; incount < word.length() && count < 4; incount++) {
                        char mapped = word.charAt(incount);
                        // When skipHW is set, H and W are passed over without updating last. The
                        // codes on either side of them then count as adjacent, and a repeat across
                        // them is dropped.
                        if (!encoder.skipHW || mapped != 'H' && mapped != 'W') {
                            mapped = encoder.encodeChar(mapped);
                            // A '-' from encodeChar means the character is ignored and last stays
                            // unchanged. A '0' code is never written but does replace last, so a
                            // repeated code after it is written again.
                            if (mapped != '-') {
                                if (mapped != '0' && mapped != last) {
                                    out[count++] = mapped;
                                }
                                last = mapped;
                            }
                        }
                    }
                    word = new String(out);
                }
            }
            sb.append(word);
            sb.append(" ");
        }
        // Removes the trailing space left by the loop.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * False when the preference is missing, its flag is off, or reading it throws.
     */
    public static boolean shouldShowCovid() {
        CovidStatus covidStatus = null;
        try {
            covidStatus = Preferences.get(CovidStatus.class);
            return covidStatus != null && covidStatus.show_covid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Either the coarse or the fine location permission is enough here, unlike
     * hasLocationPermissions, which needs both.
     */
    public static boolean checkLocationPermission(BaseActivity baseActivity) {
        return (baseActivity.hasPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}) ||
                baseActivity.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
    }

    /**
     * Hides the soft keyboard attached to the view's window; the context only supplies the input
     * method service. Any exception is logged and ignored.
     */
    public static void hideKeyboard(Context activity, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the calendar to the start of its current day in its own time zone, leaving the date
     * fields unchanged.
     */
    public static void clearTime(Calendar myCal) {
        myCal.set(Calendar.HOUR_OF_DAY, 0);
        myCal.set(Calendar.MINUTE, 0);
        myCal.set(Calendar.SECOND, 0);
        myCal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Replaces whatever the container held with a new AdView and requests a banner sized to the
     * screen width in dp. The height is picked from the width band, capped at 15% of the screen
     * height and at 90, and never set below 50.
     */
    public static void loadBannerAd(Activity activity, ViewGroup adViewGroup) {

        c0.j_2 adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_id));

        adViewGroup.removeAllViews();
        adViewGroup.addView(adView);

        c0.f.a_2 adRequestBuilder = new c0.f.a_2();

        c0.f adRequest = new c0.f(adRequestBuilder);

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        // Width in density-independent pixels: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / outMetrics.density);
        c0.g_2 bannerSize = c0.g_2.i;
        Handler mainHandler = u30.b;
        // Falls back to the activity itself when it has no application context.
        Context context = activity.getApplicationContext() != null ? activity.getApplicationContext() : (Context) activity;
        DisplayMetrics displayMetrics = null;
        Resources resources = context != null ? context.getResources() : null;
        if (resources != null) {
            displayMetrics = resources.getDisplayMetrics();
        }
        int adHeight;
        // With no display metrics or configuration, the height stays at -1 and the next branch
        // uses a preset size instead of computing one.
        if (displayMetrics == null || resources.getConfiguration() == null)
            adHeight = -1;
        else
            adHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);

        c0.g_2 adSize;
        if (adHeight == -1) {
            adSize = c0.g_2.q;
        } else {
            // v is a height scaled from the width by band. Above 655 dp it uses a 728:90 ratio,
            // 527 to 632 dp a 468:60 ratio, and up to 432 dp a 320:50 ratio. The gaps between get
            // fixed heights of 81 and 68.
            int v = 0;
            if (adWidth > 655) {
                v = Math.round(adWidth / 728f * 90);
            } else if (adWidth > 632) {
                v = 81;
            } else if (adWidth > 526) {
                v = Math.round(adWidth / 468f * 60);
            } else if (adWidth > 432) {
                v = 68;
            } else {
                v = Math.round(adWidth / 320f * 50);
            }
            // Example: a screen 360 dp wide and 640 dp tall gives v = round(360/320*50) = 56, and
            // 15% of the height is 96, capped to 90. The result is max(min(56, 90), 50) = 56, so
            // the size is 360 by 56.
            adHeight = Math.round(adHeight * 0.15f);
            adHeight = Math.min(90, adHeight);
            adHeight = Math.max(Math.min(v, adHeight), 50);
            adSize = new c0.g_2(adWidth, adHeight);
        }
        adSize.d = true;
        adView.setAdSize(adSize);
        adView.a(adRequest);
    }

    /**
     * Loads one chunk of the TrainHelper.db content into results[index]. prepareDatabase runs
     * three of these on separate threads that share one results array and one tracker. If loading
     * throws, the exception is only logged and the slot stays null.
     */
    public static class ChunkLoader implements Runnable {

        /**
         * Shared by all loaders; each loader writes only its own index.
         */
        public byte[][] results;
        public String assetName;
        public int index;
        public SyncDataTracker tracker;

        public ChunkLoader(int index, byte[][] results, String assetName, SyncDataTracker tracker) {
            this.results = results;
            this.assetName = assetName;
            this.index = index;
            this.tracker = tracker;
        }

        @Override
        public void run() {
            byte[] byte_arr = null;
            try {
                // A synced folder recorded in the tracker takes precedence over the bundled asset
                // with the same name.
                if (!TextUtils.isEmpty(tracker.folderPath)) {
                    File file = new File(MyApplication.appContext.getFilesDir() + File.separator + "TrainHelper" + File.separator + tracker.folderPath + File.separator + assetName);
                    if (file.exists())
                        byte_arr = StringHelper.getInstance().nExtractStringFromFile(file.getAbsolutePath(), new DefalutExtractCallback(), 0x1000000L);
                    else {
                        // If the synced chunk file has disappeared, the tracker forgets the folder
                        // and saves that, and this chunk falls back to the asset below.
                        tracker.folderPath = null;
                        tracker.save(MyApplication.appContext);
                    }
                }
                // Covers both the no-folder case and an extraction from the synced file that
                // returned null.
                if (byte_arr == null)
                    byte_arr = StringHelper.getInstance().nExtractStringFromAsset(MyApplication.appContext.getAssets(), assetName, new DefalutExtractCallback(), 0x1000000L);
                results[index] = byte_arr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds TrainHelper.db by joining three chunks, but only when the file is missing and no
     * other build is running. blocked stays raised for the whole build so waitForDatabase and
     * syncData wait. It is lowered again even after a failure, because the catch does not rethrow.
     */
    public static synchronized void prepareDatabase() {
        synchronized (syncLock) {
            File file = MyApplication.appContext.getDatabasePath("TrainHelper.db");
            if (!file.exists() && !TrainDatabaseHelper.blocked) {
                TrainDatabaseHelper.blocked = true;
                try {
                    byte[][] r = new byte[3][];
                    SyncDataTracker tr = SyncDataTracker.getMe(MyApplication.appContext);
                    // Asset suffix 1 goes to slot 1, suffix 2 to slot 2 and suffix 3 to slot 0, so
                    // the file is written in the order 3, 1, 2.
                    Thread thread1 = new Thread(new ChunkLoader(1, r, new StringBuffer("oodal").reverse().toString() + "1", tr));
                    Thread thread2 = new Thread(new ChunkLoader(2, r, new StringBuffer("oodal").reverse().toString() + "2", tr));
                    Thread thread3 = new Thread(new ChunkLoader(0, r, new StringBuffer("oodal").reverse().toString() + "3", tr));

                    thread1.start();
                    thread2.start();
                    thread3.start();

                    // All three loaders must finish before writing, since each fills its own slot
                    // of r.
                    thread1.join();
                    thread2.join();
                    thread3.join();

                    // createNewFile returns false if the file appeared in the meantime, and then
                    // nothing is written.
                    boolean created = file.createNewFile();

                    if (created) {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        boolean written = false;
                        try {
                            // A chunk left null by a failed loader makes write throw. written then
                            // stays false and the finally block deletes the partial file, so the
                            // next call starts over.
                            for (byte[] chunk : r)
                                outputStream.write(chunk);
                            outputStream.flush();
                            written = true;
                        } finally {
                            outputStream.close();
                            if (!written)
                                file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrainDatabaseHelper.blocked = false;
            }
        }
    }

    /**
     * Posts the route-update notification. 5955 is both the PendingIntent request code and the
     * notification id, so a second call replaces the first notification instead of adding another.
     */
    public static void showRouteNotification(Context context) {

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // getPendingIntentFlags supplies the immutable flag on API 23 and up.
        PendingIntent intent = PendingIntent.getActivity(context, 5955, notificationIntent, getPendingIntentFlags());
        String notification_channel_id = context.getString(R.string.route_channel_id);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, notification_channel_id)
                        .setContentTitle(context.getText(R.string.latest_route_updated_successfully))
                        .setContentText(context.getText(R.string.latest_route_updated_successfully))
                        .setSmallIcon(R.mipmap.notification_small_icon)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getText(R.string.latest_route_updated_successfully)))
                        .setSound(uri)
                        .setContentIntent(intent)
                        .setTicker(context.getText(R.string.latest_route_updated_successfully))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setColor(Color.parseColor("#2473C7"));
            mBuilder.setColorized(true);
        }
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26, and on those versions a notification needs its
        // channel registered before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.route_channel);
            String desc = context.getString(R.string.route_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(notification_channel_id, name, importance);
            notificationChannel.setDescription(desc);
            if (mNotifyMgr != null) {
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
        }
        if (mNotifyMgr != null) {
            mNotifyMgr.notify(5955, mBuilder.build());
        }
    }

    /**
     * Merges the first rake of a live response with the stored route model bModel into a new
     * LiveListModel. Main stations get live times, platform, flags and a computed delay, and
     * bModel's intermediate stations are copied under their parents. Every route is then marked as
     * passed or not, relative to the current station. Returns null when there is no rake, when any
     * step throws, or when no main route was produced, because routes.get(0) then throws.
     */
    public static LiveListModel buildLiveList(LiveTrainModel model, LiveListModel bModel, Date runDate) {

        try {
            LiveTrainModel.RakeData rm = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm d MMM yyyy", Locale.UK);
            SimpleDateFormat afterFormat = new SimpleDateFormat("d MMM yyyy", Locale.UK);
            // Only the first rake is used.
            if(model.rakes!=null && model.rakes.size()>0) {
                Iterator<LiveTrainModel.RakeData> iter = model.rakes.iterator();
                if(!iter.hasNext())
                    return null;
                else
                    rm = iter.next();
            }
            else
                return null;
            LiveListModel liveTrainModel = new LiveListModel();
            liveTrainModel.TrainNumber = bModel.TrainNumber;
            liveTrainModel.TrainName = bModel.TrainName;
            liveTrainModel.AverageSpeed = bModel.AverageSpeed;
            liveTrainModel.RunningDays = bModel.RunningDays;
            liveTrainModel.LastUpdated = rm.LastUpdated;
            liveTrainModel.currLatitude = rm.currLatitude;
            liveTrainModel.currLongitude = rm.currLongitude;
            liveTrainModel.cancelMessage = rm.cancelMessage;
            liveTrainModel.routes = new ArrayList<>();

            ArrayList<LiveTrainModel.Stations> extraStations = new ArrayList<>();
            int routePos = 0;
            HashMap<String, LiveTrainModel.Stations> stationsMap = new HashMap<>();

            StringBuilder stationCodes = new StringBuilder();

            // Indexes the live stations by code and builds a quoted, comma-separated list such as
            // 'ABC','DEF' for a single database lookup of their names.
            for (LiveTrainModel.Stations stn : rm.stations) {
                stationsMap.put(stn.stnCode, stn);

                stationCodes.append(DatabaseUtils.sqlEscapeString(String.valueOf(stn.stnCode)));
                stationCodes.append(",");
            }

            Map<String, Stations> stationsDbMap = null;

            // With no stations the list stays empty, the lookup is skipped and stationsDbMap stays
            // null.
            if (stationCodes.length() > 1) {
                stationCodes.setLength(stationCodes.length() - 1);
                stationsDbMap = TrainDatabaseHelper.getInstance().getStationsByCodes(null, stationCodes.toString());
            }

            try {
                // Flags the first and last live stations, so the delay code below compares
                // departure times at the source and arrival times at every other stop.
                rm.stations.get(0).isSource = true;
                rm.stations.get(rm.stations.size() - 1).isDestination = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (LiveTrainModel.Stations stn : rm.stations) {

                LiveListModel.LiveRoute route = new LiveListModel.LiveRoute();
                LiveListModel.LiveRoute bRoute = null;

                // bRoute is the stored route for this code; it supplies the day, coordinates and
                // static data that the live feed lacks.
                if (bModel.intermediateRouteMap.containsKey(stn.stnCode)) {
                    bRoute = bModel.intermediateRouteMap.get(stn.stnCode).first;
                }

                route.StationCode = stn.stnCode;
                route.ArrivalTime = stn.schArrTime;
                route.DepartureTime = stn.schDepTime;
                route.ExpArrival = stn.actArr;
                route.ExpDeparture = stn.actDep;
                route.PF = stn.pfNo;
                route.arr = stn.arr;
                route.dep = stn.dep;
                route.Distance = stn.distance;

                if (stationsDbMap != null && stationsDbMap.containsKey(route.StationCode)) {
                    Stations s = stationsDbMap.get(stn.stnCode);
                    if (s != null)
                        route.StationName = s.StationName;
                }

                // intermediate stations whose parent is also live are handled after the main routes
                if (bModel.interLiveRouteMap.containsKey(stn.stnCode)
                        && stationsMap.containsKey(bModel.interLiveRouteMap.get(stn.stnCode).parentLiveRoute.StationCode)) {
                    // Such a station gets no main slot; its live data is applied after this loop
                    // to the intermediate copy created under its parent.
                    extraStations.add(stn);
                } else {
                    liveTrainModel.routes.add(route);
                    liveTrainModel.intermediateRouteMap.put(route.StationCode, new SerializablePair<>(route, new ArrayList<LiveListModel.LiveRoute>()));

                    // listPosition is the index in routes, and each new main route becomes the
                    // nextLiveRoute of the one before it.
                    route.listPosition = routePos++;

                    if (route.listPosition > 0)
                        liveTrainModel.routes.get(route.listPosition - 1).nextLiveRoute = route;
                }

                // Stored values override the name looked up in the database above.
                if (bRoute != null) {
                    route.StationName = bRoute.StationName;
                    route.Day = bRoute.Day;
                    route.Latitude = bRoute.Latitude;
                    route.Longitude = bRoute.Longitude;
                    route.Wifi = bRoute.Wifi;
                    route.stationPos = bRoute.stationPos;

                    // A live platform that is empty or "0" falls back to the stored platform.
                    if (TextUtils.isEmpty(route.PF) || route.PF.equals("0"))
                        route.PF = bRoute.PF;

                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(runDate);
                        // Moves the run date forward by Day - 1, so a stop on day 2 is compared
                        // against the day after the run date.
                        calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(route.Day) - 1);

                        String expDate;
                        String expDay;
                        String before;
                        String after;

                        if (stn.isSource) {
                            expDate = stn.actDep;
                            expDay = stn.actDepDate;
                            // Without both an actual time and its date, no delay is computed.
                            expDate = expDate == null || expDay == null ? null : expDate;

                            before = route.DepartureTime;
                            after = afterFormat.format(calendar.getTime());
                        } else {
                            expDate = stn.actArr;
                            expDay = stn.actArrDate;
                            expDate = expDate == null || expDay == null ? null : expDate;
                            before = route.ArrivalTime;
                            after = afterFormat.format(calendar.getTime());
                        }
                        // Delay example: scheduled 10:30 and actual 11:15 on the same day give d1
                        // - d2 = 45 minutes. Early or on-time running leaves delayInMinutes
                        // unchanged.
                        if (expDate != null) {
                            Date d1 = simpleDateFormat.parse(expDate + " " + expDay);
                            Date d2 = simpleDateFormat.parse(before + " " + after);
                            if (d1.getTime() > d2.getTime()) {
                                long diff = TimeUnit.MILLISECONDS.toMinutes(d1.getTime() - d2.getTime());
                                route.delayInMinutes = diff;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only a station that is not itself an intermediate copies its stored
                    // intermediates. Each copy points back to the new route, and its listPosition
                    // counts within that parent's list.
                    if (bRoute.parentLiveRoute == null) {
                        List<LiveListModel.LiveRoute> bRoutes = bModel.intermediateRouteMap.get(stn.stnCode).second;

                        if (bRoutes.size() != 0) {

                            List<LiveListModel.LiveRoute> routes = liveTrainModel.intermediateRouteMap.get(route.StationCode).second;

                            int i = 0;

                            for (LiveListModel.LiveRoute bInterRoute : bRoutes) {
                                LiveListModel.LiveRoute interRoute = new LiveListModel.LiveRoute();
                                interRoute.StationCode = bInterRoute.StationCode;
                                interRoute.StationName = bInterRoute.StationName;
                                interRoute.ArrivalTime = bInterRoute.ArrivalTime;
                                interRoute.DepartureTime = bInterRoute.DepartureTime;
                                interRoute.ExpArrival = bInterRoute.ExpArrival;
                                interRoute.ExpDeparture = bInterRoute.ExpDeparture;
                                interRoute.PF = bInterRoute.PF;
                                interRoute.Day = bInterRoute.Day;
                                interRoute.Distance = bInterRoute.Distance;
                                interRoute.Latitude = bInterRoute.Latitude;
                                interRoute.Longitude = bInterRoute.Longitude;
                                interRoute.Wifi = bInterRoute.Wifi;
                                interRoute.stationPos = bInterRoute.stationPos;
                                interRoute.firstIntermediate = bInterRoute.firstIntermediate;
                                interRoute.lastIntermediate = bInterRoute.lastIntermediate;
                                interRoute.parentLiveRoute = route;
                                interRoute.listPosition = i;
                                routes.add(interRoute);
                                // Registers the copy so the deferred stations and the
                                // current-station lookup below can find it by code.
                                liveTrainModel.interLiveRouteMap.put(interRoute.StationCode, interRoute);
                                i++;
                            }
                        }

                    }
                }
            }

            // Applies live data to the intermediate stations deferred above. A deferred station
            // that was not copied under a parent is skipped.
            for (LiveTrainModel.Stations stn : extraStations) {
                if (liveTrainModel.interLiveRouteMap.containsKey(stn.stnCode)) {

                    LiveListModel.LiveRoute route = liveTrainModel.interLiveRouteMap.get(stn.stnCode);
                    route.ArrivalTime = stn.schArrTime;
                    route.DepartureTime = stn.schDepTime;
                    route.ExpArrival = stn.actArr;
                    route.ExpDeparture = stn.actDep;
                    route.Distance = stn.distance;
                    route.arr = stn.arr;
                    route.dep = stn.dep;

                    // Same delay calculation as for main stations, using the intermediate's stored
                    // Day.
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(runDate);
                        calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(route.Day) - 1);
                        String expDate;
                        String expDay;
                        String after;
                        String before;
                        if (stn.isSource) {
                            expDate = stn.actDep;
                            expDay = stn.actDepDate;
                            expDate = expDate == null || expDay == null ? null : expDate;

                            before = route.DepartureTime;
                            after = afterFormat.format(calendar.getTime());
                        } else {
                            expDate = stn.actArr;
                            expDay = stn.actArrDate;
                            expDate = expDate == null || expDay == null ? null : expDate;
                            before = route.ArrivalTime;
                            after = afterFormat.format(calendar.getTime());
                        }
                        if (expDate != null) {
                            Date d1 = simpleDateFormat.parse(expDate + " " + expDay);
                            Date d2 = simpleDateFormat.parse(before + " " + after);
                            if (d1.getTime() > d2.getTime()) {
                                long diff = TimeUnit.MILLISECONDS.toMinutes(d1.getTime() - d2.getTime());
                                route.delayInMinutes = diff;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            // i is the main-list position of the current station. j is its position in its
            // parent's intermediate list, or -1 when the current station is a main one.
            int i = -1;
            int j = -1;
            if (rm.curStn != null) {

                if (liveTrainModel.intermediateRouteMap.containsKey(rm.curStn)) {
                    LiveListModel.LiveRoute route = liveTrainModel.intermediateRouteMap.get(rm.curStn).first;
                    i = route.listPosition;
                    liveTrainModel.curStn = route;
                } else if (liveTrainModel.interLiveRouteMap.containsKey(rm.curStn)) {
                    LiveListModel.LiveRoute inter = liveTrainModel.interLiveRouteMap.get(rm.curStn);
                    i = inter.parentLiveRoute.listPosition;
                    j = inter.listPosition;
                    inter.parentLiveRoute.intermediateAnimation = true;
                    liveTrainModel.curStn = inter;
                }

                if (i != -1) {

                    int pos = 0;
                    for (LiveListModel.LiveRoute route : liveTrainModel.routes) {
                        // Every main route before the current position, with its intermediates, is
                        // marked as arrived and departed. Every route after it is marked as not
                        // reached.
                        if (pos < i) {
                            route.arr = true;
                            route.dep = true;

                            if (liveTrainModel.intermediateRouteMap.containsKey(route.StationCode)) {
                                List<LiveListModel.LiveRoute> routes = liveTrainModel.intermediateRouteMap.get(route.StationCode).second;
                                for (LiveListModel.LiveRoute interLiveRoute : routes) {
                                    interLiveRoute.arr = true;
                                    interLiveRoute.dep = true;
                                }
                            }

                        } else if (pos == i) {
                            // This step runs only when the train is at an intermediate. The parent
                            // counts as passed, earlier intermediates as passed and later ones as
                            // not reached, while the current intermediate keeps its live flags.
                            // When the current station is the main route itself, its live flags
                            // are kept.
                            if (j != -1) {
                                route.arr = true;
                                route.dep = true;

                                if (liveTrainModel.intermediateRouteMap.containsKey(route.StationCode)) {
                                    List<LiveListModel.LiveRoute> routes = liveTrainModel.intermediateRouteMap.get(route.StationCode).second;
                                    int x = 0;
                                    for (LiveListModel.LiveRoute interLiveRoute : routes) {
                                        if (x < j) {
                                            interLiveRoute.arr = true;
                                            interLiveRoute.dep = true;
                                        } else if (x > j) {
                                            interLiveRoute.arr = false;
                                            interLiveRoute.dep = false;
                                        }
                                        x++;
                                    }
                                }
                            }

                        } else {
                            route.arr = false;
                            route.dep = false;

                            if (liveTrainModel.intermediateRouteMap.containsKey(route.StationCode)) {
                                List<LiveListModel.LiveRoute> routes = liveTrainModel.intermediateRouteMap.get(route.StationCode).second;
                                for (LiveListModel.LiveRoute interLiveRoute : routes) {
                                    interLiveRoute.arr = false;
                                    interLiveRoute.dep = false;
                                }
                            }
                        }
                        pos++;
                    }
                }

            }
            // The ends are marked again on the built list, because its first and last entries are
            // main routes and not necessarily the first and last live stations.
            liveTrainModel.routes.get(0).isSource = true;
            liveTrainModel.routes.get(liveTrainModel.routes.size() - 1).isDestination = true;

            return liveTrainModel;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posts the JSON to the saveusertoken endpoint and saves the returned user if its id is
     * non-zero. If the call fails or returns nothing, the locally stored user has its token
     * cleared and is saved, provided it has an id.
     */
    public static void saveUserToken(JSONObject json) {
        RailApiClient client = MyApplication.getClient();
        String body = json.toString();
        String str;
        try {
            str = client.postApi("saveusertoken", body);
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }

        if (!TextUtils.isEmpty(str)) {
            // A response that parses to id 0 is ignored, and the local user is left unchanged.
            User user = (User) new Gson().fromJson(str, User.class);
            if (user.id != 0)
                user.save(MyApplication.appContext);
        } else {
            User user = User.getMe(MyApplication.appContext);
            if (user.id != 0) {
                user.token = null;
                user.save(MyApplication.appContext);
            }
        }
    }

    /**
     * Stores the station as JSON in recent searches, keyed by its name; save errors are only
     * logged.
     */
    public static void saveRecentStation(Stations stationModel) {
        try {
            Gson gson = new Gson();
            RecentSearches recent = new RecentSearches();
            recent.ForeignKey = RecentSearches.ForiegnKeys.STATION.getValue();
            recent.Data = gson.toJson(stationModel);
            recent.UniqueCode = stationModel.StationName;
            recent.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveRecentStation, for a train keyed by its train number.
     */
    public static void saveRecentTrain(Train trainBetweenStation) {
        try {
            Gson gson = new Gson();
            RecentSearches recent = new RecentSearches();
            recent.ForeignKey = RecentSearches.ForiegnKeys.TRAIN.getValue();
            recent.Data = gson.toJson(trainBetweenStation);
            recent.UniqueCode = trainBetweenStation.TrainNumber;
            recent.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors a status by substring, checked in order on the lower-cased text. "NOT AVAILABLE"
     * contains "available" but also "not", so it skips the first branch and gets the departed
     * color. "GNWL 12" matches the waiting-list branch. Text matching no branch keeps its current
     * color, and a null status is caught and ignored.
     */
    public static void setStatusColor(String status, TextView txt, Resources res) {
        try {
            String currentStatus = status.toLowerCase();
            if ((currentStatus.contains("available") || currentStatus.contains("avbl") || currentStatus.contains("rac"))
                    && !currentStatus.contains("not")) {
                txt.setTextColor(ResourcesCompat.getColor(res, R.color.available, null));
            } else if (currentStatus.contains("wl") || currentStatus.contains("rl")) {
                txt.setTextColor(ResourcesCompat.getColor(res, R.color.wait_list, null));
            } else if (currentStatus.contains("departed") || currentStatus.contains("not available")) {
                txt.setTextColor(ResourcesCompat.getColor(res, R.color.train_departed, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTextColors(int color, TextView ... txts) {
        for(TextView txt : txts)
            txt.setTextColor(color);
    }

    /**
     * Halts the fragment's route scroller. It clears the running and refreshing flags, removes
     * every pending handler callback and message, marks the task cancelled and hides the view.
     * Does nothing when there is no scroller.
     */
    public static void stopLiveUpdates(LiveTrainOptimized ltd) {
        if (ltd.routeScroller != null) {
            ltd.routeScroller.running = false;
            ltd.routeScroller.refreshing = false;
            ltd.routeScroller.handler.removeCallbacksAndMessages(null);
            if (ltd.routeScroller.task != null) {
                ltd.routeScroller.task.cancelled = true;
            }
            ltd.routeScroller.view.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the window's root view through its drawing cache, turns the cache off again and
     * hands the bitmap to shareScreenshot.
     */
    public static void takeScreenshot(Activity activity) {
        // create bitmap screen capture
        View v1 = activity.getWindow().getDecorView().getRootView();
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);
        shareScreenshot(activity, bitmap);
    }

    /**
     * Writes the bitmap as a PNG to ScreenShots/ScreenShot.png in internal files, replacing any
     * earlier one. It then sends an ACTION_SEND intent with a FileProvider content URI, read
     * permission for the receiver, and a text with the app name and store link. If writing fails
     * nothing is shared, and a null bitmap does nothing.
     */
    public static void shareScreenshot(Activity activity, Bitmap bitmap) {
        File savedPath = null;
        if (bitmap != null) {
            try {
                File mydir = new File(activity.getFilesDir(), "ScreenShots");
                if (!mydir.exists()) {
                    mydir.mkdirs();
                }
                savedPath = new File(mydir, "ScreenShot.png");
                if (savedPath.exists())
                    savedPath.delete();
                savedPath.createNewFile();
                FileOutputStream fos = new FileOutputStream(savedPath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                savedPath = null;
            }
            if (savedPath != null) {
                String shareBody = activity.getString(R.string.app_name) + " - " + activity.getString(R.string.share_text) + " \nhttps://play.google.com/store/apps/details?id=" + MyApplication.appContext.getPackageName();

                // getUriForFile needs a provider registered under this authority whose paths cover
                // the ScreenShots folder.
                Uri uri = FileProvider.getUriForFile(activity, "com.syvanex.indianrailways.provider", savedPath);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                try {
                    activity.startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies until end of stream in 8 KB reads and returns the byte count; neither stream is
     * closed here.
     */
    public static long copyStream(InputStream from, OutputStream to)
            throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }


    /**
     * Reads the rest of in into one array. totalLength is the number of bytes already held in
     * chunks. New chunks start at 8 KB and double each round, and the total is capped at
     * Integer.MAX_VALUE - 8. Example: 20,000 bytes with no earlier chunks fill an 8,192-byte
     * chunk, then 11,808 bytes of a 16,384-byte chunk before end of stream, and joinChunks returns
     * 20,000 bytes.
     */
    public static byte[] readChunks(InputStream in, Deque<byte[]> chunks, int totalLength)
            throws IOException {
        int chunkLength = 8 * 1024;
        while (totalLength < Integer.MAX_VALUE - 8) {
            // The last chunk is shortened so the total never passes the cap.
            int length = Math.min(chunkLength, Integer.MAX_VALUE - 8 - totalLength);
            byte[] chunk = new byte[length];
            chunks.add(chunk);
            int chunkOffset = 0;
            while (chunkOffset < length) {
                int byteCount = in.read(chunk, chunkOffset, length - chunkOffset);
                // Unused space in the last chunk does no harm, because joinChunks copies only
                // totalLength bytes.
                if (byteCount == -1) {
                    // success
                    return joinChunks(chunks, totalLength);
                }
                chunkOffset += byteCount;
                totalLength += byteCount;
            }
            // double the chunk size, saturating at the int range
            long doubled = (long) chunkLength * 2;
            if (doubled > Integer.MAX_VALUE) {
                chunkLength = Integer.MAX_VALUE;
            } else if (doubled < Integer.MIN_VALUE) {
                chunkLength = Integer.MIN_VALUE;
            } else {
                chunkLength = (int) doubled;
            }
        }
        // At the cap, one more readable byte means the data cannot fit in one array.
        if (in.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return joinChunks(chunks, Integer.MAX_VALUE - 8);
    }

    /**
     * Takes chunks from the front of the deque and copies whole chunks until the last one, which
     * is cut to the remaining count. The deque is consumed, and any chunks beyond totalLength stay
     * in it.
     */
    public static byte[] joinChunks(Deque<byte[]> chunks, int totalLength) {
        byte[] result = new byte[totalLength];
        int resultOffset = 0;
        int remainingByteCount = totalLength;
        while (remainingByteCount > 0) {
            byte[] firstChunk = chunks.removeFirst();
            int bytesCopied = Math.min(remainingByteCount, firstChunk.length);
            System.arraycopy(firstChunk, 0, result, resultOffset, bytesCopied);
            resultOffset += bytesCopied;
            remainingByteCount -= bytesCopied;
        }
        return result;
    }

    /**
     * Makes sure TrainHelper.db exists, for up to 100 rounds. While a build is running it sleeps
     * 50 ms per round, about 5 seconds in total. If no build runs and the file is missing, it
     * builds the file on this thread and checks again; once the file exists it returns. If
     * building keeps failing, it can return with the file still missing.
     */
    public static void waitForDatabase() {

        for (int i = 0; i < 100; i++) {
            if (TrainDatabaseHelper.blocked) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (!MyApplication.appContext.getDatabasePath("TrainHelper.db").exists())
                prepareDatabase();
            else
                break;
        }

    }

    /**
     * Recursively deletes file, except any entry at any depth whose name equals path. A directory
     * that still holds such an entry remains, because File.delete fails on a non-empty directory.
     * A null path deletes everything. A listing failure is logged, and deleting the directory is
     * still tried.
     */
    public static void deleteFilesExcept(File file, String path) {
        if (file.exists()) {
            if (path != null && path.equals(file.getName()))
                return;
            else if (file.isDirectory()) {
                try {
                    File files[] = file.listFiles();
                    for (File inner : files)
                        deleteFilesExcept(inner, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            file.delete();
        }
    }

    /**
     * Deletes everything inside the directory but keeps the directory itself.
     */
    public static void deleteChildren(File file) {
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            for (File inner : files)
                deleteFilesExcept(inner, null);
        }
    }

    /**
     * As deleteChildren, but keeps entries named name; syncData uses this to keep the folder
     * recorded in the tracker.
     */
    public static void deleteChildrenExcept(File file, String name) {
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            for (File inner : files)
                deleteFilesExcept(inner, name);
        }
    }
    
    /**
     * Runs one sync pass. It first removes folders under TrainHelper other than the tracked one.
     * If the bundled Train.db is at least as new as the database in use, the downloaded folder is
     * dropped and the databases are deleted, so they are rebuilt from assets. Otherwise, when a
     * network is available, it fetches, unpacks and validates a newer archive, records its folder
     * and deletes the databases so the next build reads from it. Any exception ends the pass
     * quietly.
     */
    public static void syncData(Context context) {
        try {
            SyncDataTracker tr = SyncDataTracker.getMe(context);
            deleteChildrenExcept(new File(context.getFilesDir().getAbsolutePath() + File.separator + "TrainHelper"), tr.folderPath);
            // Sync time of the database currently in use; without one, nothing else happens.
            String localSyncTime = TrainDatabaseHelper.getInstance().getSyncTime();
            int i = 0;
            if (localSyncTime != null) {
                if (isLocalSyncNewer(tr, localSyncTime, context)) {
                    tr.folderPath = null;
                    tr.save(context);

                    // Waits in 200 ms steps while a query or a build runs. After about 300 steps,
                    // roughly 60 seconds, it gives up and leaves everything in place.
                    while (TrainDatabaseHelper.querying || TrainDatabaseHelper.blocked) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (i > 300)
                            return;
                        i++;
                    }

                    // Both databases are deleted and every folder under TrainHelper is removed.
                    // With folderPath cleared, ChunkLoader reads the bundled assets next time.
                    deleteDatabases();
                    deleteChildren(new File(context.getFilesDir().getAbsolutePath() + File.separator + "TrainHelper"));
                } else if (isNetworkAvailable(context)) {
                    // Asks the server for sync data newer than the local time; a null result or an
                    // empty path means there is nothing new.
                    SyncDataOffline newest = MyApplication.getClient().fetchSyncData(localSyncTime);
                    if (newest != null && !TextUtils.isEmpty(newest.SyncData)) {
                        try {
                            // The archive path from the response is appended to a fixed base URL.
                            String url = "https://railsync.example" + newest.SyncData;
                            InputStream httpStream = null;
                            OkHttpClient httpClient = new OkHttpClient();
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();

                            // The download runs synchronously on the calling thread.
                            Response response = httpClient.newCall(request).execute();
                            try {
                            if(response!=null && response.isSuccessful())
                            {
                                httpStream = response.body().byteStream();
                                String filename = URLUtil.guessFileName(url, null, null);
                                if (filename == null)
                                    filename = "SyncDataZip.zip";

                                // The archive is saved and unpacked in the extract folder, which
                                // is emptied first so files from an earlier attempt cannot mix in.
                                File workDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "TrainHelper" + File.separator + "extract");

                                if (!workDir.exists())
                                    workDir.mkdirs();
                                deleteChildren(workDir);
                                File offFile = new File(workDir.getAbsolutePath() + File.separator + filename);
                                if (offFile.exists())
                                    offFile.delete();
                                offFile.createNewFile();

                                FileOutputStream fileOutputStream = new FileOutputStream(offFile);
                                try {
                                    copyStream(httpStream, fileOutputStream);
                                    fileOutputStream.flush();
                                } finally {
                                    fileOutputStream.close();
                                }
                                httpStream.close();

                                ZipExtractor zip = new ZipExtractor(offFile);
                                zip.extract(offFile.getParentFile().getAbsolutePath());

                                // After extraction, only the unpacked files remain in the extract
                                // folder.
                                offFile.delete();
                                File offFolder = offFile.getParentFile();
                                // isDatabaseValid requires the unpacked Train.db to have more than
                                // 3000 trains, with all three chunk files beside it.
                                if (isDatabaseValid(new File(offFolder.getAbsolutePath() + File.separator + "Train.db"))) {
                                    // The folder name is the current local time to the second, in
                                    // the yyyy_MM_dd_HH_mm_ss pattern.
                                    String dir = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.UK).format(Calendar.getInstance().getTime());
                                    File main = new File(context.getFilesDir().getAbsolutePath() + File.separator + "TrainHelper" + File.separator + dir);
                                    // Validated again after the rename, so the folder that gets
                                    // recorded is the one that was checked.
                                    if (offFolder.renameTo(main) && isDatabaseValid(new File(main.getAbsolutePath() + File.separator + "Train.db"))) {
                                        tr = SyncDataTracker.getMe(context);
                                        tr.folderPath = dir;
                                        tr.save(context);
                                        // Waits in 200 ms steps for readers and builders to
                                        // finish, then deletes the databases and every other
                                        // folder. It stops waiting after about 300 steps.
                                        while (true) {
                                            if (!TrainDatabaseHelper.querying && !TrainDatabaseHelper.blocked) {
                                                deleteDatabases();
                                                File parent = main.getParentFile();
                                                deleteChildrenExcept(parent, dir);
                                                break;
                                            }
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            if (i > 300)
                                                break;
                                            i++;
                                        }
                                        // Posted once the new folder is recorded.
                                        showRouteNotification(context);
                                    }
                                }
                            }
                            } finally {
                                if (response != null)
                                    response.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached on every networked pass, whether or not new data arrived. The
                    // last-sync time is stored and listeners receive Sync_update_action. Nothing
                    // is stored if no SyncInfo preference exists.
                    try {
                        SyncInfo info = Preferences.get(SyncInfo.class);
                        if (info != null) {
                            info.lastSync = new Date();
                            info.save();
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Sync_update_action"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the SyncTime in the bundled Train.db asset with onlineDate and returns true when
     * the asset's time is equal or later. The check runs only when the tracker names a folder that
     * holds a Train.db. It returns false otherwise, and also on an empty SyncTime or any error.
     */
    public static boolean isLocalSyncNewer(SyncDataTracker tr, String onlineDate, Context context) {
        try {
            boolean newer = false;
            if (!TextUtils.isEmpty(tr.folderPath)) {
                File offFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "TrainHelper" + File.separator + tr.folderPath + File.separator + "Train.db");
                // The asset is copied to TrainHelper/test.db because SQLite cannot open a database
                // stored inside the app's assets; the copy is deleted after reading.
                if (offFile.exists()) {
                    offFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "TrainHelper" + File.separator + "test.db");
                    if (offFile.exists())
                        offFile.delete();
                    offFile.createNewFile();
                    InputStream in = context.getAssets().open("Train.db");
                    FileOutputStream fileOutputStream = new FileOutputStream(offFile);
                    copyStream(in, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    in.close();

                    SQLiteDatabase db = SQLiteDatabase.openDatabase(offFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    // Only the first row's SyncTime is read.
                    Cursor cursor = db.rawQuery("SELECT * FROM SyncData", null);

                    String time = null;

                    if (cursor.moveToFirst()) {
                        time = cursor.getString(cursor.getColumnIndexOrThrow("SyncTime"));
                    }
                    cursor.close();
                    db.close();
                    offFile.delete();
                    if (!TextUtils.isEmpty(time)) {
                        SimpleDateFormat onlyFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK);
                        // A trailing "Z" is rewritten as "+00:00" so that both sides parse with
                        // the same numeric-offset pattern. Fractions are cut to three digits so
                        // they are read as milliseconds.
                        Date localDate = onlyFormat.parse(time.replace("Z", "+00:00").replaceFirst("(\\.\\d{3})\\d+", "$1"));
                        Date onlineSyncDate = onlyFormat.parse(onlineDate.replace("Z", "+00:00").replaceFirst("(\\.\\d{3})\\d+", "$1"));
                        // Equal times count as newer, so an asset as recent as the database in use
                        // wins.
                        if (localDate.getTime() >= onlineSyncDate.getTime()) {
                            newer = true;
                        }
                    }
                }
            }
            return newer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A database counts as valid when its Train table has more than 3000 rows and the three chunk
     * files that ChunkLoader reads are in the same folder. Errors from opening or querying are not
     * caught here and reach the caller.
     */
    public static boolean isDatabaseValid(@NonNull File targetFile) {
        boolean valid = false;
        if (targetFile.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(targetFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            Cursor cursor = db.rawQuery("SELECT * FROM Train", null);
            if (cursor.getCount() > 3000) {
                File file0 = new File(targetFile.getParentFile().getAbsolutePath() + File.separator + new StringBuffer("oodal").reverse().toString() + "1");
                if (file0.exists()) {
                    file0 = new File(targetFile.getParentFile().getAbsolutePath() + File.separator + new StringBuffer("oodal").reverse().toString() + "2");
                    if (file0.exists()) {
                        file0 = new File(targetFile.getParentFile().getAbsolutePath() + File.separator + new StringBuffer("oodal").reverse().toString() + "3");
                        if (file0.exists())
                            valid = true;
                    }
                }
            }
            cursor.close();
            db.close();
        }
        return valid;
    }

    /**
     * Needs both fine and coarse location granted.
     */
    public static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when any network is reported active, even one without internet access. If the check
     * itself throws, it returns true.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Deletes all rows of nine user-data tables, then finishes the activity and starts the splash
     * screen. The train databases and preferences are not touched here.
     */
    public static void clearAllDataAndRestart(Activity activity) {
        new Delete().from(PnrHistory.class).execute();
        new Delete().from(LiveOffline.class).execute();
        new Delete().from(LiveSetting.class).execute();
        new Delete().from(NewStationAlarm.class).execute();
        new Delete().from(OfflineSchedule.class).execute();
        new Delete().from(PnrMessages.class).execute();
        new Delete().from(RecentSearches.class).execute();
        new Delete().from(SearchHistory.class).execute();
        new Delete().from(SearchTrainOffline.class).execute();

        activity.finish();
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    /**
     * Train.db is closed and deleted only when a helper is open; TrainHelper.db is deleted every
     * time. Each step has its own try, so a failure in the first does not stop the second.
     */
    public static synchronized void deleteDatabases() {
        synchronized (syncLock) {
            try {
                if (TrainDatabaseHelper.openHelper != null) {
                    TrainDatabaseHelper.openHelper.close();
                    TrainDatabaseHelper.openHelper = null;
                    MyApplication.appContext.deleteDatabase("Train.db");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MyApplication.appContext.deleteDatabase("TrainHelper.db");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Connects OkHttp cookies to the WebView CookieManager, so HTTP calls and web views share one
     * cookie store.
     */
    public static CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cook) {
            CookieManager manager = CookieManager.getInstance();
            for(Cookie cookie : cook)
                manager.setCookie(url.toString(), cookie.toString());
        }

        @NonNull
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            CookieManager manager = CookieManager.getInstance();
            List<Cookie> cooks = new ArrayList<>();
            if (manager.getCookie(url.toString()) != null) {
                // CookieManager returns all cookies as one header-style string. It is split on
                // commas and semicolons, each piece is parsed for this URL, and pieces that
                // Cookie.parse rejects are dropped.
                String[] cookies = manager.getCookie(url.toString()).split("[,;]");
                for (int i = 0; i < cookies.length; i++) {
                    Cookie cookie = Cookie.parse(url, cookies[i].trim());
                    if (cookie != null)
                        cooks.add(cookie);
                }
            }
            return cooks;
        }
    };


    /**
     * Opens the app's store page in any app that handles the link; when none can, the failure is
     * only logged.
     */
    public static void rateApp(Activity act) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + act.getPackageName() + "&hl=en");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * API 24 and up take a flags argument; 0 selects legacy mode, matching the older
     * single-argument call.
     */
    public static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }

    /**
     * Capitalizes each whitespace-separated word, lower-cases the rest and joins the words with
     * single spaces, so "NEW  DELHI jn" becomes "New Delhi Jn". Text that starts with whitespace
     * gives an empty first word and returns an empty string. On any exception, such as null input,
     * str is returned unchanged.
     */
    public static String capitalizeWords(String str)
    {
        try {
            String words[] = str.split("\\s+");
            StringBuilder capitalizeWord = new StringBuilder();
            if (words[0].length() > 0) {
                capitalizeWord.append(Character.toUpperCase(words[0].charAt(0)));
                capitalizeWord.append(words[0].subSequence(1, words[0].length()).toString().toLowerCase());
                for (int i = 1; i < words.length; i++) {
                    capitalizeWord.append(" ");
                    capitalizeWord.append(Character.toUpperCase(words[i].charAt(0)));
                    capitalizeWord.append(words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                }
            }
            return capitalizeWord.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Prefers the in-memory train of a running TrainTracker with the same number, and otherwise
     * loads the route from the train database. Errors while checking the tracker are logged and
     * fall through to the database.
     */
    public static LiveListModel getLiveTrainModel(String trainNumber)
    {
        LiveListModel trainModel = null;
        try{
            if (TrainTracker.instance != null && TrainTracker.instance.train != null && TrainTracker.instance.train.TrainNumber.equals(trainNumber) && TrainTracker.instance.serviceStarted) {
                trainModel = TrainTracker.instance.train;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        if (trainModel == null) {
            TrainDatabaseHelper databaseHelper = TrainDatabaseHelper.getInstance();
            trainModel = databaseHelper.getTrainRoute(trainNumber);
        }

        return trainModel;
    }

    /**
     * Picks a UK-locale pattern by type. 1 and unknown values give dd/MM/yyyy; 2 and 3 add the
     * full or short weekday name. 4 gives day and short month, 5 the short weekday with day and
     * month, and 6 dd-MM-yyyy.
     */
    public static String formatDate(Date date, int type) {
        switch (type) {
            case 0:
                throw new NullPointerException();
            case 1:
                return new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(date);
            case 2:
                return new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.UK).format(date);
            case 3:
                return new SimpleDateFormat("EEE, dd MMM yyyy", Locale.UK).format(date);
            case 4:
                return new SimpleDateFormat("dd-MMM", Locale.UK).format(date);
            case 5:
                return new SimpleDateFormat("EEE, dd MMM", Locale.UK).format(date);
            case 6:
                return new SimpleDateFormat("dd-MM-yyyy", Locale.UK).format(date);
            default:
                return new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(date);
        }
    }

    /**
     * Builds a multi-line text with the OS version, API level, app version and device names. If
     * the package lookup throws, the empty string is returned.
     */
    public static String getDeviceInfo() {
        String aboutInfo = "";
        try {
            PackageInfo pInfo = MyApplication.appContext.getPackageManager().getPackageInfo(MyApplication.appContext.getPackageName(), 0);

            aboutInfo += "Device-infos:";
            aboutInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            aboutInfo += "\n OS API Level: " + Build.VERSION.SDK_INT + "";
            aboutInfo += "\n App " + pInfo.versionName;
            aboutInfo += "\n Device: " + Build.DEVICE;
            aboutInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aboutInfo;
    }

    /**
     * From API 33 the list also asks for notification permission, so one request covers both.
     */
    public static String[] getLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            return new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }
    }

    /**
     * Finds the run the train is on now. The running dates are counted from the last stop's Day.
     * The first date whose scheduled source departure has passed, and whose last-stop arrival plus
     * 4 hours is still ahead, wins, and its departure time is returned. Example: departure 22:00
     * on day 1 and arrival 06:00 on day 2; at 09:30 on day 2 that run is chosen, at 10:30 it is
     * not. Without a match the first running date is returned, and any error gives null.
     */
    public static Date getCurrentRunningDate(LiveListModel model)
    {
        try{
            LiveListModel.LiveRoute lastRoute = model.routes.get(model.routes.size() - 1);
            LiveListModel.LiveRoute firstRoute = model.routes.get(0);
            List<Date> runDays = model.getTrainRunningDates(Integer.parseInt(lastRoute.Day));

            Date now = Calendar.getInstance().getTime();
            Date currentRunningDate = null;

            for(Date date : runDays)
            {
                try{
                    Date depDate = firstRoute.getCurrentSchDep(date);
                    if(depDate.before(now))
                    {
                        Date arrDate = lastRoute.getCurrentSchArr(date);
                        // 4 hours is 14,400,000 ms of grace after the scheduled final arrival.
                        if(now.getTime() < arrDate.getTime() + (4*60*60*1000)) {
                            currentRunningDate = depDate;
                            break;
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(currentRunningDate == null && runDays.size() > 0)
                currentRunningDate = runDays.get(0);

            return currentRunningDate;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older versions get a different flag value.
     */
    public static int getPendingIntentFlags()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            return PendingIntent.FLAG_IMMUTABLE;

        return 1<<30;
    }

    /**
     * Returns a value from min inclusive to max exclusive, so randomInt(5, 10) gives 5 to 9. max
     * must be greater than min, or nextInt throws.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }

    /**
     * A time within the last minute shows the just_now text. Older times, and any future time, use
     * an abbreviated relative span at minute resolution. An error returns an empty string.
     */
    public static CharSequence getRelativeTime(long dateToFormat)
    {
        try
        {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - dateToFormat;
            if(diff >=0 && diff<=(60*1000))
                return MyApplication.appContext.getResources().getString(R.string.just_now);
            else
                return DateUtils.getRelativeTimeSpanString(dateToFormat, currentTime, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds HTML with one colored font tag per comma-separated flag in runDays, labelled from
     * day_array by position. "0" uses the inactive color and any other value the active one, with
     * default colors when those are empty. runningDays shortens each label to its first letter.
     * Example: "1,0" gives the first label in the active color, a non-breaking space, then the
     * second label in the inactive color. Null runDays, or more flags than labels, returns an
     * empty string.
     */
    public static String buildDaysHtml(boolean runningDays, String inactiveColor, String activeColor, String runDays)
    {
        try {
            if (runDays != null) {

                StringBuilder runningDaysStr = new StringBuilder();

                String days[] = runDays.split(",");
                String inCol = !TextUtils.isEmpty(inactiveColor) ? inactiveColor : null;
                String actCol = !TextUtils.isEmpty(activeColor) ? activeColor : null;

                String daysAr[] = MyApplication.appContext.getResources().getStringArray(R.array.day_array);

                int counter = 0;
                for (String day : days) {
                    String caption = daysAr[counter];
                    if(runningDays)
                        caption = caption.substring(0, 1);
                    if (day.equals("0")) {
                        runningDaysStr.append("<font color='" + (inCol != null ? inCol : "#59C7C7C7") + "'>");
                        runningDaysStr.append(caption);
                        runningDaysStr.append("</font>");
                    } else {
                        runningDaysStr.append("<font color='" + (actCol != null ? actCol : "#01733F") + "'>");
                        runningDaysStr.append(caption);
                        runningDaysStr.append("</font>");
                    }
                    runningDaysStr.append("&nbsp;");
                    counter++;
                }
                // This trims the final "&nbsp;", which is six characters.
                if(runningDaysStr.length() > 1)
                    runningDaysStr.setLength(runningDaysStr.length() - 6);
                return runningDaysStr.toString();

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a new fixed catalogue on every call, in a chair-car group and a sleeper group. Each
     * entry is a coach class with its code, train type, image names and coach-number pattern;
     * B\d+|BE\d+, for example, matches B1 or BE12. Three items have sub-coach images but no
     * CoachClick assigned.
     */
    public static Coaches getCoachTypes()
    {
        Coaches renderDb = new Coaches();
        renderDb.Coaches = new ArrayList<>();
        {
            Coaches.Coach topCoach = new Coaches.Coach();
            topCoach.CoachType = "CHAIR CAR COACHES";
            renderDb.Coaches.add(topCoach);
            topCoach.CoachItems = new ArrayList<>();
            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("C\\d+|CE\\d+|J\\d+|JE\\d+");
                renderCoach.icf_image = "ac_chair_car_normal_train_icf";
                renderCoach.lhb_image = "ac_chair_car_normal_train_lhb";

                coachItem.CoachName = "AC Chair Car";
                coachItem.CoachCode = "CC";
                coachItem.TrainType = "Normal Trains";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "ac_chair_car_normal_train_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "ac_chair_car_normal_train_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("C\\d+|CE\\d+");
                renderCoach.icf_image = "ac_chair_car_shatabdi_icf";
                renderCoach.lhb_image = "ac_chair_car_shatabdi_lhb";
                renderCoach.TrainType = "Shatabdi/Duronto";

                coachItem.CoachName = "AC Chair Car";
                coachItem.CoachCode = "CC";
                coachItem.TrainType = "Shatabdi/Duronto";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "ac_chair_car_shatabdi_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "ac_chair_car_shatabdi_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("D\\d+|DE\\d+");
                renderCoach.icf_image = "second_sitting_2s";

                coachItem.CoachName = "Second Sitting";
                coachItem.CoachCode = "2S";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "second_sitting_2s"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("D\\d+|DE\\d+");
                renderCoach.icf_image = "second_sitting_jan_shatabdi_2s";
                renderCoach.TrainType = "Jan Shatabdi";

                coachItem.CoachName = "Second Sitting";
                coachItem.CoachCode = "2S";
                coachItem.TrainType = "Jan Shatabdi";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "second_sitting_jan_shatabdi_2s"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("E\\d+|EE\\d+");
                renderCoach.icf_image = "executive_double_decker_icf";
                renderCoach.lhb_image = "executive_double_decker_lhb";

                coachItem.CoachName = "Executive Class";
                coachItem.CoachCode = "EC";
                coachItem.TrainType = "Shatabdi/Double Decker";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "executive_double_decker_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "executive_double_decker_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();

                coachItem.CoachName = "Double Decker";
                coachItem.CoachCode = "DD";
                coachItem.TrainType = "";
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "double_decker_lower_deck"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "double_decker_upper_deck"));
            }
        }

        {
            Coaches.Coach topCoach = new Coaches.Coach();
            topCoach.CoachType = "SLEEPER COACHES";
            renderDb.Coaches.add(topCoach);
            topCoach.CoachItems = new ArrayList<>();
            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("S\\d+|SE\\d+");
                renderCoach.icf_image = "sleeper_icf";
                renderCoach.lhb_image = "sleeper_lhb";

                coachItem.CoachName = "Sleeper";
                coachItem.CoachCode = "SL";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "sleeper_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "sleeper_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("B\\d+|BE\\d+");
                renderCoach.icf_image = "thirdac_icf";
                renderCoach.lhb_image = "thirdac_lhb";

                coachItem.CoachName = "Third AC";
                coachItem.CoachCode = "3A";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "thirdac_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "thirdac_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("A\\d+|AE\\d+");
                renderCoach.icf_image = "secondac_icf";
                renderCoach.lhb_image = "secondac_lhb";

                coachItem.CoachName = "Second AC";
                coachItem.CoachCode = "2A";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "secondac_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "secondac_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("H\\d+|HE\\d+");
                renderCoach.icf_image = "firstac_icf";
                renderCoach.lhb_image = "firstac_lhb";

                coachItem.CoachName = "First AC";
                coachItem.CoachCode = "1A";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("ICF Coach", "firstac_icf"));
                coachItem.SubCoach.add(new Coaches.SubCoach("LHB Coach", "firstac_lhb"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();

                coachItem.CoachName = "Garib Rath";
                coachItem.CoachCode = "GB";
                coachItem.TrainType = "";
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "garib_rath"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("G\\d+|GE\\d+|GD\\d+|GDE\\d+");
                renderCoach.icf_image = "third_ac_economy";

                coachItem.CoachName = "3 AC Economy";
                coachItem.CoachCode = "3E";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "third_ac_economy"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();

                coachItem.CoachName = "First Class Non AC";
                coachItem.CoachCode = "FC";
                coachItem.TrainType = "";
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "first_class_non_ac"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("HA\\d+|HAE\\d+");
                renderCoach.icf_image = "first_ac_second_ac";

                coachItem.CoachName = "First AC and Second AC";
                coachItem.CoachCode = "HA";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "first_ac_second_ac"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("HB\\d+|HBE\\d+");
                renderCoach.icf_image = "first_ac_third_ac";

                coachItem.CoachName = "First AC and Third AC";
                coachItem.CoachCode = "HB";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "first_ac_third_ac"));
            }

            {
                Coaches.CoachItem coachItem = new Coaches.CoachItem();
                Coaches.CoachClick renderCoach = new Coaches.CoachClick();
                renderCoach.pattern = Arrays.asList("AB\\d+|ABE\\d+");
                renderCoach.icf_image = "second_ac_third_ac";

                coachItem.CoachName = "Second AC and Third AC";
                coachItem.CoachCode = "AB";
                coachItem.TrainType = "";
                coachItem.CoachClick = renderCoach;
                topCoach.CoachItems.add(coachItem);

                coachItem.SubCoach = new ArrayList<>();
                coachItem.SubCoach.add(new Coaches.SubCoach("", "second_ac_third_ac"));
            }
        }
        return renderDb;
    }

    /**
     * Uses the same date pattern that isLocalSyncNewer uses to parse sync times.
     */
    public static GsonBuilder createGsonBuilder()
    {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
    }
}
