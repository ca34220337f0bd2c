/*
 * Robolectric tests of the app's background services and jobs, driven through AppStart and the
 * shadows of the platform's managers. Push messages are built by push and handed to
 * MyFirebaseMessagingService, and the posted notifications are read back by id through
 * notification. Settings, the web feature screens, the rate dialog and a fake update manager are
 * driven the same way. AppStart's await and idle let asynchronous work and the main looper settle
 * before each assertion, and tearDown calls AppStart.finish() after every test.
 */
package com.syvanex.indianrailways;

import static com.syvanex.indianrailways.AppStart.await;
import static com.syvanex.indianrailways.AppStart.idle;
import static com.syvanex.indianrailways.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.messaging.FirebaseMessaging;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.activities.PlayGameWithFeatures;
import com.syvanex.indianrailways.fragments.FirstScreen;
import com.syvanex.indianrailways.fragments.NotificationSetting;
import com.syvanex.indianrailways.models.User;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.RatePrefs;
import com.syvanex.indianrailways.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import g4.y_2;

/** Pushes, notification settings, web features, the rate prompt and the in-app update. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    /**
     * The Robolectric application, used for string resources, system services and lookups through
     * User.getMe.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including jokePushNotifiesUnderItsLabel, which never calls
        // AppStart.start().
        AppStart.finish();
    }

    /**
     * Builds a message from alternating key and value arguments, so callers must pass an even
     * count. For example, push("joke", "1", "id", "3") yields a Bundle of joke=1 and id=3. Each
     * call sets up a fresh service instance and passes it the Bundle wrapped in y_2.
     */
    private void push(String... keyValues) {
        Bundle message = new Bundle();
        // Steps by two: keyValues[i] is a key and keyValues[i + 1] is its value.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.putString(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).d(new y_2(message));
    }

    /**
     * Returns the notification posted under id, or null when none was posted;
     * jokePushNotifiesUnderItsLabel relies on that null.
     */
    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void pushTokenIsRegisteredWithTheServiceAndKept() throws Exception {
        AppStart.start();
        // Waits until the locally stored user's token equals the token returned by
        // FirebaseMessaging.c().token().
        await(() -> FirebaseMessaging.c().token().equals(User.getMe(app).token));
        long id = User.getMe(app).id;
        // A nonzero id must exist before the refresh, so that the later equality shows the id was
        // kept and is not just two zeros matching.
        assertTrue(id != 0);
        // a refreshed token goes up under the same user
        Robolectric.setupService(MyFirebaseMessagingService.class).e("refreshed-token");
        await(() -> "refreshed-token".equals(User.getMe(app).token));
        // The id is unchanged after the refresh, so the new token updated the existing user rather
        // than creating another.
        assertEquals(id, User.getMe(app).id);
    }

    @Test
    public void motivationalPushNotifiesAndItsTapOpensTheApp() throws Exception {
        MainActivity main = AppStart.start();
        // The message carries quote id 7, which gives the notification id 107 expected below.
        push("motivational", "1", "id", "7", "Quote", "Travel light.", "QuoteAuthor", "A. Guard", "from", "/topics/MotivationalQuote");
        // id 100 + quote id, on the motivational channel
        Notification quote = notification(107);
        assertEquals(app.getString(R.string.motivational_channel_id), quote.getChannelId());
        assertEquals(app.getString(R.string.motivational_quote), shadowOf(quote).getContentTitle());
        // The expected body is the quote, a newline, "--", then the localized "by" string and the
        // author, all inside quotes.
        assertEquals("Travel light.\n--\"" + app.getString(R.string.by) + " A. Guard\"", shadowOf(quote).getContentText());

        // The saved intent of the content PendingIntent is what a tap on the notification would
        // launch.
        Intent tap = shadowOf(quote.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(MyFirebaseMessagingService.NotificationAction.MOTIVATIONAL_QUOTE, tap.getSerializableExtra("NotificationAction"));
        // MainActivity is singleTop: the tap reaches the running one
        main.onNewIntent(tap);
        idle();
        // Handling the MOTIVATIONAL_QUOTE action leaves FirstScreen as the top fragment.
        assertTrue(top(main) instanceof FirstScreen);
    }

    @Test
    public void jokePushNotifiesUnderItsLabel() {
        push("joke", "1", "id", "3", "NotificationLabel", "A joke for the journey");
        // id 500 + joke id, on the joke channel
        Notification joke = notification(503);
        assertEquals(app.getString(R.string.joke_channel_id), joke.getChannelId());
        assertEquals("A joke for the journey", shadowOf(joke).getContentTitle());
        // without a label there is nothing to show
        push("joke", "1", "id", "4");
        // Label-less joke id 4 would have been 504; nothing is posted there.
        assertNull(notification(504));
    }

    @Test
    public void notificationSettingTurnsQuotesAndJokesOffAndOn() throws Exception {
        MainActivity main = AppStart.start();
        ((FirstScreen) top(main)).nav_view.getMenu().performIdentifierAction(R.id.notification_setting, 0);
        idle();
        NotificationSetting setting = (NotificationSetting) top(main);
        // Quotes start switched on.
        assertTrue(setting.motivationSwitch.isChecked());
        // The first pass turns both switches off and expects no notifications; the second turns
        // them on and expects both. Ids 108 and 509 follow the 100 + id and 500 + id rules.
        // Because nothing is posted in the off pass, a notification found in the on pass was
        // posted by that pass.
        for (boolean on : new boolean[]{false, true}) {
            setting.motivationSwitch.setChecked(on);
            setting.jokeSwitch.setChecked(on);
            push("motivational", "1", "id", "8", "Quote", "Mind the gap.");
            push("joke", "1", "id", "9", "NotificationLabel", "Another joke");
            assertEquals(on, notification(108) != null);
            assertEquals(on, notification(509) != null);
        }
    }

    @Test
    public void eachWebFeatureLoadsItsOwnUrl() throws Exception {
        AppStart.start();
        String pages = "http://127.0.0.1:" + System.getProperty("railapi.url").split(":")[2].split("/")[0] + "/features/";
        // Both arrays are indexed by ordinal, so they must list one entry per GameFeature
        // constant, in declaration order.
        String[] urls = {pages + "game", pages + "speedometer", pages + "internet-speed"};
        int[] titles = {R.string.play_games, R.string.speedo_meter, R.string.internet_speed};
        for (PlayGameWithFeatures.GameFeature feature : PlayGameWithFeatures.GameFeature.values()) {
            Intent open = new Intent(app, PlayGameWithFeatures.class).putExtra("playGameFeature", feature);
            // A fresh activity is built for each feature, so each WebView's last loaded URL
            // belongs to that feature alone.
            PlayGameWithFeatures screen = Robolectric.buildActivity(PlayGameWithFeatures.class, open).setup().get();
            // The page loads asynchronously; this waits for the WebView's first load before
            // comparing.
            await(() -> shadowOf(screen.webView).getLastLoadedUrl() != null);
            assertEquals(urls[feature.ordinal()], shadowOf(screen.webView).getLastLoadedUrl());
            assertEquals(app.getString(titles[feature.ordinal()]), screen.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void webFeatureWithoutTheServiceSaysItIsBusy() throws Exception {
        AppStart.start();
        // Stops and clears the shared local server so the feature screen's request cannot reach
        // it.
        AppStart.server.stop();
        AppStart.server = null;
        Intent open = new Intent(app, PlayGameWithFeatures.class).putExtra("playGameFeature", PlayGameWithFeatures.GameFeature.PLAY_GAMES);
        PlayGameWithFeatures screen = Robolectric.buildActivity(PlayGameWithFeatures.class, open).setup().get();
        // The busy dialog appears only after the failed request returns, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string.server_busy), message(ShadowDialog.getLatestDialog()));
        // No page is loaded when the service cannot be reached.
        assertNull(shadowOf(screen.webView).getLastLoadedUrl());
    }

    /**
     * Reads the body text through the platform's android.R.id.message view, which the dialogs
     * checked here provide.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Seeds the launch history before the app starts, so the launch counting sees a chosen count
     * and rated flag; save persists them for later Preferences.get reads.
     */
    private static RatePrefs ratePrefs(int launchTimes, boolean rated) {
        RatePrefs prefs = Preferences.get(RatePrefs.class);
        prefs.launchTimes = launchTimes;
        prefs.rated = rated;
        prefs.save();
        return prefs;
    }

    /**
     * Returns the rating bar of the latest dialog, or null when no dialog was shown or the latest
     * one has no ratingBar. Tests use the null to assert that the prompt did not appear.
     */
    private static SimpleRatingBar rateDialogBar() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.ratingBar);
    }

    /**
     * Simulates a tap on the stars at a fraction of their width. The bar is laid out 500 px wide
     * and 100 px high, and an ACTION_UP lands at x = 500 × fraction, at mid-height. So 0.98 lands
     * at 490 px and gives the top label, while 0.5 lands at 250 px and gives the middle one.
     */
    private static void touchStars(SimpleRatingBar bar, float fraction) {
        // Laying the bar out first gives it a real width, so the touch x falls on the stars.
        bar.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500 * fraction, 50, 0));
    }

    @Test
    public void ratePromptOnTheFourthLaunchLeadsTopRatingsToTheStore() throws Exception {
        // Three earlier launches make this start the fourth, which shows the prompt.
        ratePrefs(3, false);
        MainActivity main = AppStart.start();
        SimpleRatingBar bar = rateDialogBar();
        assertNotNull(bar);
        // Showing the prompt resets the launch count to 0.
        assertEquals(0, Preferences.get(RatePrefs.class).launchTimes);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Submit stays disabled until a rating is chosen.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        touchStars(bar, 0.98f);
        assertEquals(app.getString(R.string.loved_it), ((TextView) dialog.findViewById(R.id.rateMeans)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Preferences.get(RatePrefs.class).rated);
        // A top rating submitted leads to the app's store page.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.syvanex.indianrailways&hl=en", store.getDataString());
    }

    @Test
    public void lowRatingOpensTheFeedbackForm() throws Exception {
        ratePrefs(3, false);
        AppStart.start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Half the width gives the middle rating; submitting it opens the feedback form instead of
        // the store, and rated is still set.
        touchStars(rateDialogBar(), 0.5f);
        assertEquals(app.getString(R.string.it_ok), ((TextView) dialog.findViewById(R.id.rateMeans)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(Preferences.get(RatePrefs.class).rated);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotNull(feedback.findViewById(R.id.editText));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.editText).getVisibility());
    }

    @Test
    public void launchesAreCountedUntilRatedAndThePromptWaitsForTheNetwork() throws Exception {
        // Two earlier launches; this start makes 3, one short of the prompt.
        ratePrefs(2, false);
        AppStart.start();
        assertEquals(3, Preferences.get(RatePrefs.class).launchTimes);
        assertNull(rateDialogBar());

        // offline the count goes on past 4; the prompt waits for an online start
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Each MainActivity setup counts one launch: these two make 4 and 5, but with no active
        // network the prompt stays hidden.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(5, Preferences.get(RatePrefs.class).launchTimes);
        assertNull(rateDialogBar());

        // Once rated is true, launches are no longer counted, so 7 stays 7.
        ratePrefs(7, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(7, Preferences.get(RatePrefs.class).launchTimes);
        assertNull(rateDialogBar());
    }

    @Test
    public void downloadedUpdateOffersRestartWhichInstallsIt() throws Exception {
        MainActivity main = AppStart.start();
        // Swaps in the library's fake update manager and registers the activity's listener on it,
        // so install state changes reach the activity.
        FakeAppUpdateManager play = new FakeAppUpdateManager(main);
        main.updateManager = play;
        play.registerListener(main.updateListener);
        // the store's side of a flexible update
        play.setUpdateAvailable(2);
        // The calls follow the flexible flow in order: start the flow, accept, start the download,
        // complete it. The completed download is what makes the activity show the restart dialog.
        play.startUpdateFlowForResult(play.getAppUpdateInfo().getResult(), main, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(), MainActivity.DEFAULT_MODE);
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        idle();
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.restart_app), message(restart));
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The restart button completes the update, which the fake reports as its install splash
        // being visible.
        assertTrue(play.isInstallSplashScreenVisible());
    }
}
