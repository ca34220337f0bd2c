// Stands in for the Mobile Ads app-open listener that passes an ad manager's load result to the load callback.
package app.core;

public final class gg {
    public final e0.a_2.a_3 callback;
    public final String adUnitId;

    public gg(e0.a_2.a_3 callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    public void b(c0.k_2 loadAdError) {
        callback.b(loadAdError);
    }
}
