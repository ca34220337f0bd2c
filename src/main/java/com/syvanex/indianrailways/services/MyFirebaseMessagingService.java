/*
 * Turns message data maps into PNR status, motivational quote and joke notifications, and reports
 * a new token string with the current user's id and device type through
 * TrainHelperUtils.saveUserToken. d first makes sure a string map exists, then picks one branch by
 * key. The PNR branch asks findWaitingPnrs for stored bookings still waiting for a berth, fetches
 * each one's current status, compares passengers by position, notifies on a change and saves the
 * fetched model. Each show method builds a MainActivity intent carrying the payload and a
 * NotificationAction value, creates its channel on Android 8 and later, then posts.
 */
package com.syvanex.indianrailways.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import com.activeandroid.query.Select;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.databaseModels.PnrHistory;
import com.syvanex.indianrailways.models.Joke;
import com.syvanex.indianrailways.models.JokeSetting;
import com.syvanex.indianrailways.models.MotivationalQuote;
import com.syvanex.indianrailways.models.MotivationalSetting;
import com.syvanex.indianrailways.models.PnrModel;
import com.syvanex.indianrailways.models.User;

import g4.y_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.live.TrainHelperUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * d sets this to this at its start. The motivational and joke methods pass it to their
     * settings lookups, so they rely on d having run first.
     */
    public Context context;

    /**
     * Each notification stores one of these values under the NotificationAction extra key,
     * alongside its payload.
     */
    public enum NotificationAction {
        PNR_STATUS_CHANGE,
        MOTIVATIONAL_QUOTE,
        JOKE,
        Alarm_Notification
    }

    @Override
    public void d(y_2 remoteMessage) {
        context = this;
        // The map is built only once and cached in field d, so a later read of the same message
        // reuses it.
        if (remoteMessage.d == null){
            // Build the data payload from the message bundle, skipping the reserved keys
            Bundle bundle = remoteMessage.c;
            Map<String, String> data = new ArrayMap<>();
            // Non-string bundle values are ignored. Keys starting with google. or gcm., and the
            // exact keys from, message_type and collapse_key, are left out, so only app fields
            // remain.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String str = (String) value;
                    if ((!key.startsWith("google.")) && (!key.startsWith("gcm.")) && (!key.equals("from")) && (!key.equals("message_type")) && (!key.equals("collapse_key"))) {
                        data.put(key, str);
                    }
                }
            }
            remoteMessage.d = data;
        }

        Map<String, String> data = remoteMessage.d;
        // An empty map does nothing. Every exception from the branches below is caught at the end
        // and only logged.
        if (data.size() > 0) {
            try {
                // The branches are exclusive and tried in this order, so a map holding both
                // check_pnr_status and joke runs only the PNR check.
                if(data.containsKey("check_pnr_status")) {
                    // The value is read as minutes and turned into milliseconds, e.g. 30 gives 30
                    // * 60 * 1000 = 1,800,000. A non-numeric value throws and ends the branch.
                    long time = Long.parseLong(data.get("check_pnr_status")) * 60 * 1000;
                    List<PnrModel> pnrModels;
                    // Only the time parsing and the database read hold dbLock. The network fetches
                    // and saves below run after it is released.
                    synchronized (TrainHelperUtils.dbLock) {
                        // The regex keeps three fractional digits, e.g. 10:15:30.1234567 becomes
                        // 10:15:30.123. SimpleDateFormat reads the S field as a plain millisecond
                        // count, so extra digits would add whole seconds or minutes. A missing
                        // server_time throws here.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.UK).parse(((String) data.get("server_time")).replaceFirst("(\\.\\d{3})\\d+", "$1"));
                        pnrModels = findWaitingPnrs(time, date);
                    }

                    // With no qualifying PNR the method returns before any network call.
                    if (pnrModels.size() <= 0)
                        return;
                    for (PnrModel pnrModel : pnrModels) {
                        // Fetches run one after another on this thread. An empty response skips
                        // that PNR without saving anything.
                        Pair<?, String> pnrJson = MyApplication.getClient().fetchPnrStatus(pnrModel.PnrNumber);
                        if (TextUtils.isEmpty(pnrJson.second))
                            continue;
                        PnrModel result = new Gson().fromJson(pnrJson.second, PnrModel.class);
                        // The comparison needs both passenger lists. If either is null, the PNR is
                        // skipped and nothing is saved for it.
                        if (result.passengers == null || pnrModel.passengers == null)
                            continue;
                        boolean isChanged = false;
                        int index = 0;
                        // Statuses are compared by position, ignoring case. Stored WL 5 against
                        // fetched wl 5 counts as unchanged, while WL 5 against RAC 2 sets
                        // isChanged and stops the loop. Passengers beyond the shorter list are not
                        // compared, and a null status is only logged.
                        for (PnrModel.Passenger passenger : pnrModel.passengers) {
                            if (index < result.passengers.size()) {
                                try {
                                    if (!passenger.CurrentStatus.toLowerCase().equals(result.passengers.get(index).CurrentStatus.toLowerCase())) {
                                        isChanged = true;
                                        break;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            index++;
                        }
                        if (isChanged) {
                            // For two passengers, statusBuilder gets 1) RAC 2 (WL 10) and 2) CNF
                            // (WL 11) on separate lines for the expanded text. detailStatus joins
                            // the same entries with a comma and space for the one-line text.
                            StringBuilder statusBuilder = new StringBuilder();
                            StringBuilder detailStatus = new StringBuilder();
                            index = 1;
                            for (PnrModel.Passenger passenger : result.passengers) {
                                try{
                                    statusBuilder.append(index).append(") ").append(passenger.CurrentStatus).append(" (").append(passenger.BookingStatus).append(")").append("\n");
                                }catch ( Exception ex){
                                    ex.printStackTrace();
                                }
                                try{
                                    detailStatus.append(index).append(") ").append(passenger.CurrentStatus).append(" (").append(passenger.BookingStatus).append(")").append(", ");
                                }catch ( Exception ex){
                                    ex.printStackTrace();
                                }
                                index++;
                            }
                            // Removes the comma and space left after the last entry.
                            if(detailStatus.length()>2){
                                detailStatus.setLength(detailStatus.length() - 2);
                            }
                            // Removes the final newline. An empty builder means there are no
                            // passengers, so no notification is posted.
                            if (statusBuilder.length() > 1) {
                                statusBuilder.setLength(statusBuilder.length() - 1);
                                String title = "PNR: " + result.PnrNumber + " " + getString(R.string.status_change);
                                // The current time in milliseconds, cast to int, serves as both
                                // notification id and request code, so a change posted at another
                                // moment gets its own id and does not replace an earlier one.
                                showPnrStatusNotification(result, title, detailStatus.toString(), statusBuilder.toString(), (int) System.currentTimeMillis());
                            }
                        }
                        // The fetched model is stored, changed or not, whenever both passenger
                        // lists exist, through a new PnrHistory object.
                        PnrHistory history = new PnrHistory();
                        history.PnrNumber = result.PnrNumber;
                        history.pnrModel = result;
                        history.save();
                    }
                }else if(data.containsKey("motivational")) {
                    // The whole data map, not just the motivational key, becomes one JSON object
                    // that Gson maps onto MotivationalQuote by field name.
                    JSONObject jobj = new JSONObject(data);
                    MotivationalQuote quote = new Gson().fromJson(jobj.toString(), MotivationalQuote.class);
                    showMotivationalNotification(quote);
                }else if(data.containsKey("joke")) {
                    // Same conversion as above, mapped onto Joke.
                    JSONObject jobj = new JSONObject(data);
                    Joke joke = new Gson().fromJson(jobj.toString(), Joke.class);
                    showJokeNotification(joke);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Stored PNRs departing after the server time, not refreshed within the interval and still waitlisted/RAC without a berth
    public final List<PnrModel> findWaitingPnrs(long time, Date server_time) {
        // Every stored PnrHistory is loaded, and each model is rebuilt from its PnrData text
        // before it is checked.
        List<PnrHistory> pnrHistories = new Select().from(PnrHistory.class).execute();
        List<PnrModel> pnrModels = new ArrayList<>();
        if (pnrHistories != null) {
            try {
                // The cutoff is server time minus the interval. With 30 minutes and a server time
                // of 12:00, a PNR modified at 11:45 is left out and one modified at 11:20 is kept.
                Date nowDate = new Date(server_time.getTime() - time);
                for (PnrHistory pnrHistory : pnrHistories) {
                    pnrHistory.setPnrModelFromData(pnrHistory.PnrData);
                    PnrModel pnrModel = pnrHistory.pnrModel;
                    if (pnrModel != null && pnrModel.passengers != null) {
                        // A PNR needs both dates set, a departure after server time and a last
                        // change before the cutoff. Otherwise it is skipped.
                        if(pnrModel.DepartureDate != null && pnrModel.modified != null && pnrModel.DepartureDate.after(server_time) && pnrModel.modified.before(nowDate)) {
                            for(PnrModel.Passenger passenger: pnrModel.passengers) {
                                // Matching is by lower-case substring, so WL 12, RLWL 3 and RAC 7
                                // all count, but only while BerthNo is empty. One such passenger
                                // adds the PNR, and break keeps it from being added twice.
                                if(passenger.CurrentStatus != null && (passenger.CurrentStatus.toLowerCase().contains("wl") || passenger.CurrentStatus.toLowerCase().contains("rac") || passenger.CurrentStatus.toLowerCase().contains("rl")) && TextUtils.isEmpty(passenger.BerthNo)) {
                                    pnrModels.add(pnrModel);
                                    break;
                                }
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                // The try wraps the whole loop, so one failing record ends the scan and only the
                // PNRs gathered so far are returned.
                ex.printStackTrace();
            }
        }
        return pnrModels;
    }

    /**
     * Sends the given string as token, with the current user's id and DeviceType, to
     * TrainHelperUtils.saveUserToken. Any exception, including one while reading the user, is only
     * logged.
     */
    @Override
    public void e(@NonNull String s) {
        try {
            User user = User.getMe(this);
            JSONObject data = new JSONObject();
            data.put("token", s);
            data.put("id", user.id);
            data.put("DeviceType", user.DeviceType);
            TrainHelperUtils.saveUserToken(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * notifyId is both the notification id and the PendingIntent request code. With a distinct
     * code, each pending intent keeps its own PNR extras instead of reusing an earlier one's.
     */
    public final void showPnrStatusNotification(PnrModel pnrModel, String title, String contentText, String bigContentText, int notifyId) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle b1 = new Bundle();
        b1.putSerializable("pnrModel", pnrModel);
        b1.putSerializable("NotificationAction", NotificationAction.PNR_STATUS_CHANGE);
        intent.putExtras(b1);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, TrainHelperUtils.getPendingIntentFlags());

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.notification_small_icon)
                        .setContentTitle(title)
                        .setContentText(contentText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(bigContentText))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // The colour and colorized style are set only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.pnr_status_change_channel);
            String channelDescription = getString(R.string.pnr_status_change_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel is created on every call. If one with this id already exists, Android
            // keeps it and at most updates its name and description.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(notifyId, notificationBuilder.build());
        }
    }

    /**
     * Nothing is shown while MotivationalSetting.blocked is true. The id is 100 plus the quote id,
     * e.g. quote 7 uses 107 for both the notification and the pending intent, so the same quote
     * posted again replaces its earlier notification.
     */
    public final void showMotivationalNotification(MotivationalQuote motivationalQuote) {
        try {
            MotivationalSetting motivationalSetting = MotivationalSetting.getMe(context);
            if(motivationalSetting.blocked)
                return;
            int notifyId = 100 + motivationalQuote.id;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b1 = new Bundle();
            b1.putSerializable("motivationalQuote", motivationalQuote);
            b1.putSerializable("NotificationAction", NotificationAction.MOTIVATIONAL_QUOTE);
            intent.putExtras(b1);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, TrainHelperUtils.getPendingIntentFlags());
            String channelId = getString(R.string.motivational_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String msg = motivationalQuote.Quote;
            // With an author, a second line is added: two dashes, then the localized by word and
            // the author in quotes.
            if (!TextUtils.isEmpty(motivationalQuote.QuoteAuthor)) {
                msg += "\n--\"" + getString(R.string.by) + " " + motivationalQuote.QuoteAuthor + "\"";
            }
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.notification_small_icon)
                            .setContentTitle(TextUtils.isEmpty(motivationalQuote.QuoteVideoId) ? getString(R.string.motivational_quote) : getString(R.string.motivational_video))
                            .setContentText(msg)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) notificationBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.motivational_channel);
                String channelDescription = getString(R.string.motivational_channel_desc);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelDescription);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            if (notificationManager != null) {
                notificationManager.notify(notifyId, notificationBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Follows the motivational flow with ids of 500 plus the joke id, e.g. joke 7 uses 507.
     * NotificationLabel is the title and the only text shown.
     */
    public final void showJokeNotification(Joke joke) {
        try {
            // Reads the block flag through the context field that d sets.
            JokeSetting jokeSetting = JokeSetting.getMe(context);
            if(jokeSetting.blocked)
                return;
            int notifyId = 500 + joke.id;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle b1 = new Bundle();
            b1.putSerializable("joke", joke);
            b1.putSerializable("NotificationAction", NotificationAction.JOKE);
            intent.putExtras(b1);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, TrainHelperUtils.getPendingIntentFlags());
            String channelId = getString(R.string.joke_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // An empty label posts nothing, even though the pending intent was already built
            // above.
            if(TextUtils.isEmpty(joke.NotificationLabel))
                return;
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.notification_small_icon)
                            .setContentTitle(joke.NotificationLabel)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) notificationBuilder.setColor(Color.parseColor("#2473C7")).setColorized(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.joke_channel);
                String channelDescription = getString(R.string.joke_channel_desc);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelDescription);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            if (notificationManager != null) {
                notificationManager.notify(notifyId, notificationBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
