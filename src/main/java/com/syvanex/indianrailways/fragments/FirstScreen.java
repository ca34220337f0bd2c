/*
 * Builds the app's home screen: a toolbar with a rating action, a navigation drawer, a banner ad
 * and three child fragments, each in its own container. Drawer items open other screens, send
 * invites, share an image, clear data after confirmation or start a timetable sync. The drawer
 * header shows the last sync time, read from stored SyncInfo when the view is created and again
 * when a "Sync_update_action" local broadcast arrives. The receiver is registered in onCreateView
 * and removed in onDestroyView, so those two calls must stay paired.
 */
package com.syvanex.indianrailways.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rail.BaseSearchFragment;
import app.live.TrainHelperUtils;
import invites.Invites;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.activities.BaseActivity;
import com.syvanex.indianrailways.prefs.Preferences;
import com.syvanex.indianrailways.prefs.SyncInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

public class FirstScreen extends BaseSearchFragment {

    public static final int initialIndex;


    @BindView(R.id.adContainerView)
    public FrameLayout adContainerView;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer_layout;
    @BindView(R.id.nav_view)
    public NavigationView nav_view;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;


    /**
     * Kept so the drawer handler can anchor its Snackbars to it.
     */
    public View rootView;

    // Closes the navigation drawer if it is open; returns whether it did.
    @Override
    public boolean shouldRetry() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    static {
        initialIndex = 0;
    }

    // Refreshes the last sync time shown in the drawer header after a timetable sync.
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Skips the update while the fragment is not visible; onCreateView reads the sync
                // time again whenever the view is rebuilt.
                if (isVisible()) {
                    updateLastSyncText();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.rating_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.first_screen, container, false);
        ButterKnife.bind(this, rootView);
        // Makes the toolbar the activity's action bar so the rating menu and the drawer toggle
        // appear on it.
        activity.setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        TrainHelperUtils.loadBannerAd(activity, adContainerView);
        setScreenName("First Screen");
        //This is for the "Hamburger-menu" to show up
        ActionBarDrawerToggle mDrawerToggle = new
                ActionBarDrawerToggle(activity, drawer_layout, toolbar, R.string.app_name, R.string.app_name);
        // Adding the toggle as a drawer listener and calling syncState keeps the toolbar icon in
        // step with the drawer's open state from the start.
        drawer_layout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        //Handles clicks on the navigation menu items
        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                //close navigation drawer
                drawer_layout.closeDrawer(GravityCompat.START);
                switch (menuItem.getItemId()) {
                    case R.id.speedo_meter:
                        // showAdIfReady runs before the screen is replaced, here and for
                        // enable_wifi.
                        activity.app.showAdIfReady(activity);
                        BaseActivity.replaceFragment(activity, new SpeedoMeter(), true);
                        break;
                    case R.id.invite_friends: {
                        Invites.InviteBuilder inviteBuilder = new Invites.InviteBuilder(getString(R.string.invitation_title));
                        inviteBuilder.setMessage(getString(R.string.invitation_message));
                        // Throws NullPointerException when the application has no client, before
                        // any invite intent is built.
                        Objects.requireNonNull(MyApplication.getClient());
                        inviteBuilder.setCustomImage(Uri.parse("https://promo.example/static/railapi/images/firebase_invite/promotion.jpg"));
                        Intent invitationIntent = inviteBuilder.build();
                        // The activity receives the result under request code 103.
                        activity.startActivityForResult(invitationIntent, 103);
                    }
                    break;
                    case R.id.share:
                        TrainHelperUtils.shareScreenshot(activity, BitmapFactory.decodeResource(getResources(), R.mipmap.promotion));
                        break;
                    case R.id.clearAppData:
                        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                .setMessage(getString(R.string.all_app_data_deleted))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only OK clears all data and restarts; cancel just closes
                                        // the dialog.
                                        TrainHelperUtils.clearAllDataAndRestart(activity);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .create();
                        alertDialog.show();
                        break;
                    case R.id.updateTimeTable:
                        // Without a network connection, only a short message is shown and no sync
                        // is started.
                        if (isNetworkAvailable()) {
                            activity.runUpdateCheck();
                            Snackbar.make(rootView, getString(R.string.syncing_time_table), Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(rootView, getString(R.string.internet_message), Snackbar.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.enable_wifi:
                        activity.app.showAdIfReady(activity);
                        BaseActivity.replaceFragment(activity, EnableWifi.newInstance(null), true);
                        break;
                    case R.id.notification_setting:
                        BaseActivity.replaceFragment(activity, new NotificationSetting(), true);
                        break;
                }
                // Returning false tells NavigationView not to show the tapped item as selected.
                return false;
            }
        });
        // Registered once per view lifetime here and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(syncReceiver, new IntentFilter("Sync_update_action"));
        updateLastSyncText();
        // Each child fragment replaces whatever is already in its container, so recreating the
        // view does not stack copies.
        getChildFragmentManager().beginTransaction().replace(R.id.mainFragment, new MainFragment()).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.offlineFragment, new OfflineFeatures()).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.exFeatureFragment, new ExFeatureFragment()).commit();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(syncReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rating:
                TrainHelperUtils.rateApp(activity);
                return true;
            default:
                // Every item other than rating goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the last sync time into the timeTable view of the drawer's first header, using the
     * pattern dd-MMM-yyyy HH:mm in the UK locale: a day, a three-letter month, a four-digit year
     * and 24-hour time. Without stored SyncInfo or lastSync, the text is left unchanged. A missing
     * header or view throws, and the exception is printed and ignored.
     */
    public final void updateLastSyncText() {
        try {
            TextView timeTable = nav_view.getHeaderView(0).findViewById(R.id.timeTable);
            SyncInfo syncInfo = Preferences.get(SyncInfo.class);
            if (syncInfo != null && syncInfo.lastSync != null) {
                timeTable.setText(String.format("%s %s", getString(R.string.time_table_last_sync), new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.UK).format(syncInfo.lastSync)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
