/*
 * Exercises the PNR screens from the home tile through MainActivity, against the server and
 * history database that AppStart sets up. Tests seed PnrHistory rows before opening the form, or
 * before the app starts, so the list and the periodic run find them. Screens are driven by exact
 * on-screen texts and view ids, with waits until the fragment on top is in the expected state.
 * Pushes go straight to the messaging service with a chosen server time, which moves its sense of
 * now. Notifications are then read back per channel.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.click;
import static com.syvanex.indianrailways.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syvanex.indianrailways.AppStart.await;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.fragments.CoachDetail;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.fragments.PNRForm;
import com.syvanex.indianrailways.fragments.PNRResult;
import com.syvanex.indianrailways.fragments.RefundDetail;
import com.syvanex.indianrailways.fragments.RouteBase;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import g4.y_2;

/** PNR status: the jobs from the home tile, the history list, pushes and reminders. */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {

    @After
    public void tearDown() throws Exception {
        AppStart.finish();
    }

    /** The clickable view holding a text on screen. */
    static View withText(View root, String text) {
        // Matches whole text only, unlike substring matching. Hidden views never match, because
        // isShown covers the view and all its ancestors.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            // The walk up stops at the topmost View, so with no clickable ancestor it returns that
            // root instead of failing.
            View view = root;
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static PNRForm openForm(MainActivity activity) throws InterruptedException {
        // The label comes from the string resource, so the lookup follows the app's own text.
        click(withText(activity.getWindow().getDecorView(), activity.getString(R.string.pnr_status)));
        await(() -> top(activity) instanceof PNRForm && top(activity).getView() != null);
        return (PNRForm) top(activity);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one was dismissed. A shown one must have the
        // standard message view.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** A history row as a lookup saves it, fetched some minutes ago. */
    static PnrHistory saved(String pnrNumber, long minutesAgo) throws Exception {
        PnrHistory history = new PnrHistory();
        history.PnrNumber = pnrNumber;
        // Stores the server's real answer, parsed as the app would, so the row looks like one
        // saved by a lookup.
        history.pnrModel = new Gson().fromJson(MyApplication.getClient().fetchPnrStatus(pnrNumber).second, PnrModel.class);
        // Example: minutesAgo of 60 stamps the fetch an hour back, older than a 30-minute push
        // interval, so a push treats it as due.
        history.pnrModel.modified = new Date(System.currentTimeMillis() - minutesAgo * 60000);
        history.save();
        return history;
    }

    /** A history row of a trip departing some minutes from now (negative: in the past). */
    static PnrHistory trip(String pnrNumber, long minutesAhead) {
        // Carries only number, train and departure, with no passengers, which is enough for list
        // ordering and reminders.
        PnrHistory history = new PnrHistory();
        history.PnrNumber = pnrNumber;
        history.pnrModel = new PnrModel();
        history.pnrModel.PnrNumber = pnrNumber;
        history.pnrModel.TrainNumber = "12951";
        history.pnrModel.DepartureDate = new Date(System.currentTimeMillis() + minutesAhead * 60000);
        history.save();
        return history;
    }

    static List<String> rows(PNRForm form) {
        List<String> numbers = new ArrayList<>();
        // A row that starts a section gets its heading appended after a space, for example "4 "
        // followed by the previous-trips label.
        for (PnrHistory history : form.presenter.items) numbers.add(history.PnrNumber + (history.heading != null ? " " + history.heading : ""));
        return numbers;
    }

    static View row(PNRForm form, int position, int id) {
        // Null until the row has been laid out, so callers wait for the list before reaching into
        // a row.
        RecyclerView.ViewHolder holder = form.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion work the positive button posts, so the list and database have changed
        // on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PNRResult openResult(MainActivity activity, PNRForm form, int position) throws InterruptedException {
        click(row(form, position, R.id.container));
        await(() -> top(activity) instanceof PNRResult && top(activity).getView() != null);
        return (PNRResult) top(activity);
    }

    /** The notifications posted on a channel (status changes on the default one, trip reminders on theirs). */
    static List<Notification> notifications(int channel) {
        NotificationManager manager = (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Channel ids are string resources, so the name is resolved before comparing.
            if (MyApplication.appContext.getString(channel).equals(notification.getChannelId())) posted.add(notification);
        }
        return posted;
    }

    /** Delivers a check_pnr_status push as the messaging service gets it. */
    static void push(String minutes, Date serverTime) {
        Bundle message = new Bundle();
        message.putString("check_pnr_status", minutes);
        // Server time carries microseconds and a colon-style zone offset; Locale.UK keeps the
        // digits and separators as ASCII.
        message.putString("server_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK).format(serverTime));
        message.putString("from", "server");
        Robolectric.setupService(MyFirebaseMessagingService.class).d(new y_2(message));
    }

    @Test
    public void tileOpensFormAndLookupShowsPassengersWithPredictions() throws Exception {
        MainActivity activity = AppStart.start();
        PNRForm form = openForm(activity);

        // Eight digits are refused before any request; the later ten-digit number is accepted.
        form.pnrNumber.setText("24000007");
        click(form.getView().findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.enter_valid_pnr), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        form.pnrNumber.setText("2400000007");
        click(form.getView().findViewById(R.id.submit));
        // Waiting for predictions ensures the per-passenger chances have loaded before they are
        // checked.
        await(() -> top(activity) instanceof PNRResult && ((PNRResult) top(activity)).predictions != null);
        PNRResult result = (PNRResult) top(activity);
        // Lets the booking list bind its rows before the counts and texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12951 WESTERN NIGHT MAIL", result.trainNumber.getText().toString());
        assertEquals("Chart Not Prepared", result.charStatus.getText().toString());
        assertEquals(8, result.bookingRecyclerView.getAdapter().getItemCount());
        // places of the later bookings in the run: RAC 4..8, then WL 1..3; only the waitlisted get a chance
        for (PnrModel.Passenger passenger : result.pnrModel.passengers) {
            // The status string is the assertion message, so a failure names the passenger whose
            // prediction is wrong.
            assertEquals(passenger.CurrentStatus, passenger.CurrentStatus.startsWith("WL"), passenger.predictionModel != null);
        }
        assertNotNull(PnrHistory.getPnrModelFromNumber("2400000007"));
    }

    @Test
    public void crossIconClearsTheNumber() throws Exception {
        PNRForm form = openForm(AppStart.start());
        form.pnrNumber.setText("2400000007");
        // Last pixel inside the right padding, where the clear icon sits; the touch is at half the
        // height.
        int x = form.pnrNumber.getWidth() - form.pnrNumber.getPaddingRight() - 1;
        form.pnrNumber.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, form.pnrNumber.getHeight() / 2f, 0));
        assertEquals("", form.pnrNumber.getText().toString());
    }

    @Test
    public void refreshMenuShowsTheNewStatus() throws Exception {
        MainActivity activity = AppStart.start();
        saved("2400000007", 0);
        PNRForm form = openForm(activity);
        await(() -> form.presenter != null);
        PNRResult result = openResult(activity, form, 0);
        // Cancelling an earlier booking frees places, so a refresh must bring a changed status.
        AppStart.server.cancelBooking("2400000004");
        shadowOf(activity).clickMenuItem(R.id.refreshPnr);
        // The same result instance must stay on top and show the new first-passenger status.
        await(() -> top(activity) == result && "RAC/1".equals(result.pnrModel.passengers.get(0).CurrentStatus));
        await(() -> result.bookingRecyclerView.findViewHolderForAdapterPosition(0) != null);
        TextView current = result.bookingRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.currentStatus);
        assertEquals("RAC/1", current.getText().toString());
    }

    @Test
    public void unknownPnrShowsTheServiceMessageAndSavesNothing() throws Exception {
        MainActivity activity = AppStart.start();
        PNRForm form = openForm(activity);
        form.pnrNumber.setText("9999999999");
        click(form.getView().findViewById(R.id.submit));
        await(() -> "PNR 9999999999 is not valid".equals(dialogMessage()));
        assertTrue(top(activity) instanceof PNRForm);
        // A failed lookup must leave the history table empty.
        assertEquals(0, new Select().from(PnrHistory.class).count());
    }

    @Test
    public void historyReopensDeletesWithConfirmAndClears() throws Exception {
        MainActivity activity = AppStart.start();
        saved("2400000001", 0);
        saved("2400000006", 0);
        PNRForm form = openForm(activity);
        await(() -> form.presenter != null);
        assertEquals(View.VISIBLE, form.clearAll.getVisibility());

        // departing tomorrow comes before the one in three days
        assertEquals("2400000006", openResult(activity, form, 0).pnrModel.PnrNumber);
        // Going back makes a new form view, so the list is read again through that view's holders.
        activity.onBackPressed();
        PNRForm again = (PNRForm) top(activity);
        await(() -> again.getView() != null && again.recyclerView.findViewHolderForAdapterPosition(0) != null);

        click(row(again, 0, R.id.deletePnr));
        assertEquals(activity.getString(R.string.delete_for_sure), dialogMessage());
        confirm();
        // Only the deleted row leaves the list, and its saved model is gone from the database too.
        assertEquals(List.of("2400000001"), rows(again));
        assertNull(PnrHistory.getPnrModelFromNumber("2400000006"));

        click(again.clearAll);
        confirm();
        // Clearing empties the list and the table, and hides the clear button that showed while
        // rows existed.
        await(() -> again.presenter.items.isEmpty());
        assertEquals(View.GONE, again.clearAll.getVisibility());
        assertEquals(0, new Select().from(PnrHistory.class).count());
    }

    /** Trips that left more than a day ago follow the others, latest first, the first under a heading. */
    @Test
    public void previousTripsFollowUpcomingOnesUnderAHeading() throws Exception {
        MainActivity activity = AppStart.start();
        // Departures relative to now: 1 at minus three days, 2 at plus ten hours, 3 at minus ten
        // hours, 4 at minus two days, 5 at plus one hour.
        trip("1", -3 * 1440);
        trip("2", 600);
        trip("3", -600);
        trip("4", -2 * 1440);
        trip("5", 60);
        PNRForm form = openForm(activity);
        await(() -> form.presenter != null);
        String heading = activity.getString(R.string.previous_trips);
        // Trip 3 left under a day ago, so it stays upcoming. Upcoming trips run earliest first: 3,
        // 5, 2. Previous trips run latest first: 4 under the heading, then 1.
        assertEquals(List.of("3", "5", "2", "4 " + heading, "1"), rows(form));
    }

    /** A saved number whose status was never fetched is fetched when its row shows. */
    @Test
    public void rowWithoutDataFetchesItsStatus() throws Exception {
        MainActivity activity = AppStart.start();
        // A row with only a number, saved with no model, as before any fetch.
        PnrHistory bare = new PnrHistory();
        bare.PnrNumber = "2400000005";
        bare.save();
        PNRForm form = openForm(activity);
        await(() -> PnrHistory.getPnrModelFromNumber("2400000005") != null);
        await(() -> "12951 WESTERN NIGHT MAIL".contentEquals(((TextView) row(form, 0, R.id.trainNumberName)).getText()));
        // The row's spinner hides once its fetched status is bound.
        assertEquals(View.GONE, row(form, 0, R.id.progressBar).getVisibility());
    }

    @Test
    public void cancelCardOpensRefundDetail() throws Exception {
        MainActivity activity = AppStart.start();
        saved("2400000007", 0);
        PNRForm form = openForm(activity);
        await(() -> form.presenter != null);
        PNRResult result = openResult(activity, form, 0);
        // The card is tagged once its cancellation figures are ready, so the text is read only
        // after that.
        await(() -> result.cancelCard.getTag() != null);
        // all eight wait (RAC or WL): before the last half hour only the clerk charge of 8 x 60
        assertTrue(result.cancellation.getText().toString(), result.cancellation.getText().toString().contains("480"));
        assertEquals("SL", result.travelClass.getText().toString());
        click(result.getView().findViewById(R.id.cancelContainer));
        await(() -> top(activity) instanceof RefundDetail && top(activity).getView() != null);
        RecyclerView slabs = ((RefundDetail) top(activity)).recyclerView;
        // Two slabs: the refund before the last half hour, and none after.
        assertEquals(2, slabs.getAdapter().getItemCount());
        // the fare of 8 x 801 less the charge: 480 until the last half hour, then all of it
        assertEquals("₹ 5928", ((TextView) slabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refund)).getText().toString());
        assertEquals("No refund", ((TextView) slabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.refundLabel)).getText().toString());
    }

    /** The result's links open the coach, route and live screens of the booking's train. */
    @Test
    public void resultHandsOverToCoachRouteAndLiveScreens() throws Exception {
        MainActivity activity = AppStart.start();
        saved("2400000001", 0);
        PNRForm form = openForm(activity);
        await(() -> form.presenter != null);
        PNRResult result = openResult(activity, form, 0);
        click(result.getView().findViewById(R.id.coachPositionContainer));
        await(() -> top(activity) instanceof CoachDetail);
        activity.onBackPressed();
        // Back returns to the same result instance, whose view is rebuilt before the next link can
        // be clicked.
        await(() -> top(activity) == result && result.getView() != null);
        click(result.getView().findViewById(R.id.getRoute));
        await(() -> top(activity) instanceof RouteBase);
        activity.onBackPressed();
        await(() -> top(activity) == result && result.getView() != null);
        click(result.getView().findViewById(R.id.liveStatus));
        await(() -> top(activity) instanceof LiveTrainOptimized);
    }

    @Test
    public void statusChangePushNotifiesAndItsTapOpensTheResult() throws Exception {
        MainActivity activity = AppStart.start();
        // Fetched 60 minutes ago, past the push's 30-minute interval, so the push re-fetches it.
        saved("2400000007", 60);
        // an earlier booking of the run is cancelled: its three places go to the later ones
        AppStart.server.cancelBooking("2400000004");
        push("30", new Date());

        Notification notification = notifications(R.string.default_notification_channel_id).get(0);
        assertEquals("PNR: 2400000007 " + activity.getString(R.string.status_change), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("RAC/1", PnrHistory.getPnrModelFromNumber("2400000007").passengers.get(0).CurrentStatus);

        // The intent inside the notification's pending intent is what a tap would deliver to the
        // running activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        activity.onNewIntent(tap);
        await(() -> top(activity) instanceof PNRResult && top(activity).getView() != null);
        PNRResult result = (PNRResult) top(activity);
        assertEquals("2400000007", result.pnrModel.PnrNumber);
        assertEquals("RAC/1", result.pnrModel.passengers.get(0).CurrentStatus);
    }

    /**
     * A push re-fetches only waiting PNRs not refreshed within its interval, and notifies only when a
     * passenger's status moved.
     */
    @Test
    public void pushNotifiesOnlyWhenAWaitingStatusMoves() throws Exception {
        AppStart.start();
        saved("2400000007", 60);
        saved("2400000001", 60);
        // The confirmed PNR's fetch time must not change, proving it is skipped.
        Date confirmedFetched = PnrHistory.getPnrModelFromNumber("2400000001").modified;

        // The first push re-fetches the waiting PNR, but nothing has moved yet, so there is no
        // notification.
        push("30", new Date());
        assertTrue(notifications(R.string.default_notification_channel_id).isEmpty());
        Date refreshed = PnrHistory.getPnrModelFromNumber("2400000007").modified;
        assertTrue(refreshed.getTime() > System.currentTimeMillis() - 60000);
        assertEquals(confirmedFetched, PnrHistory.getPnrModelFromNumber("2400000001").modified);

        AppStart.server.cancelBooking("2400000004");
        // Places have moved, but the PNR was fetched moments ago, inside the 30 minutes, so it is
        // not re-fetched.
        push("30", new Date());
        assertTrue(notifications(R.string.default_notification_channel_id).isEmpty());
        // Server time 31 minutes ahead makes that fetch older than the interval, so it is
        // re-fetched and the moved status notifies once.
        push("30", new Date(System.currentTimeMillis() + 31 * 60000));
        assertEquals(1, notifications(R.string.default_notification_channel_id).size());
    }

    /** The periodic run reminds of trips 5 h and 2 h ahead, once each. */
    @Test
    public void periodicRunRemindsOfTripsFiveAndTwoHoursAhead() throws Exception {
        // Seeded before the app starts, so its first periodic run sees them. Trip 1 is five hours
        // out and trip 2 two hours out. Trip 3, at three and a half hours, is due for neither.
        trip("1", 300);
        trip("2", 120);
        trip("3", 210);
        // At 290 minutes it is near five hours but already flagged, so it is not reminded again,
        // leaving two reminders.
        PnrHistory reminded = trip("4", 290);
        reminded.FiverHourReminder = true;
        reminded.save();
        AppStart.start();
        await(() -> notifications(R.string.pnr_trip_reminder_channel_id).size() == 2);
        PnrHistory five = new Select().from(PnrHistory.class).where("PnrNumber=?", "1").executeSingle();
        PnrHistory two = new Select().from(PnrHistory.class).where("PnrNumber=?", "2").executeSingle();
        // Each reminder sets only its own flag in the saved row.
        assertTrue(five.FiverHourReminder && !five.TwoHourReminder);
        assertTrue(two.TwoHourReminder && !two.FiverHourReminder);
    }
}
