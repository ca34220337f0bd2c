package com.syvanex.indianrailways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.models.SyncDataTracker;
import com.syvanex.indianrailways.prefs.CovidStatus;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.SyncInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.live.TrainHelperUtils;
import database.TrainDatabaseHelper;
import host.RailServer;

/** The jobs of the data layer (issue 3), through the app's own code, against the replacement railway server. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private RailServer server;

    private BaseActivity start(File syncFolder) throws Exception {
        server = RailServer.start(syncFolder);
        MyApplication.client = null;
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        TrainHelperUtils.deleteDatabases();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void popularStationsAndTrainsComeFromTheService() throws Exception {
        BaseActivity activity = start(new File("target/railsync"));
        activity.loadPopularStations(null);
        activity.loadPopularTrains(null);
        await(() -> activity.popularStations != null && activity.popularTrains != null);
        // stations by their score, names capitalised; trains by the passengers booked on them
        assertEquals("New Delhi", activity.popularStations.get(0).StationName);
        assertEquals("12951", activity.popularTrains.get(0).TrainNumber);
    }

    @Test
    public void covidFlagFollowsTodaysCancellations() throws Exception {
        BaseActivity activity = start(new File("target/railsync"));
        activity.new CovidStatusTask().execute2();
        await(() -> Preferences.get(CovidStatus.class).show_covid);
    }

    /** runUpdateCheck downloads the newer timetable from railsync.example, switches to it and tells FirstScreen. */
    @Test
    public void timetableSyncSwitchesToTheNewerTimetable() throws Exception {
        assertSync(new File("target/railsync"), true);
    }

    /** A download without all its timetable chunks is dropped: the old timetable stays, the sync still reports. */
    @Test
    public void invalidDownloadKeepsTheTimetable() throws Exception {
        File folder = Files.createTempDirectory("railsync").toFile();
        for (String name : new String[]{"Train.db", "ladoo1", "ladoo2"}) {
            Files.copy(new File("target/railsync", name).toPath(), new File(folder, name).toPath());
        }
        assertSync(folder, false);
    }

    private void assertSync(File syncFolder, boolean valid) throws Exception {
        BaseActivity activity = start(syncFolder);
        Context context = activity.getApplicationContext();
        AtomicBoolean told = new AtomicBoolean();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told.set(true);
            }
        }, new IntentFilter("Sync_update_action"));
        assertNull(TrainDatabaseHelper.getInstance().getTrain("12139", null, null, true));

        activity.runUpdateCheck();
        await(told::get);

        assertNotNull(Preferences.get(SyncInfo.class).lastSync);
        assertFalse(TrainDatabaseHelper.syncing);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(valid, shadowOf(notifications).getNotification(5955) != null);
        assertEquals(valid, SyncDataTracker.getMe(context).folderPath != null);
        // the newer timetable adds train 12139; the databases are rebuilt from the synced chunks
        assertEquals(valid, TrainDatabaseHelper.getInstance().getTrain("12139", null, null, true) != null);
        assertEquals(valid ? "2026-06-01T00:00:00.000000+0530" : "2026-01-01T00:00:00.000000+0530", TrainDatabaseHelper.getInstance().getSyncTime());
    }

    @Test
    public void serverDownGivesTheClientsMessage() throws Exception {
        BaseActivity activity = start(new File("target/railsync"));
        server.stop();
        server = null;
        String message = MyApplication.getClient().fetchLiveStatus("12951", "BCT", false, new Date()).first;
        assertEquals(activity.getString(R.string.railway_not_responding), message);
    }

    /** MainActivity.onPause drops the timetable databases, except while a sync or a build runs. */
    @Test
    public void pauseDropsTheDatabasesUnlessSyncing() throws Exception {
        // the service offers the bundled timetable, so the sync that MainActivity starts downloads nothing
        server = RailServer.start(new File("src/main/assets"));
        MyApplication.client = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        File helper = controller.get().getDatabasePath("TrainHelper.db");
        await(() -> Preferences.get(SyncInfo.class).lastSync != null && !TrainDatabaseHelper.syncing && helper.exists() && !TrainDatabaseHelper.blocked);
        TrainDatabaseHelper.syncing = true;
        controller.pause();
        assertTrue(helper.exists());
        TrainDatabaseHelper.syncing = false;
        controller.resume();
        await(() -> helper.exists() && !TrainDatabaseHelper.blocked);
        controller.pause();
        assertFalse(helper.exists());
    }
}
