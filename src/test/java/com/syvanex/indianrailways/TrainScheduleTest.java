/*
 * Walks the app's train screens from the start grid: train schedule and route, search history,
 * coach position, PNR-driven coach detail and seat maps. A fresh activity is started before each
 * test and finished after it. shown polls the fragment in R.id.frameLayout until it has the wanted
 * class and a view, and child picks nested fragments from a child manager. row forces a
 * RecyclerView to measure and lay out, then matches a row by the exact visible texts it holds;
 * tapRow and tapTile click those rows. The last two seat map tests run the seat map load task
 * directly, without any screen flow.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.CoachAdapter;
import com.syvanex.indianrailways.fragments.CoachDetail;
import com.syvanex.indianrailways.fragments.CoachPosition;
import com.syvanex.indianrailways.fragments.FirstScreen;
import com.syvanex.indianrailways.fragments.MainFragment;
import com.syvanex.indianrailways.fragments.OfflineFeatures;
import com.syvanex.indianrailways.fragments.PNRForm;
import com.syvanex.indianrailways.fragments.PNRResult;
import com.syvanex.indianrailways.fragments.RouteBase;
import com.syvanex.indianrailways.fragments.RouteList;
import com.syvanex.indianrailways.fragments.RouteMap;
import com.syvanex.indianrailways.fragments.SeatMap;
import com.syvanex.indianrailways.fragments.SeatMapLoadTask;
import com.syvanex.indianrailways.fragments.SeatMapView;
import com.syvanex.indianrailways.fragments.TrainSchedule;
import com.syvanex.indianrailways.fragments.TrainSearch;
import com.syvanex.indianrailways.models.Coaches;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * Train search, schedule and route, coach position, coach detail and seat map, from the
 * app's start through its screens against the replacement railway server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainScheduleTest {
    /**
     * Set by start before every test and read by shown, tapTile and the string lookups.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppStart.start();
    }

    @After
    public void tearDown() throws Exception {
        AppStart.finish();
    }

    /** The fragment shown in the activity's frame, once it is of the given class. */
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // Waits until both hold: the frame's fragment has the type, and its view exists. Callers
        // can then read its views at once.
        awaitTicking(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout))
                && activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
    }

    /**
     * Returns the first fragment of the type in the manager, visible or not, or null; it does not
     * wait.
     */
    private static <T extends Fragment> T child(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Taps the tile with the given label in one of FirstScreen's grids. */
    private void tapTile(Class<? extends Fragment> grid, int label) throws InterruptedException {
        // FirstScreen hosts its grids, MainFragment and OfflineFeatures, as child fragments. The
        // tile label comes from a string resource resolved through the activity.
        FirstScreen firstScreen = shown(FirstScreen.class);
        Fragment tiles = child(firstScreen.getChildFragmentManager(), grid);
        tapRow(tiles.getView().findViewById(R.id.recyclerView), activity.getString(label));
    }

    /** Taps the row of a list that shows the given text. */
    private static void tapRow(RecyclerView list, String text) throws InterruptedException {
        // row is called again after the wait because the lambda's result is not kept.
        awaitTicking(() -> row(list, text) != null);
        row(list, text).performClick();
    }

    private static View row(RecyclerView list, String text) {
        // Tests have no real window pass, so the list is laid out by hand at 1080 px wide and at
        // most 20000 px tall. Rows beyond that height are not laid out and so cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching compares whole strings, not substrings: "12951" matches only a TextView
            // whose text is exactly 12951.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Collects texts depth-first. A group that is not VISIBLE hides its whole subtree, so hidden
     * rows or labels never match.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first RecyclerView found depth-first, which pickTrain uses to reach the
     * suggestion list inside the floating search view.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView list = list(((ViewGroup) root).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Picks a train in TrainSearch by typing text and tapping the row "number name". */
    private void pickTrain(String text, String number) throws InterruptedException {
        TrainSearch search = shown(TrainSearch.class);
        search.floatingSearchView.setText(text);
        tapRow(list(search.floatingSearchView), number);
    }

    /**
     * Train schedule tile -> TrainSearch by number -> the route list and map of RouteBase with each
     * halt's day and distance; the schedule is kept and opens again with the server gone.
     */
    @Test
    public void scheduleShowsTheRouteAndOpensAgainOffline() throws Exception {
        tapTile(MainFragment.class, R.string.train_schedule);
        TrainSchedule schedule = shown(TrainSchedule.class);
        // The station container opens TrainSearch. The prefix 1295 is typed and the row showing
        // 12951 is tapped.
        schedule.stationContainer.performClick();
        pickTrain("1295", "12951");
        assertEquals("12951", shown(TrainSchedule.class).train.TrainNumber);
        schedule.rootView.findViewById(R.id.submit).performClick();

        RouteBase route = shown(RouteBase.class);
        // Both tab fragments must exist before the route list is read.
        awaitTicking(() -> child(route.getChildFragmentManager(), RouteList.class) != null
                && child(route.getChildFragmentManager(), RouteMap.class) != null);
        assertEquals(2, route.tabLayout.getTabCount());
        RecyclerView halts = child(route.getChildFragmentManager(), RouteList.class).recyclerView;
        // the night mail reaches Ratlam after midnight: day 2, 653 km from Mumbai Central
        List<String> ratlam = texts(row(halts, "RATLAM JUNCTION(RTM)"));
        // The row must show the arrival and departure times, the distance with the km string
        // resource, and the day number.
        assertTrue(ratlam.toString(), ratlam.containsAll(Arrays.asList("01:05", "01:08", "653 " + activity.getString(R.string.km), "2")));

        activity.onBackPressed();
        TrainSchedule again = shown(TrainSchedule.class);
        // With the server stopped and cleared, tapping the recent schedule must rebuild the route
        // of 7 halts from what was stored earlier.
        AppStart.server.stop();
        AppStart.server = null;
        tapRow(again.recyclerView, "12951  WESTERN NIGHT MAIL");
        assertEquals(7, shown(RouteBase.class).train.routes.size());
    }

    /** TrainSearch lists recent and popular trains under their headings and finds a train by name. */
    @Test
    public void trainSearchShowsRecentAndPopularTrainsAndFindsByName() throws Exception {
        // The coach position tile is used here because its station container opens TrainSearch.
        tapTile(OfflineFeatures.class, R.string.rake_coach_position);
        CoachPosition position = shown(CoachPosition.class);
        position.stationContainer.performClick();
        TrainSearch search = shown(TrainSearch.class);
        // Headings are items of the same list. On a first search the popular trains heading sits
        // at index 0.
        awaitTicking(() -> search.searchAdapter.trains.size() > 1);
        assertEquals(activity.getString(R.string.popular_trains), search.searchAdapter.trains.get(0).heading);
        // A search by name, "punjab", must produce a row for 12137.
        pickTrain("punjab", "12137");
        assertEquals("12137", shown(CoachPosition.class).selectedTrain.TrainNumber);

        // On the second opening the recent heading, the train just picked, and then the popular
        // heading come first, showing the earlier pick was recorded.
        position.stationContainer.performClick();
        TrainSearch next = shown(TrainSearch.class);
        awaitTicking(() -> next.searchAdapter.trains.size() > 2);
        assertEquals(activity.getString(R.string.recent_search), next.searchAdapter.trains.get(0).heading);
        assertEquals("12137", next.searchAdapter.trains.get(1).TrainNumber);
        assertEquals(activity.getString(R.string.popular_trains), next.searchAdapter.trains.get(2).heading);
    }

    /**
     * Coach position tile -> CoachDetail: the engine leads the coaches in the rake's order, the
     * first coach with a layout is chosen and its seat map loads from the atlas.
     */
    @Test
    public void coachPositionShowsTheRakeAndASeatMap() throws Exception {
        tapTile(OfflineFeatures.class, R.string.rake_coach_position);
        CoachPosition position = shown(CoachPosition.class);
        position.stationContainer.performClick();
        pickTrain("12951", "12951");
        shown(CoachPosition.class).rootView.findViewById(R.id.submit).performClick();

        CoachDetail detail = shown(CoachDetail.class);
        List<String> codes = new ArrayList<>();
        // Coach codes in the adapter's order: the engine must come first, then A1, B1 and S1 in
        // rake order.
        for (TrainRoute.Coach coach : detail.adapter.coaches) codes.add(coach.coach);
        assertEquals("EN", codes.get(0));
        assertTrue(codes.toString(), codes.indexOf("A1") < codes.indexOf("B1") && codes.indexOf("B1") < codes.indexOf("S1"));
        SeatMapView.SeatMapFragment page = seatMapPage(detail.getChildFragmentManager());
        // The chosen coach's layout must be loaded into the page's web view from the asset atlas.
        assertEquals("file:///android_asset/atlas/firstac_lhb.svg", shadowOf(page.photo_view).getLastLoadedUrl());
    }

    /**
     * PNR status -> coach position: the passengers' coach is chosen at their boarding station and
     * its seat map marks their berths.
     */
    @Test
    public void pnrCoachPositionShowsThePassengersCoachAndBerths() throws Exception {
        tapTile(MainFragment.class, R.string.pnr_status);
        PNRForm form = shown(PNRForm.class);
        // The PNR number is typed, the form submitted, and the coach position link on the result
        // screen opened.
        form.pnrNumber.setText("2400000005");
        form.getView().findViewById(R.id.submit).performClick();
        PNRResult result = shown(PNRResult.class);
        result.getView().findViewById(R.id.coachPositionContainer).performClick();

        CoachDetail detail = shown(CoachDetail.class);
        // The station spinner must be preset to the passengers' boarding station.
        assertEquals("VADODARA JUNCTION (BRC)", detail.stationSpinner.getSelectedItem());
        // The wait lasts until the selection moves past index 0, where the engine sits, and the
        // selected coach must be B1.
        awaitTicking(() -> detail.adapter.selectedPosition > 0);
        assertEquals("B1", detail.adapter.coaches.get(detail.adapter.selectedPosition).coach);
        SeatMapView.SeatMapFragment page = seatMapPage(detail.getChildFragmentManager());
        assertEquals("file:///android_asset/atlas/thirdac_lhb.svg", shadowOf(page.photo_view).getLastLoadedUrl());
        // The page's script must list berths 1 and 2 for highlighting.
        assertTrue(page.highlightScript, page.highlightScript.contains("var ids = \"1,2\""));
    }

    /**
     * SeatMapView sits under the given manager, and its SeatMapFragment page sits under
     * SeatMapView's own child manager. The wait also covers a URL being loaded, so callers see the
     * chosen layout.
     */
    private SeatMapView.SeatMapFragment seatMapPage(FragmentManager manager) throws InterruptedException {
        awaitTicking(() -> child(manager, SeatMapView.class) != null
                && child(child(manager, SeatMapView.class).getChildFragmentManager(), SeatMapView.SeatMapFragment.class) != null);
        SeatMapView.SeatMapFragment page = child(child(manager, SeatMapView.class).getChildFragmentManager(), SeatMapView.SeatMapFragment.class);
        awaitTicking(() -> shadowOf(page.photo_view).getLastLoadedUrl() != null);
        return page;
    }

    /** Seat map tile -> the coach classes by type -> the sleeper's ICF and LHB layouts in tabs. */
    @Test
    public void seatMapTileShowsACoachClassLayouts() throws Exception {
        tapTile(MainFragment.class, R.string.seat_map);
        SeatMap seatMap = shown(SeatMap.class);
        // Coach classes are grouped under heading rows; tapping Sleeper opens its layouts.
        assertNotNull(row(seatMap.recyclerView, "SLEEPER COACHES"));
        tapRow(seatMap.recyclerView, "Sleeper");

        SeatMapView view = shown(SeatMapView.class);
        assertEquals(View.VISIBLE, view.toolbar.getVisibility());
        assertEquals(2, view.tabLayout.getTabCount());
        assertEquals("LHB Coach", view.tabLayout.getTabAt(1).getText().toString());
        // Here SeatMapView is a top-level screen, so the activity's manager is searched rather
        // than a child manager.
        SeatMapView.SeatMapFragment page = seatMapPage(activity.getSupportFragmentManager());
        assertEquals("file:///android_asset/atlas/sleeper_icf.svg", shadowOf(page.photo_view).getLastLoadedUrl());
    }

    /** The seat map zooms the 720 px wide SVG to the screen width and marks the passengers' berths. */
    @Test
    public void seatMapZoomsToTheScreenAndScriptsTheBerths() throws Exception {
        // Builds a page by hand with no fragment transaction: an activity, the sleeper_lhb layout,
        // and passengers with berths "40", "", "12" and "RAC".
        SeatMapView.SeatMapFragment page = new SeatMapView.SeatMapFragment();
        page.activity = activity;
        page.subCoach = new Coaches.SubCoach("", "sleeper_lhb");
        page.pnrModel = new PnrModel();
        page.pnrModel.passengers = new ArrayList<>();
        for (String berth : new String[]{"40", "", "12", "RAC"}) {
            PnrModel.Passenger passenger = new PnrModel.Passenger();
            passenger.BerthNo = berth;
            page.pnrModel.passengers.add(passenger);
        }
        SeatMapLoadTask task = new SeatMapLoadTask(page);
        // The load step is run synchronously on the test thread.
        task.doInBackground2();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The zoom is a percentage that fits 720 px to the screen width. For example, a width of
        // 1080 gives 1080*100/720 = 150.
        assertEquals(width * 100.0 / 720, task.zoomScale, 0.001);
        // The expected list is "12,40": of the berths "40", "", "12" and "RAC", only the two
        // numbers remain, in ascending order.
        assertTrue(page.highlightScript.contains("var ids = \"12,40\"") && page.highlightScript.contains("#2473C7"));

        // Once a berthCallback is set, even an empty one, a second run must produce a script that
        // fills objdict.
        page.berthCallback = new CoachDetail.CoachCallback() {
        };
        task.doInBackground2();
        assertTrue(page.highlightScript.contains("objdict[ids[k].toString()] = stripText"));
    }

    /**
     * Coach position tile -> a train that reverses at Itarsi (the timetable says so): the coach strip
     * starts with the engine and keeps the rake's order; at a station after the reversal it shows the
     * coaches from the other end.
     */
    @Test
    public void coachOrderTurnsAtAReversal() throws Exception {
        tapTile(OfflineFeatures.class, R.string.rake_coach_position);
        shown(CoachPosition.class).stationContainer.performClick();
        pickTrain("12137", "12137");
        shown(CoachPosition.class).rootView.findViewById(R.id.submit).performClick();
        CoachDetail detail = shown(CoachDetail.class);
        Train train = detail.train;
        CoachAdapter adapter = detail.adapter;
        assertEquals("EN", adapter.coaches.get(0).coach);
        assertEquals("GEN", adapter.coaches.get(3).coach);

        // Finds the first halt with code ET. Spinner positions are taken to match route indices.
        int itarsi = 0;
        while (!train.routes.get(itarsi).StationCode.equals("ET")) itarsi++;
        detail.stationSpinner.setSelection(itarsi);
        // After the reversal the adapter switches to the same displayCoaches instance. The engine
        // stays first, followed by the rake from its other end: SLR numbered 1, then A1 at index
        // 3.
        awaitTicking(() -> adapter.coaches == detail.displayCoaches);
        assertEquals("EN", adapter.coaches.get(0).coach);
        assertEquals("1", adapter.coaches.get(1).number);
        assertEquals("SLR", adapter.coaches.get(1).coach);
        assertEquals("A1", adapter.coaches.get(3).coach);
        // Going back to the first station must restore the original coachList instance.
        detail.stationSpinner.setSelection(0);
        awaitTicking(() -> adapter.coaches == detail.coachList);
    }
}
