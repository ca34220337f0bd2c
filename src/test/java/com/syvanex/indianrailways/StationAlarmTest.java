/*
 * Robolectric tests of the station alarm that reuse LiveTrainTest's setup, static helpers and main
 * activity field. An alarm chosen on the live route is saved as a NewStationAlarm row and followed
 * by LiveService; the row is deleted when the alarm fires, and MainActivity then rings on the live
 * route. Tests either drive the screens from AppStart.start() or build LiveService directly, set
 * its lastLocation and advance the main looper so its polling runs. alarms() counts the rows left,
 * which shows which alarms fired or were cleared.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.idle;
import static com.syvanex.indianrailways.LiveTrainTest.dialog;
import static com.syvanex.indianrailways.LiveTrainTest.find;
import static com.syvanex.indianrailways.LiveTrainTest.grantLocation;
import static com.syvanex.indianrailways.LiveTrainTest.moveTo;
import static com.syvanex.indianrailways.LiveTrainTest.nextService;
import static com.syvanex.indianrailways.LiveTrainTest.started;
import static com.syvanex.indianrailways.LiveTrainTest.tap;
import static com.syvanex.indianrailways.LiveTrainTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.fragments.AlarmScreen;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.LiveListModelMaker;
import com.syvanex.indianrailways.services.LiveService;
import com.syvanex.indianrailways.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import app.live.TrainHelperUtils;
import app.live.TrainTracker;

/** The station alarm from the app's start: setting it, its service, ringing, and when it stops. */
@RunWith(RobolectricTestRunner.class)
public class StationAlarmTest {
    /**
     * The instance whose inIndia and tearDown run around each test.
     */
    private final LiveTrainTest live = new LiveTrainTest();

    @Before
    public void inIndia() {
        live.inIndia();
    }

    @After
    public void tearDown() throws InterruptedException {
        live.tearDown();
    }

    /**
     * Counts the stored alarm rows; firing or clearing an alarm deletes rows.
     */
    private static long alarms() {
        return new Select().from(NewStationAlarm.class).count();
    }

    /**
     * Saves an alarm for train 12951 at Ratlam (RTM), dated now, with the train's serialized live
     * model. first, last and the coordinates describe the alarm point; tests pass last as null
     * with 0, 0 for an alarm that has only a station.
     */
    private static NewStationAlarm saveAlarm(String first, String last, double latitude, double longitude) {
        NewStationAlarm alarm = new NewStationAlarm();
        alarm.TrainNumber = "12951";
        alarm.StartDate = new Date();
        alarm.StationCode = "RTM";
        alarm.StationName = "RATLAM JUNCTION";
        alarm.AlarmFirstStation = first;
        alarm.AlarmLastStation = last;
        alarm.AlarmLatitude = latitude;
        alarm.AlarmLongitude = longitude;
        alarm.LiveListModelMaker = LiveListModelMaker.serializeLiveListModel(TrainHelperUtils.getLiveTrainModel("12951"));
        alarm.save();
        return alarm;
    }

    /**
     * Opens the alarm screen from the live route of 12951, where submitting without a station asks for one, and
     * picks Ratlam on its station list.
     */
    private static AlarmScreen alarmScreenWithRatlam() throws Exception {
        // Opens the live route of 12951 through the LiveTrainTest helper.
        LiveTrainOptimized route = LiveTrainTest.openRecentTrain();
        route.getView().findViewById(R.id.alarm).performClick();
        idle();
        AlarmScreen screen = (AlarmScreen) top();
        // Submitting with no station chosen must only bring up the prompt asserted next.
        screen.getView().findViewById(R.id.submit).performClick();
        idle();
        assertNotNull(find(dialog().getWindow().getDecorView(), "Choose the alarm station"));
        screen.selectStation.performClick();
        idle();
        // Tapping Ratlam's list label chooses it and returns to the alarm screen.
        tap(top().getView(), "RATLAM JUNCTION (RTM)");
        return screen;
    }

