// Stands in for the Mobile Ads FullScreenContentCallback under the names SplashActivity uses.
package ads;

public abstract class AdCallback extends c0.d_2 {
    public abstract void onAdShown();

    public abstract void onAdDismissed();

    public abstract void onAdFailed(AdShowError adError);

    @Override
    public void a() {
        onAdDismissed();
    }

    @Override
    public void c(c0.a_2 adError) {
        onAdFailed(adError);
    }

    @Override
    public void f() {
        onAdShown();
    }
}
