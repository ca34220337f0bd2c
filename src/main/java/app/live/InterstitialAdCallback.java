/*
 * Receives interstitial ad calls for an AppOpenAdManager: a() records the current time in
 * interstitialLoadTime and calls loadInterstitialAd, while c(), d() and f() do nothing.
 */
package app.live;

import androidx.annotation.NonNull;

public class InterstitialAdCallback extends c0.d_2 {
    public final AppOpenAdManager owner;

    public InterstitialAdCallback(AppOpenAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.interstitialLoadTime = System.currentTimeMillis();
        owner.loadInterstitialAd();
    }

    @Override
    public void c(@NonNull c0.a_2 adError) {

    }

    @Override
    public void d() {

    }

    @Override
    public void f() {

    }
}
