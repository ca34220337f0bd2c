/*
 * Drives the home screen's drawer, toolbar menu and extra-feature tiles end to end under
 * Robolectric, each test starting the app with AppStart and finishing it afterwards. The drawer
 * helper fires a menu item on FirstScreen's navigation view and runs the main looper, after which
 * top gives the fragment that the item opened. Results are read back from what the activity
 * started, the latest dialog or toast, the shown fragment's views, and the database. The location
 * tests switch the shadow providers and feed fixes through moveAt.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.idle;
import static com.syvanex.indianrailways.AppStart.top;
import static com.syvanex.indianrailways.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.SplashActivity;
import com.syvanex.indianrailways.databaseModels.SearchHistory;
import com.syvanex.indianrailways.fragments.BottomNavigation;
import com.syvanex.indianrailways.fragments.EnableWifi;
import com.syvanex.indianrailways.fragments.ExFeatureFragment;
import com.syvanex.indianrailways.fragments.FirstScreen;
import com.syvanex.indianrailways.fragments.RailwayNumbers;
import com.syvanex.indianrailways.fragments.SpeedoMeter;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.SyncInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/** The drawer, toolbar and extra tiles of the home screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    /**
     * A fresh MainActivity per test, from setUp; tests that need its lifecycle use AppStart.main
     * instead.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppStart.start();
    }

    @After
    public void tearDown() throws Exception {
        // Pairs with AppStart.start in setUp, so that each test gets its own server and timetable
        // databases.
        AppStart.finish();
    }

    /**
     * Acts as a tap on a drawer item: performIdentifierAction runs the item's handler, and the
     * idle lets any fragment transaction it queued complete before the caller reads top(main).
     */
    private FirstScreen drawer(int item) {
        FirstScreen home = (FirstScreen) top(main);
        home.nav_view.getMenu().performIdentifierAction(item, 0);
        idle();
        return home;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Grants both location permissions first, then switches the GPS and network providers
     * together, so that the meter sees location as wholly on or wholly off.
     */
    private LocationManager locationOn(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = main.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return locationManager;
    }

    /**
     * Each fix has the same position and differs only in speed, stamped with the current wall and
     * elapsed-realtime clocks; the idle delivers it to listeners on the main looper.
     */
    private static void moveAt(LocationManager locationManager, float metresPerSecond) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.64);
        fix.setLongitude(77.22);
        fix.setSpeed(metresPerSecond);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        idle();
    }

    @Test
    public void speedometerShowsTheSpeedOfTheFixes() {
        LocationManager locationManager = main.getSystemService(LocationManager.class);
        drawer(R.id.speedo_meter);
        SpeedoMeter meter = (SpeedoMeter) top(main);
        // the user allows what the meter asks for (0 is PERMISSION_GRANTED)
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Grants exactly what the meter asked for, then hands the result back under request code
        // 101 with grant results that are all zero.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(101, asked, new int[asked.length]);
        idle();
        moveAt(locationManager, 10f);
        // 10 m/s is 36 km/h
        assertEquals("36.0\nkm/h", meter.speedoMeter.getText().toString());
        // the screen goes off and on: the meter follows the fixes again
        AppStart.main.pause().stop().start().resume();
        idle();
        moveAt(locationManager, 20f);
        // 20 m/s times 3.6 gives 72.0 km/h, so this fix was read by the listener registered again
        // after resume.
        assertEquals("72.0\nkm/h", meter.speedoMeter.getText().toString());
    }

    /** With location off the meter offers the settings once, then tells of the device; it goes on once location is on. */
    @Test
    public void speedometerAsksForLocationSettingsThenGoesOn() {
        LocationManager locationManager = locationOn(false);
        drawer(R.id.speedo_meter);
        SpeedoMeter meter = (SpeedoMeter) top(main);
        // With location off, opening the meter asks for the settings through the activity's result
        // callback; cancelling it with code 102 ends in the toast.
        assertNotNull(main.activityResultCallback);
        main.onActivityResult(102, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.sorry_need_location_speed), ShadowToast.getTextOfLatestToast());

        // Asked a second time, the meter shows the device-settings dialog rather than offering the
        // settings again.
        meter.requestLocationPermission();
        idle();
        assertEquals(main.getString(R.string.issue_device_setting), ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        locationOn(true);
        meter.requestLocationPermission();
        idle();
        // A speed of 0 still renders as "0.0\nkm/h", which shows the meter is listening.
        moveAt(locationManager, 0f);
        assertEquals("0.0\nkm/h", meter.speedoMeter.getText().toString());
    }

    @Test
    public void enableWifiShowsTheGuideImageToZoom() {
        drawer(R.id.enable_wifi);
        EnableWifi guide = (EnableWifi) top(main);
        assertNotNull(guide.photo_view.getDrawable());
        // The guide opens fitted to the width of the view.
        assertEquals(ImageViewTouchBase.DisplayType.FIT_WIDTH, guide.photo_view.getDisplayType());
    }

    @Test
    public void inviteFriendsOffersTheInvitationToShare() {
        drawer(R.id.invite_friends);
        // Invite goes through startActivityForResult with code 103; the ACTION_SEND intent travels
        // wrapped in EXTRA_INTENT, and its text begins with the invitation message.
        ShadowActivity.IntentForResult invite = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, invite.requestCode);
        Intent send = invite.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.invitation_message)));
    }

    @Test
    public void shareSendsTheScreenshotThroughTheFileProvider() {
        drawer(R.id.share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot file under files/ScreenShots is exposed through the provider's
        // "screenshots" path, not as a file URI, and the intent grants read access to it.
        assertEquals("content://com.syvanex.indianrailways.provider/screenshots/ScreenShot.png", stream.toString());
        assertTrue(new File(main.getFilesDir(), "ScreenShots/ScreenShot.png").length() > 0);
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void clearAppDataWipesOnlyAfterConfirmThenRestarts() {
        // One saved search row serves as data to wipe: the negative button must keep it and the
        // activity alive, and the positive button must delete it, finish, and start
        // SplashActivity.
        SearchHistory history = new SearchHistory();
        history.ItemId = "train_between_station_from";
        history.Text = "NDLS";
        history.save();

        drawer(R.id.clearAppData);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, new Select().from(SearchHistory.class).count());
        assertFalse(main.isFinishing());

        drawer(R.id.clearAppData);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, new Select().from(SearchHistory.class).count());
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateTimeTableSyncsAndShowsTheTimeInTheHeader() throws Exception {
        // the start's own sync first
        await(() -> Preferences.get(SyncInfo.class).lastSync != null);
        SyncInfo info = Preferences.get(SyncInfo.class);
        // Clearing lastSync here means the await below can pass only once the drawer's own sync
        // has written it again.
        info.lastSync = null;
        info.save();
        FirstScreen home = (FirstScreen) top(main);
        TextView header = home.nav_view.getHeaderView(0).findViewById(R.id.timeTable);
        // The header is blanked for the same reason, so that its text must be set again by this
        // sync.
        header.setText("");
        drawer(R.id.updateTimeTable);
        await(() -> Preferences.get(SyncInfo.class).lastSync != null && header.getText().length() > 0);
        assertTrue(header.getText().toString().startsWith(main.getString(R.string.time_table_last_sync)));
    }

    @Test
    public void ratingMenuOpensTheStorePage() {
        // Rating sits in the toolbar's options menu, so it is clicked through the activity rather
        // than the drawer.
        shadowOf(main).clickMenuItem(R.id.rating);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.syvanex.indianrailways&hl=en", store.getDataString());
    }

    /** BottomNavigation is opened by no code; its drawer (DrawerMenuListener) is checked on the screen itself. */
    @Test
    public void bottomNavigationDrawerOpensItsItems() {
        BaseActivity.replaceFragment(main, new BottomNavigation(), true);
        idle();
        BottomNavigation screen = (BottomNavigation) top(main);
        // The side drawer of this screen opens the same wifi guide as FirstScreen's drawer.
        screen.side_nav_view.getMenu().performIdentifierAction(R.id.enable_wifi, 0);
        idle();
        assertTrue(top(main) instanceof EnableWifi);
    }

    @Test
    public void railwayNumbersTileDialsTheTappedNumber() {
        // The tiles live in FirstScreen's child fragment manager; tile 0 opens RailwayNumbers,
        // whose rows 3 and 2 dial the numbers asserted below.
        ExFeatureFragment tiles = (ExFeatureFragment) top(main).getChildFragmentManager().findFragmentById(R.id.exFeatureFragment);
        tap(tiles.recyclerView, 0);
        RailwayNumbers numbers = (RailwayNumbers) top(main);
        tap(numbers.recyclerView, 3);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800-111-322", dial.getDataString());
        tap(numbers.recyclerView, 2);
        assertEquals("tel:182", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void requestFeatureTileMailsTheTypedSuggestion() {
        ExFeatureFragment tiles = (ExFeatureFragment) top(main).getChildFragmentManager().findFragmentById(R.id.exFeatureFragment);
        // Tile 1 opens the suggestion form. Sending it starts a chooser that wraps an rfc822 mail
        // whose body begins with the typed text and a blank line.
        tap(tiles.recyclerView, 1);
        AlertDialog form = latestDialog();
        ((TextView) form.findViewById(R.id.editText)).setText("A coach position alarm");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("A coach position alarm\n\n"));
    }

    private void tap(RecyclerView list, int position) {
        // RecyclerView binds view holders only during layout, so without this measure and layout
        // on a 1080×4000 box the lookup below would find no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
