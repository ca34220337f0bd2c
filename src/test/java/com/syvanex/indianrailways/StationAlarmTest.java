package com.syvanex.indianrailways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.NewStationAlarm;
import com.syvanex.indianrailways.models.AlarmModel;
import com.syvanex.indianrailways.models.LiveListModelMaker;
import com.syvanex.indianrailways.services.LiveService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import app.live.TrainHelperUtils;
import app.live.TrainTracker;
import host.RailServer;

/** The station alarm's service (issue 7): when it rings, and when it stops. */
@RunWith(RobolectricTestRunner.class)
public class StationAlarmTest {
    private RailServer server;

    private void start() throws Exception {
        server = RailServer.start(new File("target/railsync"));
        MyApplication.client = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(BaseActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        TrainTracker.instance.train = null;
        TrainTracker.instance.serviceStarted = false;
        TrainHelperUtils.deleteDatabases();
    }

    private static NewStationAlarm saveAlarm(String trainNumber, String stationCode) {
        NewStationAlarm alarm = new NewStationAlarm();
        alarm.TrainNumber = trainNumber;
        Calendar today = Calendar.getInstance();
        TrainHelperUtils.clearTime(today);
        alarm.StartDate = today.getTime();
        alarm.StationCode = stationCode;
        alarm.StationName = stationCode;
        alarm.AlarmFirstStation = stationCode;
        alarm.LiveListModelMaker = LiveListModelMaker.serializeLiveListModel(TrainHelperUtils.getLiveTrainModel(trainNumber));
        alarm.save();
        return alarm;
    }

    /** Reaching the alarm's station deletes the alarm and opens MainActivity with it, to ring. */
    @Test
    public void alarmRingsWhenTheTrainReachesTheStation() throws Exception {
        start();
        saveAlarm("12951", "KOTA");
        LiveService service = Robolectric.buildService(LiveService.class).create().get();
        Location nearKota = new Location("gps");
        nearKota.setLatitude(25.1805);
        nearKota.setLongitude(75.8332);
        service.lastLocation = nearKota;

        // station alarms are checked once more than 10 s have passed on the wall clock
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(0, new Select().from(NewStationAlarm.class).count());
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("KOTA", ((AlarmModel) ring.getSerializableExtra("alarmModel")).StationCode);
    }

    /** The service stops itself with no alarm and no train to follow; its Stop action clears the alarms. */
    @Test
    public void serviceStopsWithoutAlarmsAndOnStop() throws Exception {
        start();
        ServiceController<LiveService> idle = Robolectric.buildService(LiveService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(idle.get()).isStoppedBySelf());

        saveAlarm("12951", "KOTA");
        ServiceController<LiveService> stop = Robolectric.buildService(LiveService.class, new Intent().setAction("Action_Stop")).create().startCommand(0, 1);
        assertEquals(0, new Select().from(NewStationAlarm.class).count());
        assertTrue(shadowOf(stop.get()).isStoppedBySelf());
    }
}
