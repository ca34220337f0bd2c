/*
 * Swaps fragments into R.id.frameLayout, routes permission and activity results to listeners that
 * fire once, and caches nearby stations, popular stations and popular trains for the search
 * fragments. Each loader stores its result in a field and then calls a notify method. That method
 * copies the cached list, puts a heading row first and hands the copy to the visible StationSearch
 * or TrainSearch fragment reached through the registered callback. The fetch and load methods call
 * notify before starting work, so a fragment sees any cached list at once and again when fresh
 * data arrives. isLocating, isLoadingStations and isLoadingTrains are raised while a task of that
 * kind runs and are checked before another is started.
 */
package com.syvanex.indianrailways.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.Ringtone;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.fragments.StationSearch;
import com.syvanex.indianrailways.fragments.StationSearch.StationSearchHandler;
import com.syvanex.indianrailways.fragments.TrainSearch;
import com.syvanex.indianrailways.fragments.TrainSearch.TrainSearchHandler;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.prefs.CovidStatus;
import com.syvanex.indianrailways.prefs.Preferences;
import locationservices.LocationClientImpl;
import tasks.TaskSuccessListener;
import app.rail.BaseSearchFragment;
import app.live.BackgroundTask;
import app.live.RailApiClient;
import app.live.TaskExecutor;
import app.live.TrainHelperUtils;
import database.TrainDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
	public static final Object syncLock = new Object();
	public boolean isLocating = false;
	public boolean isLoadingStations = false;
	public boolean isLoadingTrains = false;
	/**
	 * Set to this in onCreate; keepScreenOn and fetchNearbyStations read it, so neither may run
	 * before onCreate.
	 */
	public BaseActivity activityInstance;
	public FirebaseAnalytics analytics;
	public MyApplication app;
	/**
	 * Created in onCreate; fetchNearbyStations casts it and asks it for the last known location.
	 */
	@Nullable public LocationClientImpl locationClient;
	/**
	 * Null until a loader returns a non-empty list. The notify methods add their heading to a
	 * copy, so these cached lists never hold a heading row.
	 */
	public List<Stations> nearbyStations, popularStations;
	public List<Train> popularTrains;
	/**
	 * Called once for a result with request code 102, then cleared by onActivityResult.
	 */
	@Nullable public ActivityResultListener activityResultCallback;
	/**
	 * Replaced by every fetch or load call and never cleared, so a task that finishes later
	 * reports to the last fragment registered.
	 */
	@Nullable public StationSearchCallback stationCallback;
	@Nullable public TrainSearchCallback trainCallback;
	/**
	 * Called once by onRequestPermissionsResult for request code 101, then cleared.
	 */
	@Nullable public PermissionResultListener permissionCallback;
	/**
	 * Stopped and cleared by stopRingtone, which onDestroy calls, so playback does not outlive the
	 * activity.
	 */
	@Nullable public Ringtone ringtone;
	@Nullable public Bundle savedState;
	@Nullable public LiveListModel liveList;
	
	/**
	 * commitFragment with animation on and type 1, the R.anim.enter/exit set.
	 */
	public static void replaceFragment(@NonNull AppCompatActivity activity, Fragment fragment, boolean addToBackStack) {
		commitFragment(activity, fragment, addToBackStack, true, 1);
	}
	
	/**
	 * Replaces whatever is in R.id.frameLayout with fragment. Type 1 picks the enter/exit
	 * animations and type 2 the below_* set; any other value adds no custom animation even when
	 * animate is true. With addToBackStack the change gets an unnamed back-stack entry, so Back
	 * restores the previous fragment. commit() throws IllegalStateException after state is saved,
	 * and the catch then only prints it, so the fragment is not shown.
	 */
	public static void commitFragment(@NonNull AppCompatActivity activity, Fragment fragment, boolean addToBackStack, boolean animate, int type) {
		try {
			if (addToBackStack) {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				if (animate) {
					if (type == 1) trans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					else if (type == 2) trans.setCustomAnimations(R.anim.below_enter, R.anim.below_exit, R.anim.below_pop_enter, R.anim.below_pop_exit);
				}
				trans.replace(R.id.frameLayout, fragment)
						.addToBackStack(null)
						.commit();
			} else {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				if (animate) {
					if (type == 1) trans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					else if (type == 2) trans.setCustomAnimations(R.anim.below_enter, R.anim.below_exit, R.anim.below_pop_enter, R.anim.below_pop_exit);
				}
				trans.replace(R.id.frameLayout, fragment)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same branches as commitFragment, but commitAllowingStateLoss does not throw after state is
	 * saved; the change can be lost if the activity is later restored from that state.
	 */
	public static void commitFragmentAllowingStateLoss(@NonNull AppCompatActivity activity, Fragment fragment, boolean addToBackStack, boolean animate, int type) {
		try {
			if (addToBackStack) {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				if (animate) {
					if (type == 1) trans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					else if (type == 2) trans.setCustomAnimations(R.anim.below_enter, R.anim.below_exit, R.anim.below_pop_enter, R.anim.below_pop_exit);
				}
				trans.replace(R.id.frameLayout, fragment)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			} else {
				FragmentTransaction trans = activity.getSupportFragmentManager()
						.beginTransaction();
				if (animate) {
					if (type == 1) trans.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
					else if (type == 2) trans.setCustomAnimations(R.anim.below_enter, R.anim.below_exit, R.anim.below_pop_enter, R.anim.below_pop_exit);
				}
				trans.replace(R.id.frameLayout, fragment)
						.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pops one entry per call, which the fragment manager applies asynchronously; with an empty
	 * back stack the activity finishes instead.
	 */
	public static void popBackOrFinish(AppCompatActivity activity) {
		try {
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
				activity.getSupportFragmentManager().popBackStack();
			} else {
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the class name of the last fragment in the manager's list. With one or no fragment
	 * attached it returns false even if that fragment is of valueClass: [A] gives false, while [A,
	 * B] with valueClass B gives true.
	 */
	public static <T> boolean isTopFragment(AppCompatActivity activity, Class<T> valueClass) {
		List<Fragment> list = activity.getSupportFragmentManager().getFragments();
		if (list.size() > 1) {
			Fragment fragment = list.get(list.size() - 1);
			return fragment.getClass().getName().equals(valueClass.getName());
		}
		return false;
	}
	
	/**
	 * Returns true at once when every permission is already held. Otherwise it stores the
	 * listener, asks with request code 101 and returns false. The listener is called whether the
	 * user grants or denies, so it has to check hasPermissions itself.
	 */
	public boolean requestPermissionsIfNeeded(PermissionResultListener listener, String[] perms) {
		if (hasPermissions(perms)) return true;
		permissionCallback = listener;
		ActivityCompat.requestPermissions(this, perms, 101);
		return false;
	}
	
	public void runUpdateCheck() {
		new UpdateCheckTask().execute2();
	}
	
	/**
	 * Pushes any cached nearby list to the callback first. Then, if location permission is held,
	 * it asks for the last location. LocationResultListener turns that into a
	 * LocationStationsTask, whose result replaces nearbyStations and is notified again. Without
	 * permission, only the cached list is shown.
	 */
	@SuppressLint({"StaticFieldLeak", "MissingPermission"})
	public void fetchNearbyStations(StationSearchCallback callback) {
		stationCallback = callback;
		notifyNearbyStations();
		if (TrainHelperUtils.hasLocationPermissions(activityInstance)) try {
			((LocationClientImpl) locationClient).getLastLocation().addOnSuccessListener(this, new LocationResultListener(BaseActivity.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the cached list at once. If a download is already running, none is started, but its
	 * result still reaches this callback because onPostExecute notifies through stationCallback,
	 * which was just replaced.
	 */
	@SuppressLint("StaticFieldLeak")
	public void loadPopularStations(StationSearchCallback callback) {
		stationCallback = callback;
		notifyPopularStations();
		if (!isLoadingStations) {
			TaskExecutor.execute(new PopularStationsTask(), new Void[0]);
		}
	}
	
	/**
	 * Same flow as loadPopularStations, using trainCallback, popularTrains and isLoadingTrains.
	 */
	@SuppressLint("StaticFieldLeak")
	public void loadPopularTrains(TrainSearchCallback callback) {
		trainCallback = callback;
		notifyPopularTrains();
		if (!isLoadingTrains) {
			TaskExecutor.execute(new PopularTrainsTask(), new Void[0]);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK calls onSuccess2; any other code, including RESULT_CANCELED, calls onFailure.
		if (requestCode == 102 && activityResultCallback != null) {
			if (resultCode == Activity.RESULT_OK) activityResultCallback.onSuccess2();
			else activityResultCallback.onFailure();
			activityResultCallback = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
			// A BaseSearchFragment in the frame gets the first say: when shouldRetry returns true
			// the press is consumed and nothing goes back. Any other fragment, or none, gets the
			// default handling.
			if (fragment == null || !(fragment instanceof BaseSearchFragment)) {
				super.onBackPressed();
			} else if (!((BaseSearchFragment) fragment).shouldRetry()) {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;

		// The cast throws ClassCastException unless the application class is MyApplication.
		app = (MyApplication) getApplication();
		app.appOpenAdManager.loadInterstitialAd();
		analytics = FirebaseAnalytics.getInstance(this);
		locationClient = new LocationClientImpl(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRingtone();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
		super.onRequestPermissionsResult(requestCode, permissions, results);
		if (requestCode == 101 && permissionCallback != null) {
			permissionCallback.onPermissionResult();
			permissionCallback = null;
		}
	}
	
	/**
	 * An empty array returns true, since no permission is checked.
	 */
	public boolean hasPermissions(String[] permissions) {
		for (String string : permissions) {
			if (ContextCompat.checkSelfPermission(this, string) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The positive button opens this app's system details page, where a denied permission can be
	 * granted; Cancel only closes the dialog.
	 */
	public void showPermissionDeniedDialog(String message) {
		try {
			new AlertDialog.Builder(this)
					.setMessage(message)
					.setPositiveButton(getString(R.string.open_settings), (d, w) -> {
						try {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.fromParts("package", getPackageName(), null));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.create()
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passing true adds window flags that keep the screen on, show the window over the lock screen
	 * and turn the screen on. It also takes a bright wake lock that wakes the device and releases
	 * itself after 5000 ms. Passing false clears the three flags and leaves the timed wake lock to
	 * expire on its own.
	 */
	public void keepScreenOn(boolean isOn) {
		try {
			Window window = activityInstance.getWindow();
			if (isOn) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
				
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyApp:Alarm");
				wl.acquire(5000);
			} else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopRingtone() {
		try {
			if (ringtone != null) {
				ringtone.stop();
				// Clearing the field makes a second call do nothing.
				ringtone = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * stationCallback must be a StationSearchHandler; the cast sits outside the try. The heading
	 * goes at index 0 of a copy, so the cached list stays without it.
	 */
	public final void notifyNearbyStations() {
		if (stationCallback != null && nearbyStations != null) {
			List<Stations> stations = new ArrayList<>(nearbyStations);
			StationSearchHandler handler = (StationSearchHandler) stationCallback;
			try {
				// Only a visible fragment is updated; a hidden one keeps its old rows until the
				// next notify.
				if (handler.fragment.isVisible()) {
					// Insert a heading row above the list
					Stations heading = new Stations();
					heading.heading = handler.fragment.getString(R.string.near_by_station);
					stations.add(0, heading);
					StationSearch search = handler.fragment;
					// Nearby rows go into nearbyStations and popular rows into savedStations, so
					// the two lists do not overwrite each other in the fragment.
					search.nearbyStations = stations;
					search.refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void notifyPopularStations() {
		// Same as notifyNearbyStations but for popularStations: 5 cached stations reach the
		// fragment as 6 rows, with the popular_stations heading first.
		if (stationCallback != null && popularStations != null) {
			List<Stations> stations = new ArrayList<>(popularStations);
			StationSearchHandler handler = (StationSearchHandler) stationCallback;
			try {
				if (handler.fragment.isVisible()) {
					// Insert a heading row above the list
					Stations heading = new Stations();
					heading.heading = handler.fragment.getString(R.string.popular_stations);
					stations.add(0, heading);
					StationSearch search = handler.fragment;
					search.savedStations = stations;
					search.refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void notifyPopularTrains() {
		// trainCallback must be a TrainSearchHandler; the heading goes at index 0 of a copy, so
		// the cached list stays without it.
		if (trainCallback != null && popularTrains != null) {
			List<Train> trains = new ArrayList<>(popularTrains);
			TrainSearchHandler handler = (TrainSearchHandler) trainCallback;
			try {
				if (handler.fragment.isVisible()) {
					// Insert a heading row above the list
					Train heading = new Train();
					heading.heading = handler.fragment.getString(R.string.popular_trains);
					trains.add(0, heading);
					TrainSearch search = handler.fragment;
					search.savedTrains = trains;
					search.refreshResults();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Starts a nearby station lookup for the received location
	public static class LocationResultListener implements TaskSuccessListener {
		public final BaseActivity activity;

		LocationResultListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Object data) {
			// data has to be a Location or null. A null location starts no lookup, and neither
			// does one that arrives while isLocating is still set.
			Location location = (Location) data;
			if (location != null && !activity.isLocating) {
				new LocationStationsTask(this, location).execute2();
			}
		}
	}
	
	/**
	 * Copies the "android" boolean from the server's JSON reply into the stored CovidStatus
	 * preference. Nothing is written when offline, when the reply is null or lacks the key, or
	 * when no preference exists; parse errors are printed and dropped.
	 */
	public class CovidStatusTask extends BackgroundTask {
		@Override
		public Object doInBackground2() {
			if (TrainHelperUtils.isNetworkAvailable(BaseActivity.this)) {
				RailApiClient api = MyApplication.getClient();
				try {
					String info = api.postApi("get-covid-update", null);
					if (info != null) {
						JSONObject object = new JSONObject(info);
						if (object.has("android")) {
							boolean android_status = object.getBoolean("android");

							CovidStatus status = Preferences.get(CovidStatus.class);
							if (status != null) {
								status.show_covid = android_status;
								status.save();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	public class UpdateCheckTask extends BackgroundTask {
		@Override
		public Object doInBackground2() {
			// The lock is an interned string literal, so every UpdateCheckTask, and any other code
			// locking the same literal, runs syncData one at a time.
			synchronized ("Sync_update_action") {
				// Raised for the length of the sync, so that MainActivity.onPause keeps the databases.
				TrainDatabaseHelper.syncing = true;
				TrainHelperUtils.syncData(activityInstance);
				TrainDatabaseHelper.syncing = false;
			}
			return null;
		}
	}
	
	/**
	 * Downloads the popular station list as JSON and capitalizes each non-empty station name off
	 * the main thread. On the main thread it then stores the list in popularStations and notifies.
	 * An empty or failed reply leaves the cached list as it was.
	 */
	private class PopularStationsTask extends AsyncTask<Void, Void, Void> {
		private List<Stations> list;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingStations = true;
		}
		
		@Override
		@Nullable
		protected Void doInBackground(Void... params) {
			try {
				RailApiClient api = MyApplication.getClient();
				String response = null;
				Pair<Object, String> result = null;
				try {
					response = api.postApi("getpopularstation", null);
					if (!TextUtils.isEmpty(response)) {
						result = new Pair<>(null, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result == null) {
					result = new Pair<>(api.notRespondingMessage, null);
				}

				// second is null when the request threw or returned an empty string, so parsing is
				// skipped and list stays null.
				if (result.second != null) {
					list = new Gson().fromJson(result.second, new StationListTypeToken().getType());
					
					if (list != null && list.size() > 0) for (Stations station : list) {
						if (!TextUtils.isEmpty(station.StationName)) {
							station.StationName = TrainHelperUtils.capitalizeWords(station.StationName);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void data) {
			super.onPostExecute(data);
			try {
				// Lowered before the result is checked, so a failed load still lets the next
				// loadPopularStations call start a new download.
				isLoadingStations = false;
				if (list != null && list.size() > 0) {
					popularStations = list;
					notifyPopularStations();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same steps as PopularStationsTask, but for trains and without capitalizing names.
	 */
	public class PopularTrainsTask extends AsyncTask<Void, Void, Void> {
		private List<Train> list;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingTrains = true;
		}
		
		@Override
		@Nullable
		protected Void doInBackground(Void... params) {
			try {
				RailApiClient api = MyApplication.getClient();
				String response = null;
				Pair<Object, String> result = null;
				try {
					response = api.postApi("getpopulartrains", null);
					if (!TextUtils.isEmpty(response)) {
						result = new Pair<>(null, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result == null) {
					result = new Pair<>(api.notRespondingMessage, null);
				}

				if (result.second != null) {
					list = new Gson().fromJson(result.second, new TrainListTypeToken().getType());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void data) {
			super.onPostExecute(data);
			try {
				isLoadingTrains = false;
				if (list != null && list.size() > 0) {
					popularTrains = list;
					notifyPopularTrains();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public interface ActivityResultListener {
		void onFailure();
		void onSuccess2();
	}
	
	public interface PermissionResultListener {
		void onPermissionResult();
	}
	
	/**
	 * Holds no methods; the notify methods cast it to StationSearchHandler to reach its fragment.
	 */
	public interface StationSearchCallback {}
	
	public interface TrainSearchCallback {
		void newSuggestions(List<Train> suggestions);
	}
}
