/*
 * Keeps the state of one app open ad and one interstitial ad in public fields that
 * AppOpenAdCallback and InterstitialAdCallback also write. showAppOpenAd starts a load only when
 * no ad under four hours old is held and no load is running; the load callback stores the ad with
 * its time and clears isLoadingAppOpen. Depending on two flag lookups, the load is either handed
 * to an executor or issued through a directly built k0.l0_2. loadInterstitialAd keeps at most one
 * interstitial held or loading.
 */
package app.live;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.core.cm;
import app.core.gg;
import app.core.ok;
import app.core.pu;
import app.core.r30;
import app.core.tk;
import app.core.y30;

import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.R;

import java.util.Date;

import k0.c4_2;
import k0.d4_2;
import k0.l0_2;
import k0.l2_2;

public final class AppOpenAdManager {
    public final MyApplication application;

    /**
     * Non-null together with appOpenLoadTime marks a held ad; AppOpenAdCallback sets it back to
     * null.
     */
    public e0.a_2 appOpenAd = null;
    /**
     * True from the start of a load until a load callback or a branch below resets it; meanwhile
     * showAppOpenAd returns without starting another load.
     */
    public boolean isLoadingAppOpen = false;
    public boolean isShowingAd = false;
    public long appOpenLoadTime = 0;

    public boolean isLoadingInterstitial = false;
    public n0.a_2 interstitialAd = null;
    public long interstitialLoadTime = 0;

    public AppOpenAdManager(MyApplication application) {
        this.application = application;
    }

    /**
     * Loads an app open ad unless a fresh one is held or a load is running. A non-null listener
     * gets the elapsed milliseconds negated.
     */
    public final void showAppOpenAd(final AdLoadListener listener) {
        final long startTime = System.currentTimeMillis();

        // Have unused ad, no need to fetch another.
        if (isAppOpenAvailable() || isLoadingAppOpen) {
            // When only a load is running, the listener is never called for this request. With a
            // fresh ad, diff is about 0, so onComplete gets 0 or a small negative value.
            if (isAppOpenAvailable()) {
                long diff = (System.currentTimeMillis() - startTime);
                if (listener != null)
                    listener.onComplete(0L - diff);
            }
            return;
        }

        isLoadingAppOpen = true;
        e0.a_2.a_3 loadCallback = new e0.a_2.a_3() {
            @Override
            public void e(@NonNull e0.a_2 ad) {
                AppOpenAdManager.this.appOpenAd = ad;
                // Starts the four-hour window checked by isAppOpenAvailable.
                AppOpenAdManager.this.appOpenLoadTime = (new Date()).getTime();
                AppOpenAdManager.this.isLoadingAppOpen = false;
                long diff = (System.currentTimeMillis() - startTime);
                if (listener != null)
                    listener.onComplete(0L - diff);
            }

            @Override
            public void b(@NonNull c0.k_2 loadAdError) {
                // This path stores no ad, so appOpenAd keeps whatever it held before, and an
                // expired ad still counts as unavailable.
                AppOpenAdManager.this.isLoadingAppOpen = false;
                long diff = (System.currentTimeMillis() - startTime);
                if (listener != null)
                    listener.onComplete(0L - diff);

            }
        };
        String keyId = application.getString(R.string.app_open_ad);
        c0.f request = new c0.f(new c0.f.a_2());

        // Load the app open ad
        f1.o_2.j(keyId, "adUnitId cannot be null.");
        f1.o_2.e("#008 Must be called on the main UI thread.");
        tk.a(application);
        // With both flags true the request runs on executor r30.b and this method returns at once;
        // isLoadingAppOpen then stays true until loadCallback is called.
        if ((Boolean) cm.d.i()) {
            ok flag = tk.q9;
            if ((Boolean) k0.r_2.d.c.a(flag)) {
                r30.b.execute(new e0.b_2(application, keyId, request, loadCallback));
                System.out.println("ads fetched open ad");
                return;
            }
        }
        l2_2 requestData = request.a;
        pu adapterCreator = new pu();
        c4_2 requestMapper = c4_2.a;
        try {
            d4_2 adSize = d4_2.i();
            k0.n_2 clientApi = k0.p_2.f.b;
            l0_2 adManager = (l0_2) new k0.g_2(clientApi, application, adSize, keyId, adapterCreator)
                    .d(application, false);
            // With no manager, or after the RemoteException below, neither callback runs, so
            // isLoadingAppOpen is reset here instead.
            if (adManager != null) {
                adManager.A2(new gg(loadCallback, keyId));
                adManager.m2(requestMapper.a(application, requestData));
            } else {
                isLoadingAppOpen = false;
            }
        } catch (RemoteException e) {
            isLoadingAppOpen = false;
            y30.i("#007 Could not call remote method.", e);
        }
        // Reached on the direct path whether the manager was built, was null, or failed with
        // RemoteException.
        System.out.println("ads fetched open ad");

    }

    public final boolean isAppOpenAvailable() {
        // A loaded ad stays usable for 4 hours
        return appOpenAd != null && (new Date()).getTime() - appOpenLoadTime < 14400000L;
    }

    /**
     * Told when a load started by showAppOpenAd ends, or at once when a fresh ad is held.
     */
    public interface AdLoadListener {
        void onComplete(long delay);
    }

    public void loadInterstitialAd() {
        // In this file only b below sets interstitialAd back to null, so once an ad is held, later
        // calls return here.
        if (isLoadingInterstitial || interstitialAd != null)
            return;

        isLoadingInterstitial = true;
        String keyId = application.getString(R.string.md_interstitial_1);
        c0.f request = new c0.f(new c0.f.a_2());
        n0.a_2.b(application, keyId, request, new n0.b_2() {
            @Override
            public void e(@NonNull n0.a_2 ad) {
                isLoadingInterstitial = false;
                ad.c(new InterstitialAdCallback(AppOpenAdManager.this));
                interstitialAd = ad;
            }

            @Override
            public void b(@NonNull c0.k_2 loadAdError) {
                isLoadingInterstitial = false;
                interstitialAd = null;
            }
        });
    }
}
