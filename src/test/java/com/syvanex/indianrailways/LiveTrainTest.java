/*
 * Drives the app under Robolectric through its live-train screens and checks the live-status model
 * logic directly. The tests reach the screens by tapping the texts a user sees, and wait on
 * AppStart until the screen reaches an expected state. A replacement RailApiClient records which
 * uploads and hand-backs the app sends. The static main activity, the default time zone and the
 * TrainTracker singleton are shared by every test, so tearDown resets them after each one. Some
 * tests skip the screens and call TrainHelperUtils, TrainTracker and LiveTrainOptimized's static
 * helpers with hand-built JSON and models.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.apiModel.StringHelper;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.fragments.SpotTrainTab;
import com.syvanex.indianrailways.fragments.StationSearch;
import com.syvanex.indianrailways.fragments.TrainSearch;
import com.syvanex.indianrailways.models.ApiMetadata;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LiveListModelMaker;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.services.LiveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.RailApiClient;
import app.live.RouteGeoCell;
import app.live.SaveLiveOfflineTask;
import app.live.TrainHelperUtils;
import app.live.TrainTracker;

/** Live train status from the app's start, against the replacement railway server. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrainTest {
    /**
     * Set by each test that starts the app; top() and the one-argument tap read it, so they work
     * only after a start.
     */
    static MainActivity main;
    /**
     * Captured once, when the class loads, before any test switches the zone, so tearDown can
     * restore the host's own zone.
     */
    private static final TimeZone HOST_ZONE = TimeZone.getDefault();

    /** The device keeps Indian time, as the timetable and the server do. */
    @Before
    public void inIndia() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    /**
     * Clears the shared tracker's train and its service-started flag, so the next test does not
     * inherit a tracked train or think the tracking service is already running.
     */
    @After
    public void tearDown() throws InterruptedException {
        TimeZone.setDefault(HOST_ZONE);
        TrainTracker.instance.train = null;
        TrainTracker.instance.serviceStarted = false;
        AppStart.finish();
    }

    static Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The shown view whose text holds the given text, or null. */
    static TextView find(View view, String text) {
        // Any state other than VISIBLE (INVISIBLE or GONE) cuts off the whole subtree, so hidden
        // copies of a label are never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Matching is by substring, depth first, in child order: find(view, "12951") returns the
        // first shown text containing those digits, even a longer title.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text as a finger would: the innermost clickable view around it takes the tap. */
    static void tap(View root, String text) {
        // Some ancestor must be clickable. Otherwise the upward walk reaches the window's parent,
        // which is not a View, and the cast throws.
        View view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Runs the queued main-looper work, so the screen change the click caused has happened
        // before the caller looks.
        idle();
    }

    static void tap(String text) {
        tap(main.getWindow().getDecorView(), text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    /** A fix from the device, 5 s of its time after the previous one (location requests ask for one per 5 s). */
    static void moveTo(double latitude, double longitude) {
        // Advancing the main looper by 5 s also advances the device clocks, so each fix is stamped
        // later than the previous one and fits the requested interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The next activity the app started with the given action (the permission requests go between). */
    static Intent started(String action) {
        // Intents with other actions are drained and dropped. If the wanted one was never started,
        // the next call returns null and the loop fails on it.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!action.equals(intent.getAction()));
        return intent;
    }

    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Starts the app with 12951 in the recent list, as after an earlier look at it, and opens it from there. */
    static LiveTrainOptimized openRecentTrain() throws Exception {
        // Runs before the app starts, so the recent list is already filled when the spot-train tab
        // first loads.
        new SaveLiveOfflineTask("12951", "WESTERN NIGHT MAIL").run();
        main = AppStart.start();
        tap("Live train status");
        assertTrue(top() instanceof SpotTrainTab);
        AppStart.await(() -> find(top().getView(), "12951") != null);
        tap("12951");
        // The adapter being set and the spinner being hidden together mean the first live status
        // has been loaded and shown, not only that the fragment is on top.
        AppStart.await(() -> top() instanceof LiveTrainOptimized && ((LiveTrainOptimized) top()).adapter != null
                && ((LiveTrainOptimized) top()).progressBar.getVisibility() != View.VISIBLE);
        return (LiveTrainOptimized) top();
    }

    /** Picks a start day in the screen's date chooser. */
    static void chooseStart(LiveTrainOptimized live, int day) {
        // The day argument is the view id of one choice in the chooser dialog, for example
        // R.id.yesterday.
        live.getView().findViewById(R.id.dateChange).performClick();
        idle();
        dialog().findViewById(day).performClick();
        idle();
    }

    /** The summary card names the stop after the one the model places the train at. */
    private static void assertSummaryFollows(LiveTrainOptimized live) {
        // Covers three cases: no current station gives "-"; a current station with no later stop
        // gives that station's own name; otherwise the next stop's name.
        LiveListModel model = live.adapter.model;
        LiveListModel.LiveRoute next = model.curStn == null ? null : model.getNextStop();
        String expected = model.curStn == null ? "-" : next != null ? next.StationName : model.curStn.StationName;
        assertEquals(expected, live.nextStation.getText().toString());
    }

    @Test
    public void trainFoundByNumberShowsWhereItIs() throws Exception {
        // The stationContainer on the spot tab opens the train-number search, which the cast to
        // TrainSearch confirms.
        main = AppStart.start();
        tap("Live train status");
        ((SpotTrainTab) top()).stationContainer.performClick();
        idle();
        TrainSearch search = (TrainSearch) top();
        search.floatingSearchView.setText("12951");
        AppStart.await(() -> find(search.getView(), "WESTERN NIGHT MAIL") != null);
        tap("WESTERN NIGHT MAIL");

        // Waiting for a non-empty modelsByDate means at least one day's status has arrived, not
        // only that the fragment opened.
        AppStart.await(() -> top() instanceof LiveTrainOptimized && !((LiveTrainOptimized) top()).modelsByDate.isEmpty());
        LiveTrainOptimized live = (LiveTrainOptimized) top();
        assertEquals("12951 - WESTERN NIGHT MAIL (BCT-NDLS)", live.trainName.getText().toString());
        // The shown model must be the very instance cached under the key of the screen's current
        // date.
        assertSame(live.modelsByDate.get(live.dateKey(live.currentDate)), live.adapter.model);
        assertSummaryFollows(live);
    }

    @Test
    public void trainBetweenStationsOpensItsLiveStatus() throws Exception {
        main = AppStart.start();
        tap("Live train status");
        SpotTrainTab spot = (SpotTrainTab) top();
        // Each pair is the query typed, then the full station name tapped among the results.
        String[][] picks = {{"Surat", "SURAT"}, {"Kota", "KOTA JUNCTION"}};
        // Comparing by identity with picks[0] makes the first pair fill the source and the second
        // fill the destination.
        for (String[] pick : picks) {
            (pick == picks[0] ? spot.sourceContainer : spot.destinationContainer).performClick();
            idle();
            StationSearch search = (StationSearch) top();
            search.floatingSearchView.setText(pick[0]);
            AppStart.await(() -> find(search.getView(), pick[1]) != null);
            // Scoped to the search fragment's view, so the station name is matched in its results
            // and not elsewhere in the window.
            tap(search.getView(), pick[1]);
        }
        tap("Submit");
        AppStart.await(() -> find(top().getView(), "(12951) WESTERN NIGHT MAIL") != null);
        // Scoped to the results screen, because find returns the first match in the tree and the
        // same words can appear in other views.
        tap(top().getView(), "Live train status");

        AppStart.await(() -> top() instanceof LiveTrainOptimized && ((LiveTrainOptimized) top()).adapter != null);
        assertEquals("12951", ((LiveTrainOptimized) top()).liveTrain.TrainNumber);
    }

    /**
     * The run that started the day before yesterday has arrived by now; a refresh brings its status anew. The app
     * hands each status it was shown back to the server, which keeps the run on time: nothing reported a delay.
     */
    @Test
    public void recentTrainShowsAnotherStartDayAndRefreshes() throws Exception {
        LiveTrainOptimized live = openRecentTrain();
        // Installed before the day is changed, so the sync for the new day is recorded.
        countUploads();
        chooseStart(live, R.id.dayBeforeYesterday);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -2);
        // Key of the run that left two days ago. It must equal formatDate(…, 6) in the client hook
        // for the handedBack check to match.
        String key = live.dateKey(start.getTime());
        // Waits for both the switch to that day's cached model and the end of loading; either one
        // alone could be a stale or half-loaded state.
        AppStart.await(() -> live.adapter.model == live.modelsByDate.get(key) && live.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(TrainHelperUtils.formatDate(start.getTime(), 1), live.dateText.getText().toString());
        assertEquals("NDLS", live.adapter.model.curStn.StationCode);
        assertEquals("Reached NEW DELHI", live.cardKmToNextStation.getText().toString());

        // Refreshing before the hand-back is recorded could compare against a status the server
        // has not yet received.
        AppStart.await(() -> handedBack.contains(key));
        LiveListModel shown = live.adapter.model;
        live.getView().findViewById(R.id.refreshStatus).performClick();
        // Refresh is detected by the adapter holding a new model instance; the old one is kept to
        // compare its LastUpdated time.
        AppStart.await(() -> live.adapter.model != shown);
        assertFalse(live.adapter.model.LastUpdated.before(shown.LastUpdated));
        assertEquals(0, live.adapter.model.curStn.delayInMinutes);
    }

    @Test
    public void shareSendsAScreenshot() throws Exception {
        LiveTrainOptimized live = openRecentTrain();
        live.getView().findViewById(R.id.share).performClick();
        idle();
        // Skips the permission and other activity starts that come before the share intent.
        Intent share = started(Intent.ACTION_SEND);
        assertEquals("image/*", share.getType());
        assertNotNull(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(main.getFilesDir(), "ScreenShots/ScreenShot.png").length() > 0);
    }

    /**
     * In device-location mode the fix places the train; the tracking service follows it in its notification,
     * reports it to the server, and its Stop button ends it.
     */
    @Test
    public void deviceLocationPlacesTheTrainAndTheServiceTracksIt() throws Exception {
        // Granted before the screen opens, covering location and the tracking service's
        // notification.
        grantLocation();
        LiveTrainOptimized live = openRecentTrain();
        List<String> uploads = countUploads();
        chooseStart(live, R.id.yesterday);
        live.getView().findViewById(R.id.internet_mode).performClick();
        idle();
        dialog().findViewById(R.id.gps).performClick();
        idle();
        // This fix is expected to place the train at ST, with VADODARA JUNCTION as the next stop.
        moveTo(21.2051, 72.8401);
        idle();

        assertEquals("Device location", live.internetText.getText().toString());
        assertEquals("ST", live.adapter.model.curStn.StationCode);
        assertEquals("VADODARA JUNCTION", live.nextStation.getText().toString());

        Intent tracking = nextService();
        assertEquals("12951", tracking.getStringExtra("TrainNumber"));
        // Robolectric only records the start request, so the service is built from the recorded
        // intent and given its first start command by hand.
        ServiceController<LiveService> service = Robolectric.buildService(LiveService.class, tracking).create().startCommand(0, 1);
        // Gives the service's delayed work three seconds of main-looper time, so it can upload its
        // first position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.await(() -> uploads.contains("cell_tower"));
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4955);
        // Inflates the expanded RemoteViews into a throwaway parent, so its views can be inspected
        // and clicked like ordinary ones.
        View expanded = notification.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertNotNull(((ImageView) expanded.findViewById(R.id.imageView)).getDrawable());

        // The button's click sends a new start request. Delivering it as start id 2 lets the
        // service handle the stop and stop itself.
        expanded.findViewById(R.id.cancel_service).performClick();
        service.withIntent(nextService()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Time of the last completed upload, set after the real send returns. Tests wait for the
     * screen's lastCheckTime to reach it.
     */
    static long uploadedAt;
    /** The start days (as dateKey) of the statuses the app has handed back to the server. */
    static final List<String> handedBack = new CopyOnWriteArrayList<>();

    /** The app's client, noting the source and the time of each live-status upload it has sent. */
    static List<String> countUploads() {
        // Each call returns a new list and clears handedBack, so counts start from zero at the
        // point of the call.
        List<String> sources = new ArrayList<>();
        handedBack.clear();
        ApiMetadata metadata = new ApiMetadata();
        metadata.testimony = StringHelper.getInstance().testimony();
        // Each override calls the real method first, so a record is made only when the real call
        // returned without throwing.
        MyApplication.client = new RailApiClient(null, MyApplication.userAgent, metadata) {
            @Override
            public void sendLiveStatus(LiveListModel model, Date journeyDate, String source) throws Exception {
                super.sendLiveStatus(model, journeyDate, source);
                uploadedAt = System.currentTimeMillis();
                sources.add(source);
            }

            @Override
            public void syncOtherSource(LiveListModel model, Date journeyDate, boolean notify, boolean force) throws Exception {
                super.syncOtherSource(model, journeyDate, notify, force);
                handedBack.add(TrainHelperUtils.formatDate(journeyDate, 6));
            }
        };
        return sources;
    }

    /** In internet mode a fix near the route is uploaded, then no more than once every ten seconds. */
    @Test
    public void fixesAreUploadedAtMostEveryTenSeconds() throws Exception {
        grantLocation();
        LiveTrainOptimized live = openRecentTrain();
        List<String> uploads = countUploads();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Set directly instead of through the chooser, so no extra load runs and triggers an
        // upload before the first fix.
        live.currentDate = yesterday.getTime();

        moveTo(21.2051, 72.8401);
        AppStart.await(() -> uploads.size() == 1);
        assertEquals("internet", uploads.get(0));
        AppStart.await(() -> live.lastCheckTime >= uploadedAt);
        long uploadTime = live.lastCheckTime;
        // Arrives 5 s after the first fix, inside the 10 s window, so lastCheckTime must stay at
        // the upload's time.
        moveTo(21.2052, 72.8402);
        idle();
        assertEquals(uploadTime, live.lastCheckTime);

        // Backdating the last check by 11 s puts it outside the 10 s window, so the next fix must
        // upload again.
        live.lastCheckTime -= 11000;
        moveTo(21.2053, 72.8403);
        AppStart.await(() -> uploads.size() == 2);
    }

    /**
     * The current station is the one the live answer names (stops before it are passed), or, from the device,
     * the stop whose surroundings hold the fix; a stop's delay reads in hours and minutes past its timetable.
     */
    @Test
    public void currentStationAndDelayFromTheLiveAnswerAndFromPosition() {
        LiveListModel route = TrainHelperUtils.getLiveTrainModel("12137");
        // Gson reads the single-quoted, unquoted-key JSON leniently. Routes index as CSMT 0, DR 1,
        // TNA 2, KYN 3, NK 4.
        String json = "{rakes:[{curStn:'KYN',stations:["
                + "{stnCode:'CSMT',schDepTime:'19:35',actDep:'19:35',actDepDate:'1 Mar 2027'},"
                + "{stnCode:'DR',schArrTime:'19:50',actArr:'20:00',actArrDate:'1 Mar 2027'},"
                + "{stnCode:'TNA',schArrTime:'20:15',actArr:'21:15',actArrDate:'1 Mar 2027'},"
                + "{stnCode:'KYN',schArrTime:'20:40',actArr:'21:55',actArrDate:'1 Mar 2027'},"
                + "{stnCode:'NK',schArrTime:'23:10'}]}]}";
        Calendar start = Calendar.getInstance();
        start.set(2027, Calendar.MARCH, 1);
        LiveListModel live = TrainHelperUtils.buildLiveList(new Gson().fromJson(json, LiveTrainModel.class), route, start.getTime());

        // DR is 19:50 scheduled against 20:00 actual, giving 10 m. TNA is 20:15 against 21:15,
        // giving 1 h. KYN is 20:40 against 21:55, giving 1 h 15 m. CSMT left on time, so it has no
        // delay text.
        assertEquals("KYN", live.curStn.StationCode);
        // TNA (index 2) comes before the named station, so it counts as departed; NK after it
        // counts as not yet reached.
        assertTrue(live.routes.get(2).dep);
        assertFalse(live.routes.get(4).arr);
        assertNull(live.routes.get(0).getDelayedBy());
        assertEquals("Delayed by 10 m ", live.routes.get(1).getDelayedBy());
        assertEquals("Delayed by 1 h ", live.routes.get(2).getDelayedBy());
        assertEquals("Delayed by 1 h 15 m ", live.curStn.getDelayedBy());

        TrainTracker tracker = TrainTracker.create();
        tracker.journeyDate = start.getTime();
        // Loads the same route as the live answer, so the position-based model can be compared
        // station for station.
        tracker.loadTrain(route);
        Location nearKalyan = new Location("gps");
        nearKalyan.setLatitude(19.2365);
        nearKalyan.setLongitude(73.1302);
        Pair<List<RouteGeoCell>, RouteGeoCell> match = tracker.matchStops(nearKalyan);
        // The matched cells and the fix build the model; the third argument is left null here.
        LiveListModel placed = tracker.buildLiveModel(match, nearKalyan, null);
        assertEquals("KYN", placed.curStn.StationCode);
        assertTrue(placed.intermediateRouteMap.get("TNA").first.dep);
        assertFalse(placed.intermediateRouteMap.get("NK").first.arr);
    }

    /** The screen opens on the run under way (its departure); with none under way, on today. */
    @Test
    public void startDayIsTheRunUnderWay() {
        Calendar departure = Calendar.getInstance();
        // Departure an hour ago with a two-hour run means the train is under way. Seconds and
        // milliseconds are zeroed because the JSON time keeps only hours and minutes.
        departure.add(Calendar.HOUR_OF_DAY, -1);
        departure.set(Calendar.SECOND, 0);
        departure.set(Calendar.MILLISECOND, 0);
        assertEquals(departure.getTime(), TrainHelperUtils.getCurrentRunningDate(twoHourRun(departure)));

        // Now departure is two hours ahead and nothing is running, so only today's calendar date
        // is compared.
        departure.add(Calendar.HOUR_OF_DAY, 3);
        Date today = TrainHelperUtils.getCurrentRunningDate(twoHourRun(departure));
        assertEquals(TrainHelperUtils.formatDate(new Date(), 6), TrainHelperUtils.formatDate(today, 6));
    }

    /** A daily train that leaves at the given time and arrives two hours later. */
    private static LiveListModel twoHourRun(Calendar departure) {
        Calendar arrival = (Calendar) departure.clone();
        arrival.add(Calendar.HOUR_OF_DAY, 2);
        // Example: departure at 23:30 gives arrival at 01:30 on the next day of the year, so B is
        // written with Day 2.
        boolean nextDay = arrival.get(Calendar.DAY_OF_YEAR) != departure.get(Calendar.DAY_OF_YEAR);
        // %tR formats each Calendar as 24-hour HH:mm.
        String json = String.format("{RunningDays:'1,1,1,1,1,1,1',routes:[{StationCode:'A',DepartureTime:'%tR',Day:'1'},"
                + "{StationCode:'B',ArrivalTime:'%tR',Day:'%d'}]}", departure, arrival, nextDay ? 2 : 1);
        return LiveListModelMaker.deserializeLiveListModel(json);
    }

    /**
     * Of two models for one run, a newer or further one from the running-status source replaces the cached one;
     * a crowd report behind the cached station does not.
     */
    @Test
    public void betterModelReplacesTheCachedOne() {
        LiveTrainOptimized screen = new LiveTrainOptimized();
        Date date = new Date();
        // Cached model from OTHER at stop position 5, updated at time 1000.
        LiveListModel cached = model(LiveTrainOptimized.ModelSource.OTHER, 5, 1000);
        // Returns null while nothing is cached for the date.
        assertNull(LiveTrainOptimized.pickBetterModel(screen, cached, date));
        LiveTrainOptimized.cacheModel(screen, date, cached);
        // USER_LOCATION at position 4 is behind the cached 5, so the cached model is kept even
        // though it is older (1000 against 2000).
        assertSame(cached, LiveTrainOptimized.pickBetterModel(screen, model(LiveTrainOptimized.ModelSource.USER_LOCATION, 4, 2000), date));
        LiveListModel further = model(LiveTrainOptimized.ModelSource.NTES, 6, 500);
        // NTES at position 6 wins despite its older time of 500, since it is further along.
        assertSame(further, LiveTrainOptimized.pickBetterModel(screen, further, date));
    }

    private static LiveListModel model(LiveTrainOptimized.ModelSource source, int position, long updated) {
        LiveListModel model = new LiveListModel();
        model.compareSource = source;
        model.LastUpdated = new Date(updated);
        model.curStn = new LiveListModel.LiveRoute();
        model.curStn.stationPos = position;
        return model;
    }
}
