/*
 * Wraps another c0.d_2 and updates the shared AppOpenAdManager before forwarding each call: a()
 * and c() drop the held ad and clear isShowingAd, a() then starts a new load, f() sets
 * isShowingAd.
 */
package app.live;

public class AppOpenAdCallback extends c0.d_2 {
    public final AppOpenAdManager manager;
    public final c0.d_2 delegate;

    public AppOpenAdCallback(AppOpenAdManager manager, c0.d_2 delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void a() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.showAppOpenAd(null);
        delegate.a();
    }

    @Override
    public void c(c0.a_2 adError) {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        delegate.c(adError);
    }

    @Override
    public void f() {
        manager.isShowingAd = true;
        delegate.f();
    }
}