    /**
     * An alarm set from the live route is saved and followed by the service; near the station it is used up
     * and MainActivity shows the live route ringing, until dismissed.
     */
    @Test
    public void alarmSetOnTheLiveRouteRingsOnArrival() throws Exception {
        // Location and overlay drawing are allowed up front, so submitting leads to the
        // confirmation rather than a permission request.
        grantLocation();
        ShadowSettings.setCanDrawOverlays(true);
        AlarmScreen screen = alarmScreenWithRatlam();
        assertEquals("RATLAM JUNCTION", find(screen.getView(), "RATLAM").getText().toString());
        // the user takes a few seconds over it (the route re-renders on return only once its load has settled, 1 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.getView().findViewById(R.id.submit).performClick();
        idle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(top() instanceof LiveTrainOptimized);
        // the route marks the alarm beside (level with) the row of its first station, Vadodara
        LiveTrainOptimized route = (LiveTrainOptimized) top();
        AppStart.await(() -> find(route.alarmContainer, "Alarm") != null);
        View marker = find(route.alarmContainer, "Alarm"), row = find(route.recyclerView, "VADODARA");
        while (row.getParent() != route.recyclerView) row = (View) row.getParent();
        int[] markerAt = new int[2], rowAt = new int[2];
        marker.getLocationInWindow(markerAt);
        row.getLocationInWindow(rowAt);
        // Checks that the two spans overlap: the marker's top is above the row's bottom, and its
        // bottom is below the row's top. For example, a row at y 400 with height 100 and a marker
        // at y 420 with height 40 give 420 < 500 and 460 > 400. The height check rules out a row
        // that was never laid out.
        assertTrue(row.getHeight() > 0 && markerAt[1] < rowAt[1] + row.getHeight() && markerAt[1] + marker.getHeight() > rowAt[1]);
        NewStationAlarm alarm = new Select().from(NewStationAlarm.class).executeSingle();
        assertEquals("RTM", alarm.StationCode);
        // An alarm set this way gets a default lead of 10 minutes.
        assertEquals(10, alarm.BeforeMinute);
        // The alarm point runs from BRC to RTM.
        assertEquals("BRC", alarm.AlarmFirstStation);
        assertEquals("RTM", alarm.AlarmLastStation);
        // Submitting started a service whose intent carries "Alarm" under the key "Alarm".
        Intent following = nextService();
        assertEquals("Alarm", following.getStringExtra("Alarm"));

        // Runs the service on that intent; moveTo then puts the device at Ratlam's coordinates.
        Robolectric.buildService(LiveService.class, following).create().startCommand(0, 1);
        moveTo(23.3401, 75.0402);
        Intent ring = null;
        // Polls up to 20 times, each time advancing the looper 2 s and sleeping 200 ms for
        // background work. It stops at the first started activity that carries alarmModel and
        // discards any others.
        for (int i = 0; i < 20 && ring == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(200);
            ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (ring != null && !ring.hasExtra("alarmModel")) ring = null;
        }
        // Firing deleted the alarm row.
        assertEquals(0, alarms());
        assertEquals(MainActivity.class.getName(), ring.getComponent().getClassName());

        // the device's alarm sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Delivers the ring intent to the running activity as a new intent.
        AppStart.main.newIntent(ring);
        AppStart.await(() -> top() instanceof LiveTrainOptimized && ((LiveTrainOptimized) top()).alarmView.getVisibility() == View.VISIBLE);
        LiveTrainOptimized ringing = (LiveTrainOptimized) top();
        assertEquals("Wake up! The train is arriving at RATLAM JUNCTION (RTM)", ringing.alarmMessage.getText().toString());
        assertNotNull(LiveTrainTest.main.ringtone);
        assertTrue((LiveTrainTest.main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Dismissing hides the alarm view, releases the ringtone and clears the keep-screen-on
        // flag, as the assertions below show.
        ringing.getView().findViewById(R.id.alarmDismiss).performClick();
        idle();
        assertEquals(View.GONE, ringing.alarmView.getVisibility());
        assertNull(LiveTrainTest.main.ringtone);
        assertFalse((LiveTrainTest.main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /** Without location permission the alarm can't be set: a refusal for good points to the app's settings. */
    @Test
    public void refusedLocationLeadsToTheAppSettings() throws Exception {
        // Overlays are allowed but location is not granted, so submitting requests the permission.
        ShadowSettings.setCanDrawOverlays(true);
        AlarmScreen screen = alarmScreenWithRatlam();
        screen.getView().findViewById(R.id.submit).performClick();
        idle();
        // Answers the last permission request by denying every permission it asked for.
        String[] asked = shadowOf(LiveTrainTest.main).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        LiveTrainTest.main.onRequestPermissionsResult(101, asked, refused);
        idle();

        assertNotNull(find(dialog().getWindow().getDecorView(), "will not work without this permission. Please allow it from the settings."));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings button opens this app's own details page.
        assertEquals("package:com.syvanex.indianrailways", started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        // With the permission refused, no alarm was saved.
        assertEquals(0, alarms());
    }

    /** With an alarm left, the app's periodic job restarts the service; its notification's Stop clears the alarms. */
    @Test
    public void workerRestartsTheServiceWhoseStopClearsTheAlarms() throws Exception {
        grantLocation();
        // A station-only alarm is left in the table before the app starts.
        saveAlarm("RTM", null, 0, 0);
        LiveTrainTest.main = AppStart.start();
        // The periodic job starts the service asynchronously, so the test waits for a started
        // service.
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent restart = nextService();
        assertEquals("Alarm", restart.getStringExtra("Alarm"));

        ServiceController<LiveService> service = Robolectric.buildService(LiveService.class, restart).create().startCommand(0, 1);
        AppStart.await(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        // Inflates the notification's RemoteViews into a real view so its cancel button can be
        // clicked.
        View shown = shadowOf(service.get()).getLastForegroundNotification().contentView
                .apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        shown.findViewById(R.id.cancel_service).performClick();
        // The click starts the service again; feeding that intent back as start id 2 makes the
        // service delete the alarms and stop itself.
        service.withIntent(nextService()).startCommand(0, 2);
        assertEquals(0, alarms());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * The tracking notification opens the followed train's live route, and its Add alarm the alarm screen over it;
     * with only alarms left it opens their list.
     */
    @Test
    public void notificationOpensTheTrackedTrainOrTheAlarmList() throws Exception {
        saveAlarm("RTM", null, 0, 0);
        LiveTrainTest.main = AppStart.start();
        Intent tap = new Intent(LiveTrainTest.main, MainActivity.class)
                .putExtra("NotificationAction", MyFirebaseMessagingService.NotificationAction.Alarm_Notification);
        // With no train tracked, the notification tap opens the alarm screen listing the saved
        // alarm.
        AppStart.main.newIntent(new Intent(tap));
        idle();
        assertTrue(top() instanceof AlarmScreen);
        assertNotNull(find(top().getView(), "At RATLAM JUNCTION(RTM)"));

        // Makes the tracker follow 12951 as a running service, so the same tap with alarmScreen
        // opens the alarm screen for that train.
        TrainTracker.instance.loadTrain(TrainHelperUtils.getLiveTrainModel("12951"));
        TrainTracker.instance.serviceStarted = true;
        AppStart.main.newIntent(new Intent(tap).putExtra("alarmScreen", true));
        // The screen's liveListModel is filled asynchronously, so the test waits for it.
        AppStart.await(() -> top() instanceof AlarmScreen && ((AlarmScreen) top()).liveListModel != null);
        assertEquals("12951", ((AlarmScreen) top()).liveListModel.TrainNumber);
    }

    /**
     * An alarm with an alarm point fires once the train is as far from the point's preceding station as the
     * point is, or at the station after it; one without fires at its station. Others wait.
     */
    @Test
    public void alarmFiresAtItsPointOrStation() throws Exception {
        // The service is created but never started; the test sets lastLocation itself.
        LiveService service = Robolectric.buildService(LiveService.class).create().get();
        // One alarm has a point between BRC and RTM at (22.80, 74.10); the other fires only at
        // RTM.
        saveAlarm("BRC", "RTM", 22.80, 74.10);
        NewStationAlarm atStation = saveAlarm("RTM", null, 0, 0);

        // Near Vadodara neither alarm fires, so both rows remain.
        service.lastLocation = place(22.40, 73.35);
        tick(service);
        assertEquals(2, alarms());

        // Farther along, the point alarm fires and only the station alarm is left.
        service.lastLocation = place(23.00, 74.50);
        tick(service);
        assertEquals(atStation.getId(), ((NewStationAlarm) new Select().from(NewStationAlarm.class).executeSingle()).getId());

        // At Ratlam's coordinates the station alarm fires as well.
        service.lastLocation = place(23.3401, 75.0402);
        tick(service);
        assertEquals(0, alarms());
    }

    private static Location place(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** One polling pass of the service that checks the alarms (they are checked once ten seconds have passed). */
    private static void tick(LiveService service) {
        service.lastStationCheck = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The service stops with nothing to follow, and when no fix arrives for ten minutes. */
    @Test
    public void serviceStopsWithNothingToFollow() {
        // With no alarms and no train, the service stops itself within 2 s.
        ServiceController<LiveService> idle = Robolectric.buildService(LiveService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(idle.get()).isStoppedBySelf());

        // With an alarm but no location fix, the service is still running at 9 minutes and has
        // stopped by 11.
        saveAlarm("RTM", null, 0, 0);
        ServiceController<LiveService> waiting = Robolectric.buildService(LiveService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(shadowOf(waiting.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shadowOf(waiting.get()).isStoppedBySelf());
    }
}
