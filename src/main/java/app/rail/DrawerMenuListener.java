/*
 * Handles taps on the BottomNavigation drawer menu. It closes the drawer first, then dispatches on
 * the item id: confirming and clearing all app data, opening the Wi-Fi or speedometer screen after
 * a possible ad, launching an invitation, sharing a promotional image, or starting a timetable
 * sync when online. It always returns false, which NavigationView takes to mean the tapped item
 * should not be shown as selected.
 */
package app.rail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import invites.Invites.InviteBuilder;
import app.live.TrainHelperUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.fragments.BottomNavigation;
import com.syvanex.indianrailways.fragments.EnableWifi;
import com.syvanex.indianrailways.fragments.SpeedoMeter;

import java.util.Objects;

public class DrawerMenuListener implements NavigationView.OnNavigationItemSelectedListener {
    public final BottomNavigation navigation;

    public DrawerMenuListener(BottomNavigation fragment) {
        this.navigation = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        navigation.drawer_layout.closeDrawer(8388611);
        switch (item.getItemId()) {
            case R.id.clearAppData:
                // Only the positive button clears data and restarts; the negative button just
                // dismisses.
                new AlertDialog.Builder(navigation.activity).setMessage(navigation.getString(R.string.all_app_data_deleted))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        TrainHelperUtils.clearAllDataAndRestart(navigation.activity);
                    }
                }).setNegativeButton(17039360, (DialogInterface.OnClickListener) null).create().show();
                break;
            case R.id.enable_wifi:
                // The ad is offered before the fragment switch, so it appears over the current
                // screen.
                navigation.activity.app.showAdIfReady(navigation.activity);
                BaseActivity.replaceFragment(navigation.activity, EnableWifi.newInstance(null), true);
                break;
            case R.id.invite_friends:
                InviteBuilder inviteBuilder = new InviteBuilder(navigation.getString(R.string.invitation_title));
                inviteBuilder.setMessage(navigation.getString(R.string.invitation_message));
                // Throws if no client exists, which aborts the invite before any intent is built.
                Objects.requireNonNull(MyApplication.getClient());
                inviteBuilder.setCustomImage(Uri.parse("https://travel-app.example/static/railapi/images/firebase_invite/promotion.jpg"));
                Intent intent = inviteBuilder.build();
                // The result comes back to the activity under request code 103.
                navigation.activity.startActivityForResult(intent, 103);
                break;
            case R.id.share:
                BottomNavigation bottomNavigation = navigation;
                // The bundled promotion image is decoded into a bitmap and passed to the share
                // helper.
                TrainHelperUtils.shareScreenshot(bottomNavigation.activity, BitmapFactory.decodeResource(bottomNavigation.getResources(), R.mipmap.promotion));
                break;
            case R.id.speedo_meter:
                navigation.activity.app.showAdIfReady(navigation.activity);
                BaseActivity.replaceFragment(navigation.activity, new SpeedoMeter(), true);
                break;
            case R.id.updateTimeTable:
                // Offline, only a message is shown and no sync starts.
                if (!navigation.isNetworkAvailable()) {
                    Snackbar.make(navigation.rootView, navigation.getString(R.string.internet_message), -1).show();
                    break;
                } else {
                    // The sync is started first; the snackbar only tells the user it is running.
                    navigation.activity.runUpdateCheck();
                    Snackbar.make(navigation.rootView, navigation.getString(R.string.syncing_time_table), 0).show();
                    break;
                }
            default:
                break;
        }
        return false;
    }
}
