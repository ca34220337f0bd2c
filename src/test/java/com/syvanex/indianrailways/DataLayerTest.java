package com.syvanex.indianrailways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.models.SyncDataTracker;
import com.syvanex.indianrailways.prefs.CovidStatus;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.SyncInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import database.TrainDatabaseHelper;

/** The jobs of the data layer, from the app's start, against the replacement railway server. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @After
    public void tearDown() throws Exception {
        AppStart.finish();
    }

    @Test
    public void popularStationsAndTrainsComeFromTheService() throws Exception {
        MainActivity activity = AppStart.start();
        activity.loadPopularStations(null);
        activity.loadPopularTrains(null);
        AppStart.await(() -> activity.popularStations != null && activity.popularTrains != null);
        // stations by their score, names capitalised; trains by the passengers booked on them
        assertEquals("New Delhi", activity.popularStations.get(0).StationName);
        assertEquals("12951", activity.popularTrains.get(0).TrainNumber);
    }

    /** MainActivity's start asks the service whether trains are cancelled today. */
    @Test
    public void covidFlagFollowsTodaysCancellations() throws Exception {
        AppStart.start();
        AppStart.await(() -> Preferences.get(CovidStatus.class).show_covid);
    }

    /** The start downloads the newer timetable from railsync.example, switches to it and FirstScreen shows when. */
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
        MainActivity activity = AppStart.start(syncFolder);
        AppStart.await(() -> Preferences.get(SyncInfo.class).lastSync != null && !TrainDatabaseHelper.syncing);
        TextView header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.timeTable);
        AppStart.await(() -> header.getText().toString().startsWith(activity.getString(R.string.time_table_last_sync)));
        Context context = activity.getApplicationContext();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(valid, shadowOf(notifications).getNotification(5955) != null);
        assertEquals(valid, SyncDataTracker.getMe(context).folderPath != null);
        // the newer timetable adds train 12139; the databases are rebuilt from the synced chunks
        assertEquals(valid, TrainDatabaseHelper.getInstance().getTrain("12139", null, null, true) != null);
        assertEquals(valid ? "2026-06-01T00:00:00.000000+0530" : "2026-01-01T00:00:00.000000+0530", TrainDatabaseHelper.getInstance().getSyncTime());
    }

    @Test
    public void serverDownGivesTheClientsMessage() throws Exception {
        MainActivity activity = AppStart.start();
        AppStart.server.stop();
        AppStart.server = null;
        String message = MyApplication.getClient().fetchLiveStatus("12951", "BCT", false, new Date()).first;
        assertEquals(activity.getString(R.string.railway_not_responding), message);
    }

    /** MainActivity.onPause drops the timetable databases, except while a sync or a build runs. */
    @Test
    public void pauseDropsTheDatabasesUnlessSyncing() throws Exception {
        // the service offers the bundled timetable, so the sync that MainActivity starts downloads nothing
        MainActivity activity = AppStart.start(new File("src/main/assets"));
        File helper = activity.getDatabasePath("TrainHelper.db");
        AppStart.await(() -> Preferences.get(SyncInfo.class).lastSync != null && !TrainDatabaseHelper.syncing && helper.exists() && !TrainDatabaseHelper.blocked);
        TrainDatabaseHelper.syncing = true;
        AppStart.main.pause();
        assertTrue(helper.exists());
        TrainDatabaseHelper.syncing = false;
        AppStart.main.resume();
        AppStart.await(() -> helper.exists() && !TrainDatabaseHelper.blocked);
        AppStart.main.pause();
        assertFalse(helper.exists());
    }
}
