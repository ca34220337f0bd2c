/*
 * Drives the app from its start screen through the live station, nearby stations, platform
 * locator, cancelled, rescheduled and diverted train screens under Robolectric. Each test starts
 * the activity with AppStart.start() and stores it in main, and tearDown releases it. The helpers
 * find views by the exact text they show, click them, and drain the main looper. They wait with
 * AppStart.awaitTicking until the next fragment or its data has appeared. search and chooseDate
 * build on tap to fill the search screens and the date dialog. The assertions then read fragment
 * fields directly: model lists, headings, adapters and the arguments passed to the next screen.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.awaitTicking;
import static com.syvanex.indianrailways.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.NearByStationAdapter;
import com.syvanex.indianrailways.fragments.CancelledTrains;
import com.syvanex.indianrailways.fragments.LiveStation;
import com.syvanex.indianrailways.fragments.LiveStationDetail;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.fragments.NearByStations;
import com.syvanex.indianrailways.fragments.PlatformLocator;
import com.syvanex.indianrailways.fragments.RescheduledTrains;
import com.syvanex.indianrailways.fragments.StationSearch;
import com.syvanex.indianrailways.fragments.TrainSearch;
import com.syvanex.indianrailways.models.CancelledTrainModel;
import com.syvanex.indianrailways.models.LiveStationModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;


/** Live station, nearby stations, platform locator, cancelled and rescheduled/diverted trains, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    /**
     * The activity under test; every helper reads it, and it is null until a test assigns it from
     * AppStart.start().
     */
    private MainActivity main;

    /**
     * Runs after every test, including failed ones, so the next test starts again from
     * AppStart.start().
     */
    @After
    public void tearDown() throws Exception {
        AppStart.finish();
    }

    /**
     * Returns the first visible fragment of the type among the activity manager's fragments, or
     * null. It does not wait, so callers poll it inside awaitTicking.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Fragments that are added but not visible are skipped, so a screen lying under
            // another one is not returned.
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Depth-first search in child order for a shown TextView whose whole text equals the given
     * text. EditText is excluded so that a typed query equal to the wanted suggestion, such as
     * THANE and THANE, does not match the input field.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && !(view instanceof android.widget.EditText) && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows the text: the view itself or the nearest parent that takes clicks (a tile, a row). */
    private void tap(String text) throws InterruptedException {
        // The lambda's result is not kept, so the view is looked up again once the wait succeeds.
        awaitTicking(() -> find(main.getWindow().getDecorView(), text) != null);
        View view = find(main.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The click goes to the nearest ancestor with a listener. Idling the main looper then runs
        // the posted work, such as fragment transactions, before the caller checks the next
        // screen.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open station or train search and taps the suggestion that shows pick. */
    private void search(String query, String pick) throws InterruptedException {
        (shown(StationSearch.class) != null ? shown(StationSearch.class).floatingSearchView : shown(TrainSearch.class).floatingSearchView).d.setText(query);
        // StationSearch is tried first, otherwise the TrainSearch field is used. The suggestion
        // appears only after the screen reacts to the text, and tap waits for that.
        tap(pick);
    }

    /**
     * Takes the most recent dialog as the AlertDialog date list and fires its item click with the
     * adapter's view, as a real tap would. Idling delivers the resulting work.
     */
    private void chooseDate(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses "HH:mm" at fixed offsets into minutes since midnight. For example "08:45" gives
     * 8*60+45 = 525. The string needs digits at positions 0-1 and 3-4.
     */
    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /**
     * Waits for four things: the detail screen is shown, its data task exists, the task has
     * FINISHED, and the progress bar is GONE. Only then do the list and heading hold the final
     * live result.
     */
    private LiveStationDetail liveStationDetail() throws InterruptedException {
        // the timetable's trains first, then the live times from the service (ExpectedArr/ExpectedDep)
        awaitTicking(() -> shown(LiveStationDetail.class) != null && shown(LiveStationDetail.class).dataTask != null
                && shown(LiveStationDetail.class).progressBar.getVisibility() == View.GONE
                && shown(LiveStationDetail.class).dataTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return shown(LiveStationDetail.class);
    }

    @Test
    public void liveStationListsTheTrainsDueInTheNextEightHoursAndOpensTheirLiveStatus() throws Exception {
        main = AppStart.start();
        tap("Live station");
        click(shown(LiveStation.class).stationContainer);
        search("THANE", "THANE");
        // Minutes since midnight in Asia/Kolkata time, read before submitting so each train's wait
        // can be measured from it.
        int now = LocalTime.now(ZoneId.of("Asia/Kolkata")).toSecondOfDay() / 60;
        click(shown(LiveStation.class).rootView.findViewById(R.id.submit));
        LiveStationDetail detail = liveStationDetail();
        List<LiveStationModel> trains = detail.stationModel.liveStationModels;
        assertFalse(trains.isEmpty());
        // The heading must begin with the list's size and mention THANE and an 8, the hours
        // window.
        assertTrue(detail.heading.getText().toString(), detail.heading.getText().toString().matches(trains.size() + " .*THANE.* 8 .*"));
        int last = -1;
        for (LiveStationModel train : trains) {
            // Uses the expected arrival, or the expected departure when arrival is null; the
            // assertion below fails if both are null.
            String expected = train.ExpectedArr != null ? train.ExpectedArr : train.ExpectedDep;
            assertNotNull(train.TrainNumber, expected);
            // Adding 1440 before the modulo wraps past midnight. For example, now 23:50 (1430) and
            // expected 00:20 (20) give (20-1430+1440)%1440 = 30.
            int wait = (minutes(expected) - now + 1440) % 1440;
            // the service answers a moment after now was read
            assertTrue(train.TrainNumber + " at " + expected, wait <= 8 * 60 + 1 && wait >= last);
            last = wait;
        }
        // Every model in the list must be bound as a row in the RecyclerView.
        assertEquals(trains.size(), detail.recyclerView.getAdapter().getItemCount());

        String first = trains.get(0).TrainNumber;
        // Tapping the first train's number must open its live status with that number as the
        // trainNumber argument.
        tap(first);
        awaitTicking(() -> shown(LiveTrainOptimized.class) != null);
        assertEquals(first, shown(LiveTrainOptimized.class).getArguments().getString("trainNumber"));
    }

    @Test
    public void goingTowardsKeepsOnlyTheTrainsThatCallAtTheViaStationAfterwards() throws Exception {
        main = AppStart.start();
        tap("Live station");
        click(shown(LiveStation.class).stationContainer);
        search("THANE", "THANE");
        // The via station has its own container, which opens a second station search; the query
        // KALYAN is resolved by the suggestion KALYAN JUNCTION.
        click(shown(LiveStation.class).viaStationContainer);
        search("KALYAN", "KALYAN JUNCTION");
        click(shown(LiveStation.class).rootView.findViewById(R.id.submit));
        LiveStationDetail detail = liveStationDetail();
        assertTrue(detail.heading.getText().toString(), detail.heading.getText().toString().contains("KALYAN JUNCTION"));
        assertFalse(detail.stationModel.liveStationModels.isEmpty());
        for (LiveStationModel train : detail.stationModel.liveStationModels) {
            // the locals towards Mumbai CSMT call at Kalyan before Thane
            assertFalse(train.TrainNumber, "CSMT".equals(train.TrainDestCode));
        }
    }

    @Test
    public void nearbyStationsComeNearestFirstAndOpenTheirTrains() throws Exception {
        main = AppStart.start();
        // A GPS fix near Thane with the current time is fed to the shadow LocationManager before
        // the screen asks for a location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.19);
        here.setLongitude(72.98);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        tap("Nearby stations");
        // the user allows the location asked for
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Grants exactly the permissions the activity last requested. The result is then delivered
        // by hand with request code 101 and two GRANTED entries, because Robolectric does not call
        // back on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The adapter is created only once the stations are loaded, so it being non-null marks the
        // list as ready.
        awaitTicking(() -> shown(NearByStations.class) != null && shown(NearByStations.class).adapter != null);
        NearByStationAdapter adapter = shown(NearByStations.class).adapter;
        assertEquals("THANE", adapter.stations.get(0).StationName);
        double previous = 0;
        for (int i = 0; i < adapter.stations.size(); i++) {
            // Distances read like "1.2 km" and parse to 1.2. Each must be no smaller than the one
            // before; previous starts at 0, so a negative first distance fails.
            double km = Double.parseDouble(adapter.stations.get(i).distance.replace(" km", ""));
            assertTrue(km >= previous);
            previous = km;
        }
        RecyclerView list = shown(NearByStations.class).recyclerView;
        // Row 0 exists only after the RecyclerView lays it out. Clicking its liveStation view must
        // open the detail screen for THANE.
        awaitTicking(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(((NearByStationAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).liveStation);
        LiveStationDetail detail = liveStationDetail();
        assertTrue(detail.heading.getText().toString(), detail.heading.getText().toString().contains("THANE"));
    }

    @Test
    public void platformLocatorShowsThePlatformAtTheChosenStop() throws Exception {
        main = AppStart.start();
        tap("Platform locator");
        click(shown(PlatformLocator.class).stationContainer);
        // There is no StationSearch here, so search types into TrainSearch and picks the train by
        // number.
        search("12951", "12951");
        awaitTicking(() -> shown(PlatformLocator.class) != null && shown(PlatformLocator.class).selectedTrain != null);
        PlatformLocator locator = shown(PlatformLocator.class);
        // the first stop, MUMBAI CENTRAL, on platform 3
        String result = locator.platFormResult.getText().toString();
        assertTrue(result, result.contains("MUMBAI CENTRAL") && result.endsWith("3"));
        // Index 4 picks the fifth stop. The wait lasts until the result names KOTA JUNCTION, then
        // platform 1 is expected.
        locator.stationSpinner.setSelection(4);
        awaitTicking(() -> locator.platFormResult.getText().toString().contains("KOTA JUNCTION"));
        assertTrue(locator.platFormResult.getText().toString().endsWith("1"));
    }

    @Test
    public void cancelledTrainsFullyOrPartiallyOpenTheirLiveStatus() throws Exception {
        main = AppStart.start();
        tap("Cancelled trains");
        awaitTicking(() -> shown(CancelledTrains.class) != null && shown(CancelledTrains.class).adapter != null);
        CancelledTrains screen = shown(CancelledTrains.class);
        // The fully cancelled list is the one shown first, with 11057 at its head.
        assertEquals("11057", screen.adapter.items.get(0).TrainNumber);
        assertTrue(screen.heading.getText().toString().startsWith("Fully cancelled trains on "));
        click(screen.rootView.findViewById(R.id.partially));
        // Switching to partial cancellations reloads the adapter. A first item with CancelType EPC
        // marks that the switch is complete.
        awaitTicking(() -> "EPC".equals(screen.adapter.items.get(0).CancelType));
        CancelledTrainModel partly = screen.adapter.items.get(0);
        assertEquals("12951", partly.TrainNumber);
        assertEquals("KOTA", partly.CancelFrom);
        // Tapping the train number in the partial list opens the same live status screen.
        tap("12951");
        awaitTicking(() -> shown(LiveTrainOptimized.class) != null);
        assertEquals("12951", shown(LiveTrainOptimized.class).getArguments().getString("trainNumber"));
    }

    @Test
    public void rescheduledAndDivertedTrainsFollowTheChosenDate() throws Exception {
        main = AppStart.start();
        tap("Rescheduled trains");
        awaitTicking(() -> shown(RescheduledTrains.class) != null && shown(RescheduledTrains.class).adapter != null);
        RescheduledTrains screen = shown(RescheduledTrains.class);
        // Delay is a preformatted string such as "2 h 30 m".
        assertEquals("12952", screen.adapter.items.get(0).TrainNumber);
        assertEquals("2 h 30 m", screen.adapter.items.get(0).Delay);
        // dates from yesterday to the day after tomorrow; tomorrow's list
        click(screen.date);
        chooseDate(2);
        awaitTicking(() -> "12002".equals(screen.adapter.items.get(0).TrainNumber));
        assertEquals("1 h 30 m", screen.adapter.items.get(0).Delay);
        // the date already shown loads nothing
        Object task = screen.dataTask;
        click(screen.date);
        chooseDate(2);
        // Picking the date already shown must leave the very same task object in place, proving
        // that no new load was started.
        assertSame(task, screen.dataTask);

        // Goes back to the start grid. Diverted trains reuse RescheduledTrains, and their items
        // carry DivertedFrom and DivertedTo.
        main.onBackPressed();
        tap("Diverted trains");
        awaitTicking(() -> shown(RescheduledTrains.class) != null && shown(RescheduledTrains.class).adapter != null);
        CancelledTrainModel diverted = shown(RescheduledTrains.class).adapter.items.get(0);
        assertEquals("12137", diverted.TrainNumber);
        assertEquals("BSL", diverted.DivertedFrom);
        assertEquals("BPL", diverted.DivertedTo);
    }
}
