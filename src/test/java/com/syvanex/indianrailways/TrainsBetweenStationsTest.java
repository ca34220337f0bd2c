/*
 * Drives the app under Robolectric along whole user paths and checks what the screens show. Each
 * test begins with start, called directly or through openForm, which sets activity, and tearDown
 * ends the app again through AppStart.finish. Navigation is followed through top, the fragment in
 * the frameLayout, and a cast comes only after an AppStart.await on its type and resumed state,
 * since fragment changes do not land at once. openForm and pickStation fill the search form, and
 * submit waits until TrainList has its availability task done. The helpers row and text then read
 * single list rows, laying the list out again on each read.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.fragments.FareDetail;
import com.syvanex.indianrailways.fragments.FilterFragment;
import com.syvanex.indianrailways.fragments.MainFragment;
import com.syvanex.indianrailways.fragments.SeatAvaForm;
import com.syvanex.indianrailways.fragments.StationSearch;
import com.syvanex.indianrailways.fragments.TrainBetweenStation;
import com.syvanex.indianrailways.fragments.TrainList;
import com.syvanex.indianrailways.fragments.TrainListFragment;
import com.syvanex.indianrailways.models.Train;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;


/**
 * Trains between stations, seat availability, fare enquiry and booking: from the home tiles through
 * StationSearch, TrainList and its panels, against the replacement railway server. The search is always Mathura
 * Junction to New Delhi, where 12951 leaves at 07.42, 12137 at 18.17 and 12002 at 22.00.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenStationsTest {
    /**
     * Set by start; top and the title checks read it, so a test must call start or openForm before
     * using them.
     */
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failing ones included, so the next test's start does not meet a
        // running app.
        AppStart.finish();
    }

    private void start() throws Exception {
        activity = AppStart.start();
    }

    private Fragment top() {
        // The fragment now on the main frame. It changes with each navigation, so callers await
        // its type before casting, and they keep a reference across a screen change only to
        // compare it, as openForm does with the form.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured at a fixed 1080 px width with up to 20000 px of height and laid out
        // on every call, so its rows reflect the adapter's current contents.
        // findViewHolderForAdapterPosition gives null for a position without a laid-out row, so
        // such a position makes this call throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // Throws a ClassCastException when the id is not a TextView and a NullPointerException
        // when the parent has no view with that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a home tile (0 trains between stations, 3 seat availability, 7 fare enquiry) and fills the form. */
    private TrainBetweenStation openForm(int tile, int title) throws Exception {
        start();
        // The home grid sits in a child fragment of the top fragment, not in the activity's own
        // fragment manager.
        MainFragment home = (MainFragment) top().getChildFragmentManager().findFragmentById(R.id.mainFragment);
        click(row(home.recyclerView, tile));
        AppStart.await(() -> top() instanceof TrainBetweenStation && top().isResumed());
        assertEquals(activity.getString(title), activity.getSupportActionBar().getTitle());
        TrainBetweenStation form = (TrainBetweenStation) top();
        pickStation(form.sourceContainer, "mathura", "MTJ");
        pickStation(form.destinationContainer, "ndls", "NDLS");
        // pickStation only waits for StationSearch to leave, so this waits for the same form
        // instance to be back on top and resumed before handing it on.
        AppStart.await(() -> top() == form && form.isResumed());
        return form;
    }

    /** Submits the form and waits for the list with the service's availability merged in. */
    private TrainListFragment submit(TrainBetweenStation form) throws Exception {
        click(form.rootView.findViewById(R.id.submit));
        AppStart.await(() -> top() instanceof TrainList);
        TrainList list = (TrainList) top();
        AppStart.await(() -> list.trainListFragment != null && list.trainListFragment.trainInfo.executedErailAvailability
                && list.trainListFragment.availabilityTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // Idles the main looper so that what the finished AsyncTask posted there has run before
        // the caller reads the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return list.trainListFragment;
    }

    /** Types a query in StationSearch and taps the row of the station code. */
    private void pickStation(View container, String query, String code) throws Exception {
        click(container);
        AppStart.await(() -> top() instanceof StationSearch && top().isResumed());
        StationSearch search = (StationSearch) top();
        search.floatingSearchView.d.setText(query);
        // searchResults is null until results for the query arrive. The rows are then read from
        // the floating search view's second child.
        AppStart.await(() -> search.searchResults != null);
        RecyclerView rows = (RecyclerView) search.floatingSearchView.getChildAt(1);
        // The top result must carry the expected code, or the tap below would pick another
        // station.
        assertEquals(code, text(row(rows, 0), R.id.text_Code));
        // The tap goes on the row's text view, not on the row itself.
        click(row(rows, 0).findViewById(R.id.text));
        AppStart.await(() -> !(top() instanceof StationSearch));
    }

    /**
     * Train numbers in the adapter's current order, so after a filter, sort or search this gives
     * just what the list shows.
     */
    private static List<String> numbers(TrainListFragment list) {
        List<String> numbers = new ArrayList<>();
        for (Train train : list.adapter.trains) {
            numbers.add(train.TrainNumber);
        }
        return numbers;
    }

    @Test
    public void findTrainsOnADate() throws Exception {
        TrainBetweenStation form = openForm(0, R.string.find_trains);
        // the next Monday, when 12137 (Tuesday, Thursday, Saturday from Mathura) does not run
        Calendar monday = Calendar.getInstance();
        // Starting from tomorrow keeps the date in the future: when today is a Monday, the next
        // week's Monday is chosen. The loop then steps at most six more days.
        monday.add(Calendar.DATE, 1);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DATE, 1);
        click(form.rootView.findViewById(R.id.dateContainer));
        // The picker is the dialog that the date tap just opened. updateDate followed by a tap on
        // OK stands for the user's choice.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Monday", form.dateDesc.getText().toString());

        TrainListFragment list = submit(form);
        TrainList parent = list.getTrainListParent();
        assertEquals("MTJ - NDLS", activity.getSupportActionBar().getTitle());
        // With a date given there are seven tabs, against eight in seatAvailabilityOfAClass, which
        // gives no date.
        assertEquals(7, parent.trainListTabLayout.getTabCount());
        // The selected tab is the searched Monday, labelled with the UK locale's short day and
        // month pattern.
        assertEquals(new java.text.SimpleDateFormat("EEE, d MMM", java.util.Locale.UK).format(monday.getTime()),
                parent.trainListTabLayout.getTabAt(parent.trainListTabLayout.getSelectedTabPosition()).getText().toString());
        // Only 12951 and 12002 remain, earliest departure first; 12137 drops out because it does
        // not run that day.
        assertEquals(Arrays.asList("12951", "12002"), numbers(list));
        View first = row(list.recyclerView, 0);
        assertEquals("(12951) WESTERN NIGHT MAIL", text(first, R.id.trainNumber));
        assertEquals("07.42", text(first, R.id.departureTime));
        assertEquals("MATHURA JUNCTION", text(first, R.id.fromStationCode));
        assertEquals("09.05", text(first, R.id.arrivalTime));
        // SL from the service: 40 + 0.55 a km over the 141 km
        ViewGroup classes = first.findViewById(R.id.classFareLayout);
        assertEquals("SL - Sleeper (sl)", text(classes.getChildAt(0), R.id.trainClass));
        // 40 + 0.55 × 141 = 117.55, which the server's Math.round turns into 118.
        assertEquals("118", text(classes.getChildAt(0), R.id.fare));
        // the first list shows what the statuses mean
        click(parent.avl_info_container);
        AppStart.await(() -> top() instanceof com.syvanex.indianrailways.fragments.AvailabilityStatus);
    }

    /** Opens the availability panel of 12951 by its SL class cell and waits for the dates. */
    private RecyclerView openAvailability(TrainListFragment list) throws Exception {
        // Under the default earliest-departure order the first row is 12951, and its first class
        // cell is SL.
        ViewGroup classes = row(list.recyclerView, 0).findViewById(R.id.classFareLayout);
        click(classes.getChildAt(0));
        // The row is looked up again on each poll because the panel's dates arrive later and the
        // holder may be rebound. The panel counts as open once its date list has an adapter.
        AppStart.await(() -> {
            View panel = row(list.recyclerView, 0).findViewById(R.id.availabilityContainer);
            RecyclerView dates = panel.findViewById(R.id.recyclerView);
            return dates != null && dates.getAdapter() != null;
        });
        // Read once more after the wait rather than carried out of the lambda.
        return row(list.recyclerView, 0).findViewById(R.id.availabilityContainer).findViewById(R.id.recyclerView);
    }

    @Test
    public void seatAvailabilityOfAClass() throws Exception {
        TrainListFragment list = submit(openForm(3, R.string.seat_availability));
        // without a date the list starts on the "All" tab
        assertEquals(8, list.getTrainListParent().trainListTabLayout.getTabCount());
        RecyclerView dates = openAvailability(list);
        View first = row(list.recyclerView, 0);
        com.google.android.material.tabs.TabLayout tabs = first.findViewById(R.id.tabLayout);
        // 12951 offers four classes, and the panel opens on the tapped SL.
        assertEquals(4, tabs.getTabCount());
        assertEquals("SL", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // six running days from today; in three days the 111 booked of 100 seats and 8 RAC places make WL 4
        assertEquals(6, dates.getAdapter().getItemCount());
        // With no booking on that run all 100 seats are free, written with four digits.
        assertEquals("AVAILABLE-0100", text(row(dates, 0), R.id.class1));
        // With 111 passengers booked, the next place in booking order is position 111 counting
        // from 0. That is past 100 seats and 8 RAC places, so the server's place gives 111 − 108 +
        // 1 = WL 4.
        assertEquals("WL 4", text(row(dates, 3), R.id.class1));
        // The fare depends only on class and distance, so it is 118 on every date.
        assertEquals("118", text(row(dates, 3), R.id.fare));
        // the status of the searched day also goes to the class cell
        ViewGroup classes = first.findViewById(R.id.classFareLayout);
        assertEquals("AVAILABLE-0100", text(classes.getChildAt(0), R.id.availability));
        // another class's tab asks for that class
        click(((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)));
        AppStart.await(() -> {
            RecyclerView shown = row(list.recyclerView, 0).findViewById(R.id.availabilityContainer).findViewById(R.id.recyclerView);
            // 317 is the 3A fare over the same 141 km, as in fareEnquiryForAQuotaAndClass, so the
            // second tab is 3A and the panel has been fetched again for it.
            return shown.getAdapter() != null && text(row(shown, 0), R.id.fare).equals("317");
        });
    }

    @Test
    public void bookingOpensTheBookingSiteAndReportsTheTrend() throws Exception {
        TrainListFragment list = submit(openForm(0, R.string.find_trains));
        RecyclerView dates = openAvailability(list);
        // Books from the fourth date, the one shown as WL 4.
        click(row(dates, 3).findViewById(R.id.bookTicket));
        // The booking site opens through an ACTION_VIEW intent, which Robolectric records rather
        // than starting.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.irctc.co.in/nget/train-search", browser.getDataString());
        // The trend is sent in the background, so the test polls the server's BookingTrend table
        // until a row appears.
        AppStart.await(() -> !AppStart.server.rows("SELECT * FROM BookingTrend").isEmpty());
        Map<String, String> trend = AppStart.server.rows("SELECT * FROM BookingTrend").get(0);
        // The stored fields joined by spaces: the class, fare 118, the status in lower case ('wl
        // 4') and the general quota GN.
        assertEquals("12951 MTJ NDLS SL 118 wl 4 GN", trend.get("TrainNumber") + " " + trend.get("SourceCode") + " " + trend.get("DestCode")
                + " " + trend.get("BookingClass") + " " + trend.get("Fare") + " " + trend.get("Availability") + " " + trend.get("QuotaCode"));
    }

    @Test
    public void fareEnquiryForAQuotaAndClass() throws Exception {
        TrainListFragment list = submit(openForm(7, R.string.fare_enquiry));
        // a tap on the row offers live status or fare
        click(row(list.recyclerView, 0));
        // The choice appears in a fragment tagged AvailabilityFareCheck, and its fare button opens
        // the fare form.
        click(activity.getSupportFragmentManager().findFragmentByTag("AvailabilityFareCheck").getView().findViewById(R.id.fare));
        // The fare form sits in TrainList's small frame and starts on the general quota and SL.
        SeatAvaForm fareForm = (SeatAvaForm) list.getTrainListParent().getChildFragmentManager().findFragmentById(R.id.smallFrame);
        assertEquals("Quota - General", fareForm.quota.getText().toString());
        assertEquals("Class - SL", fareForm.trainClass.getText().toString());
        // In each dialog the item at position 1, tapped below, is Tatkal for the quota and 3A for
        // the class.
        click(fareForm.quota);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(fareForm.trainClass);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Quota - Tatkal", fareForm.quota.getText().toString());
        assertEquals("Class - 3A", fareForm.trainClass.getText().toString());
        click(fareForm.getView().findViewById(R.id.submit));
        AppStart.await(() -> top() instanceof FareDetail && top().isResumed());
        FareDetail fares = (FareDetail) top();
        assertEquals("WESTERN NIGHT MAIL (12951)", fares.trainNumber.getText().toString());
        // The header joins the fare table's first label and value, 'Class' and '3A'.
        assertEquals("Class 3A", fares.fareLabel.getText() + " " + fares.fareValue.getText());
        // 3A: 120 + 1.40 a km over the 141 km
        List<String> lines = new ArrayList<>();
        // The remaining fare rows are collected as label and value.
        for (int i = 0; i < fares.recyclerView.getAdapter().getItemCount(); i++) {
            lines.add(text(row(fares.recyclerView, i), R.id.fareLabel) + " " + text(row(fares.recyclerView, i), R.id.fareValue));
        }
        // 1.40 × 141 = 197.4, and 120 + 197.4 rounds to 317. The distance charge is shown as total
        // less base, 197, so the three lines add up exactly.
        assertEquals(Arrays.asList("Base fare 120", "Distance charge (141 km) 197", "Total fare 317"), lines);
    }

    private FilterFragment openFilter(TrainList parent) {
        // The tap shows the FilterFragment in TrainList's small frame, and it is returned here
        // with no wait.
        click(parent.rootView.findViewById(R.id.filterTrains));
        return (FilterFragment) parent.getChildFragmentManager().findFragmentById(R.id.smallFrame);
    }

    private static void sort(TrainList parent, int option) {
        // Opens the sort panel, then taps the option with the given id inside it.
        click(parent.rootView.findViewById(R.id.sortTrains));
        click(parent.getChildFragmentManager().findFragmentById(R.id.smallFrame).getView().findViewById(option));
    }

    @Test
    public void filterSortAndSearchRules() throws Exception {
        TrainListFragment list = submit(openForm(0, R.string.find_trains));
        TrainList parent = list.getTrainListParent();
        // All three trains in departure order: 07.42, 18.17, 22.00.
        assertEquals(Arrays.asList("12951", "12137", "12002"), numbers(list));
        assertEquals("Departure - Earliest first", parent.sortedInfo.getText().toString());

        // unchecking the chair car classes leaves the trains that have another class checked
        FilterFragment filter = openFilter(parent);
        for (int i = 0; i < filter.journeyRecyclerView.getAdapter().getItemCount(); i++) {
            // Each filter row is a CheckBox labelled with a class; those starting with CC or EC
            // are unchecked.
            android.widget.CheckBox box = (android.widget.CheckBox) row(filter.journeyRecyclerView, i);
            if (box.getText().toString().startsWith("CC") || box.getText().toString().startsWith("EC")) click(box);
        }
        click(filter.getView().findViewById(R.id.applyButton));
        // 12002 is the train left with no class checked, so it drops out.
        assertEquals(Arrays.asList("12951", "12137"), numbers(list));
        // The green dot marks an active filter.
        assertEquals(View.VISIBLE, parent.greenFilterDot.getVisibility());

        // sorting orders the filtered rows that show
        sort(parent, R.id.departureTextSecond);
        // Latest departure first reverses the two trains that remain: 18.17 before 07.42.
        assertEquals(Arrays.asList("12137", "12951"), numbers(list));
        assertEquals("Departure - Latest first", parent.sortedInfo.getText().toString());

        // the search box looks in the filtered rows by number and name, from two letters on
        parent.searchView.setQuery("punjab", false);
        // The name search leaves only 12137.
        assertEquals(Arrays.asList("12137"), numbers(list));
        parent.searchView.setQuery("p", false);
        // One letter does not narrow the list, so both filtered rows stay.
        assertEquals(2, list.adapter.getItemCount());
        parent.searchView.setQuery("12002", false);
        // 12002 is hidden by the filter, so searching for it finds nothing and the list shows the
        // no_data text.
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(activity.getString(R.string.no_data), list.errorText.getText().toString());
        // An empty query brings back the filtered rows for the next steps.
        parent.searchView.setQuery("", false);

        // reset brings every class back
        filter = openFilter(parent);
        click(filter.getView().findViewById(R.id.reset));
        click(filter.getView().findViewById(R.id.applyButton));
        // After reset and apply all three trains are back and the dot is hidden.
        assertEquals(3, list.adapter.getItemCount());
        assertEquals(View.GONE, parent.greenFilterDot.getVisibility());

        sort(parent, R.id.arrivalTextFirst);
        // Earliest arrival first gives 12951, 12137, 12002; latest arrival first gives the
        // reverse.
        assertEquals(Arrays.asList("12951", "12137", "12002"), numbers(list));
        sort(parent, R.id.arrivalTextSecond);
        assertEquals(Arrays.asList("12002", "12137", "12951"), numbers(list));
        sort(parent, R.id.durationText);
        // Shortest duration first puts 12002 ahead of 12137, which matches neither arrival order,
        // and the sort label follows the choice.
        assertEquals(Arrays.asList("12951", "12002", "12137"), numbers(list));
        assertEquals(activity.getString(R.string.shortest_first), parent.sortedInfo.getText().toString());
    }

    private List<String> rows(StationSearch search) {
        // Flattens the result rows: a visible heading becomes '# ' plus its text, a row showing
        // the nearByStations view becomes '?', and any other row its station code.
        RecyclerView rows = (RecyclerView) search.floatingSearchView.getChildAt(1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View line = row(rows, i);
            shown.add(line.findViewById(R.id.heading).getVisibility() == View.VISIBLE ? "# " + text(line, R.id.heading)
                    : line.findViewById(R.id.nearByStations).getVisibility() == View.VISIBLE ? "?" : text(line, R.id.text_Code));
        }
        return shown;
    }

    @Test
    public void stationSearchOffersNearbyRecentAndPopularStations() throws Exception {
        start();
        // Location permissions are granted before the search screen asks for nearby stations.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fix near Agra, stamped with the current time, is fed to the shadow LocationManager
        // below.
        Location agra = new Location(LocationManager.GPS_PROVIDER);
        agra.setLatitude(27.16);
        agra.setLongitude(77.99);
        agra.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(agra);
        MainFragment home = (MainFragment) top().getChildFragmentManager().findFragmentById(R.id.mainFragment);
        click(row(home.recyclerView, 0));
        AppStart.await(() -> top() instanceof TrainBetweenStation && top().isResumed());
        TrainBetweenStation form = (TrainBetweenStation) top();

        click(form.sourceContainer);
        AppStart.await(() -> top() instanceof StationSearch && top().isResumed());
        StationSearch search = (StationSearch) top();
        // Waits for both lists, and for the first nearby entry to no longer have getNearByStation
        // set.
        AppStart.await(() -> search.nearbyStations != null && search.savedStations != null && !search.nearbyStations.get(0).getNearByStation);
        List<String> shown = rows(search);
        // Nearby AGC then MTJ under one heading, then the popular stations; only the first six
        // rows are checked.
        assertEquals(Arrays.asList("# Nearby stations", "AGC", "MTJ", "# Popular stations", "NDLS", "CSMT"), shown.subList(0, 6));
        // Row 2 is MTJ, after the heading and AGC.
        click(row((RecyclerView) search.floatingSearchView.getChildAt(1), 2).findViewById(R.id.text));
        AppStart.await(() -> top() == form && form.isResumed());
        assertEquals("MTJ", form.fromStation.StationCode);

        // on the next visit the picked station is recent, and each list has its heading once
        click(form.destinationContainer);
        AppStart.await(() -> top() instanceof StationSearch && top().isResumed());
        StationSearch again = (StationSearch) top();
        AppStart.await(() -> again.nearbyStations != null && again.savedStations != null && !again.nearbyStations.get(0).getNearByStation);
        shown = rows(again);
        // A recent searches section with the MTJ just picked now sits between the nearby and
        // popular sections.
        assertEquals(Arrays.asList("# Nearby stations", "AGC", "MTJ", "# Recent searches", "MTJ", "# Popular stations", "NDLS"), shown.subList(0, 7));
        // Three headings in the whole list, none repeated on the second visit.
        assertEquals(3, shown.stream().filter(line -> line.startsWith("#")).count());
        // the headings go on the screen's copies, the activity's cached lists stay without them
        assertTrue(activity.popularStations.stream().allMatch(station -> station.heading == null));
        assertTrue(activity.nearbyStations.stream().allMatch(station -> station.heading == null));
    }

    /** The form opens again with the stations where the last swap left them, an empty side staying empty. */
    @Test
    public void swappedStationsAreKeptForTheNextVisit() throws Exception {
        start();
        MainFragment home = (MainFragment) top().getChildFragmentManager().findFragmentById(R.id.mainFragment);
        click(row(home.recyclerView, 0));
        AppStart.await(() -> top() instanceof TrainBetweenStation && top().isResumed());
        TrainBetweenStation form = (TrainBetweenStation) top();
        pickStation(form.sourceContainer, "mathura", "MTJ");
        AppStart.await(() -> top() == form && form.isResumed());
        // The first swap moves MTJ to the destination and empties the source; the second moves it
        // back and leaves the destination empty.
        click(form.rootView.findViewById(R.id.switchStation));
        click(form.rootView.findViewById(R.id.switchStation));

        // Going back leaves this form for the home screen.
        activity.onBackPressed();
        AppStart.await(() -> !(top() instanceof TrainBetweenStation));
        home = (MainFragment) top().getChildFragmentManager().findFragmentById(R.id.mainFragment);
        click(row(home.recyclerView, 0));
        // Waits for a new form instance, not the old one, before checking what it restored.
        AppStart.await(() -> top() instanceof TrainBetweenStation && top() != form && top().isResumed());
        TrainBetweenStation again = (TrainBetweenStation) top();
        assertEquals("MTJ", again.fromStation.StationCode);
        assertNull(again.toStation);
    }
}
