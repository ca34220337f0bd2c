/*
 * Sets up process-wide state at launch: a static context, the WebView user-agent string,
 * ActiveAndroid, the ads SDK and the AppOpenAdManager. getClient builds one shared RailApiClient
 * lazily from the user agent captured in onCreate. showAdIfReady uses the ad manager that onCreate
 * creates last, so both methods belong after onCreate.
 */
package com.syvanex.indianrailways;

import a2.c_2;
import a2.e;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.syvanex.indianrailways.apiModel.StringHelper;
import com.syvanex.indianrailways.models.ApiMetadata;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k0.r2_2;
import k0.r_2;
import k0.s2_2;
import k0.t2_2;
import k0.u2_2;

import app.core.cm;
import app.core.pu;
import app.core.r30;
import app.core.tk;
import app.core.y30;

import ads.AdsInitListener;

import app.live.RailApiClient;
import app.live.AppOpenAdManager;

public class MyApplication extends MultiDexApplication implements e {
    public static Context appContext;
    /**
     * Read from the WebView settings in onCreate, or set to a fixed fallback string when that
     * throws. getClient passes it to the client.
     */
    public static String userAgent;

    /**
     * Builds the client on the first call and returns that same instance afterwards.
     */
    public static RailApiClient getClient() {
        if (client == null) {
            ApiMetadata metadata = new ApiMetadata();
            metadata.testimony = StringHelper.getInstance().testimony();
            client = new RailApiClient("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36",
                    userAgent, metadata);
        }
        return client;
    }

    public static RailApiClient client;
    public AppOpenAdManager appOpenAdManager;

    // Reports which maps renderer was initialized.
    public void b(int renderer) {
        if (renderer == 0) {
            throw null;
        }
        // A renderer of 1 gives index 0 and the legacy message, and 2 gives index 1 and the latest
        // message. Any other nonzero value prints nothing.
        int index = renderer - 1;
        if (index != 0) {
            if (index == 1) {
                System.out.println("MapsDemo - The latest version of the renderer is used.");
            }
        } else {
            System.out.println("MapsDemo - The legacy version of the renderer is used.");
        }
    }

    public boolean showAdIfReady(Activity activity) {
        AppOpenAdManager manager = this.appOpenAdManager;
        long currentTimeMillis = System.currentTimeMillis();
        // show a loaded ad at most once a minute, otherwise load one
        if (manager.interstitialAd != null && TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis - manager.interstitialLoadTime) > 60) {
            manager.interstitialAd.e(activity);
            // Dropping the reference stops the same ad from being shown twice, and the stored time
            // restarts the one-minute gap.
            manager.interstitialAd = null;
            manager.interstitialLoadTime = currentTimeMillis;
            return true;
        } else {
            manager.loadInterstitialAd();
            return false;
        }
    }

    public WebView webView;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        try {
            // The WebView is created only to read the default user-agent string. If creating it
            // throws, the c_2.a call below is skipped too.
            webView = new WebView(this);
            userAgent = webView.getSettings().getUserAgentString();

            c_2.a(getApplicationContext(), 2, this);
        } catch (Exception e) {
            e.printStackTrace();
            userAgent = "Mozilla/5.0 (Linux; Android 10; IN2011 Build/QKQ1.191222.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/86.0.4240.99 Mobile Safari/537.36";
        }

        ActiveAndroid.initialize(this);
        AdsInitListener listener = AdsInitListener.INSTANCE;
        u2_2 settingsManager = u2_2.c();
        boolean initialize = false;
        // Under lock a, the first caller that finds flags c and d both false sets c, adds the
        // listener and runs the setup below. A caller that finds c already set only adds its
        // listener.
        synchronized (settingsManager.a) {
            if (settingsManager.c) {
                settingsManager.b.add(listener);
            } else if (settingsManager.d) {
                settingsManager.b();
            } else {
                settingsManager.c = true;
                settingsManager.b.add(listener);
                initialize = true;
            }
        }
        // the ads SDK is set up after the listener lock is released
        if (initialize) {
            synchronized (settingsManager.e) {
                try {
                    settingsManager.a(this);
                    settingsManager.f.L1(new t2_2(settingsManager));
                    settingsManager.f.j3(new pu());
                    Objects.requireNonNull(settingsManager.g);
                    Objects.requireNonNull(settingsManager.g);
                } catch (RemoteException e) {
                    y30.h("MobileAdsSettingManager initialization failed", e);
                }
                tk.a(this);
                // Setup runs on r30.a when cm.a and tk.p9 are both true, and on r30.b when cm.b
                // and tk.p9 are. Otherwise it runs on this thread.
                if (((Boolean) cm.a.i()).booleanValue() && ((Boolean) r_2.d.c.a(tk.p9)).booleanValue()) {
                    y30.b("Initializing on bg thread");
                    r30.a.execute(new r2_2(settingsManager, this));
                } else if (((Boolean) cm.b.i()).booleanValue() && ((Boolean) r_2.d.c.a(tk.p9)).booleanValue()) {
                    r30.b.execute(new s2_2(settingsManager, this));
                } else {
                    y30.b("Initializing on calling thread");
                    settingsManager.e(this);
                }
            }
        }
        appOpenAdManager = new AppOpenAdManager(MyApplication.this);
    }
}
