// Stands in for the Mobile Ads app-open load task run on a background executor: it reports no fill on the main thread.
package e0;

import android.content.Context;

public class b_2 implements Runnable {
    public final a_2.a_3 callback;

    public b_2(Context context, String adUnitId, c0.f request, a_2.a_3 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        app.core.u30.b.post(new Runnable() {
            @Override
            public void run() {
                callback.b(c0.k_2.noFill());
            }
        });
    }
}
