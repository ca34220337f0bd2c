/*
 * Starts a database sync thread, counts app opens in AppOpenAdPref, and then moves to
 * MainActivity, showing an app-open ad first when the preference allows it. Navigation goes
 * through postNavigation on a single Handler, which drops earlier posts. The navigated flag lets
 * proceedToMain run at most once. onDestroy sets that flag and clears the handler, so no
 * navigation fires after the activity is gone.
 */
package com.syvanex.indianrailways.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdCallback;
import ads.AdShowError;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;
import com.syvanex.indianrailways.prefs.AppOpenAdPref;
import com.syvanex.indianrailways.prefs.Preferences;
import database.TrainDatabaseHelper;
import handlers.DatabaseSyncRunnable;
import app.live.AppOpenAdCallback;
import app.live.AppOpenAdManager;

public class SplashActivity extends AppCompatActivity {
	public static final int DEFAULT_FLAGS = 0;
	public final Handler handler = new Handler();

	public boolean navigated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Run startup work on a background thread
		if (!TrainDatabaseHelper.blocked) {
			new Thread(new DatabaseSyncRunnable()).start();
		}

		// The count is raised and saved before canShowOpenAd is asked, so the current open is
		// included in the decision.
		AppOpenAdPref pref = Preferences.get(AppOpenAdPref.class);
		if (pref != null) {
			pref.increment();
			pref.save();
			scheduleNavigation(pref.canShowOpenAd());
		} else {
			scheduleNavigation(false);
		}
	}

	public final void scheduleNavigation(boolean canShowAppOpenAd) {
		if (canShowAppOpenAd) {
			// Fallback: navigate after 3 seconds if no callback fires
			postNavigation(3000);

			Application app = getApplication();
			if (app instanceof MyApplication) {
				AppOpenAdManager appOpenAdManager = ((MyApplication) app).appOpenAdManager;
				if (appOpenAdManager != null) {
					appOpenAdManager.showAppOpenAd(new AppOpenAdManager.AdLoadListener() {
						// done lets only the first onComplete reschedule navigation; a negative
						// delay becomes 0.
						public boolean done = false;

						@Override
						public void onComplete(long delay) {
							if (!done) {
								done = true;
								if (delay <= 0) delay = 0;
								try {
									// This post replaces the 3-second fallback: onComplete(500)
									// arriving 1 s after onCreate navigates about 1.5 s in, not at
									// 3 s.
									postNavigation(delay);
								} catch (Exception ignore) {
								}
							}
						}
					});
				}
			}
		} else {
			postNavigation(0);
		}
	}

	@Override
	protected void onDestroy() {
		navigated = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public final void postNavigation(long delay) {
		// Remove previous callbacks to avoid duplicates
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(() -> {
			try {
				if (!navigated) {
					navigated = true;
					proceedToMain();
				}
			} catch (Exception ignore) {
			}
		}, delay);
	}

	/**
	 * Shows a loaded app-open ad directly when the preference allows it and no ad is showing, and
	 * MainActivity then opens from the dismiss or fail callback. Otherwise it asks the manager to
	 * show an ad with no listener and opens MainActivity right away.
	 */
	public void proceedToMain() {
		Application app = getApplication();
		MyApplication myApplication = app instanceof MyApplication ? (MyApplication) app : null;
		boolean openMain = true;
		if (myApplication != null) {
			AppOpenAdManager appOpenAdManager = myApplication.appOpenAdManager;
			if (appOpenAdManager != null) {
				AdCallback callback = new AdCallback() {
					@Override
					public void onAdShown() {
					}

					@Override
					public void onAdDismissed() {
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}

					@Override
					public void onAdFailed(AdShowError adError) {
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				};
				AppOpenAdPref pref = Preferences.get(AppOpenAdPref.class);
				boolean adShown = false;
				if (pref != null && pref.canShowOpenAd()) {
					if (!appOpenAdManager.isShowingAd && appOpenAdManager.isAppOpenAvailable()) {
						appOpenAdManager.appOpenAd.setContentCallback(new AppOpenAdCallback(appOpenAdManager, callback));
						appOpenAdManager.appOpenAd.show(this);
						adShown = true;
					} else {
						appOpenAdManager.showAppOpenAd(null);
					}
				}
				if (adShown) {
					openMain = false;
				}
			}
		}

		if (openMain) {
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}
	}
}
