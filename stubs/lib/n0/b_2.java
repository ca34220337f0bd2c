// Stands in for the Mobile Ads InterstitialAdLoadCallback: e() loaded, b() failed.
package n0;

public abstract class b_2 {
    public abstract void e(a_2 ad);

    public abstract void b(c0.k_2 loadAdError);
}
