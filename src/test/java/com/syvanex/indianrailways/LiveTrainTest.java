package com.syvanex.indianrailways;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.fragments.SpotTrainTab;
import com.syvanex.indianrailways.models.LiveListModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.live.RouteGeoCell;
import app.live.SaveLiveOfflineTask;
import app.live.TrainHelperUtils;
import app.live.TrainTracker;
import host.RailServer;

/** Live train status (issue 6) through the app's own code, against the replacement railway server. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrainTest {
    private RailServer server;

    private BaseActivity start() throws Exception {
        server = RailServer.start(new File("target/railsync"));
        MyApplication.client = null;
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        return activity;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        TrainTracker.instance.train = null;
        TrainHelperUtils.deleteDatabases();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Fragment top(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * A train of the recent list opens its live route; choosing yesterday's start shows that run as the
     * service places it from its timetable and the clock.
     */
    @Test
    public void recentTrainOpensItsLiveRouteForTheChosenStart() throws Exception {
        BaseActivity activity = start();
        new SaveLiveOfflineTask("12951", "WESTERN NIGHT MAIL").run();
        BaseActivity.replaceFragment(activity, new SpotTrainTab(), false);
        await(() -> top(activity) instanceof SpotTrainTab && ((SpotTrainTab) top(activity)).recyclerView.getChildCount() > 0);

        ((SpotTrainTab) top(activity)).recyclerView.getChildAt(0).performClick();
        await(() -> top(activity) instanceof LiveTrainOptimized && ((LiveTrainOptimized) top(activity)).adapter != null);
        LiveTrainOptimized live = (LiveTrainOptimized) top(activity);
        assertEquals("12951", live.liveTrain.TrainNumber);

        live.getView().findViewById(R.id.dateChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesterday).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String key = live.dateKey(yesterday.getTime());
        await(() -> live.modelsByDate.get(key) != null && live.adapter.model == live.modelsByDate.get(key));

        LiveListModel model = live.adapter.model;
        assertEquals(key, live.dateKey(live.currentDate));
        assertNotNull(model.curStn);
        LiveListModel.LiveRoute next = model.getNextStop();
        assertEquals(next != null ? next.StationName : model.curStn.StationName, live.nextStation.getText().toString());
    }

    /** In device mode the train is placed at the station whose surroundings hold the fix; stops before it are passed. */
    @Test
    public void trackerPlacesTheTrainAtTheStationItIsNear() throws Exception {
        start();
        TrainTracker tracker = TrainTracker.create();
        tracker.journeyDate = new Date();
        tracker.loadTrain(TrainHelperUtils.getLiveTrainModel("12137"));
        Location nearKalyan = new Location("gps");
        nearKalyan.setLatitude(19.2365);
        nearKalyan.setLongitude(73.1302);

        Pair<List<RouteGeoCell>, RouteGeoCell> match = tracker.matchStops(nearKalyan);
        LiveListModel placed = tracker.buildLiveModel(match, nearKalyan, null);

        assertEquals("KYN", placed.curStn.StationCode);
        assertFalse(placed.curStn.dep);
        assertTrue(placed.intermediateRouteMap.get("TNA").first.dep);
        assertFalse(placed.intermediateRouteMap.get("NK").first.arr);
    }

    /** Of two models for one date, a newer or further one from the running-status source replaces the cached one. */
    @Test
    public void betterModelReplacesTheCachedOne() {
        LiveTrainOptimized screen = new LiveTrainOptimized();
        Date date = new Date();
        LiveListModel cached = model(LiveTrainOptimized.ModelSource.OTHER, 5, 1000);
        assertEquals(null, LiveTrainOptimized.pickBetterModel(screen, cached, date));
        LiveTrainOptimized.cacheModel(screen, date, cached);

        // a crowd report behind the cached station does not win, even when newer
        assertSame(cached, LiveTrainOptimized.pickBetterModel(screen, model(LiveTrainOptimized.ModelSource.USER_LOCATION, 4, 2000), date));
        // the running-status source wins when it is further on, even when older
        LiveListModel further = model(LiveTrainOptimized.ModelSource.NTES, 6, 500);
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
