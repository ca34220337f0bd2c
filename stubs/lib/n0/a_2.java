// Stands in for the Mobile Ads InterstitialAd: b() loads (always no fill), c() sets the content callback, e() shows.
package n0;

import android.app.Activity;
import android.content.Context;

public abstract class a_2 {
    public static void b(Context context, String adUnitId, c0.f request, final b_2 callback) {
        app.core.u30.b.post(new Runnable() {
            @Override
            public void run() {
                callback.b(c0.k_2.noFill());
            }
        });
    }

    public abstract void c(c0.d_2 callback);

    public abstract void e(Activity activity);
}
