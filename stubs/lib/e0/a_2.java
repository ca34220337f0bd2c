// Stands in for the Mobile Ads AppOpenAd; the stand-in SDK never loads one (a_3 is its load callback).
package e0;

import android.app.Activity;

public abstract class a_2 {
    public abstract void setContentCallback(c0.d_2 callback);

    public abstract void show(Activity activity);

    public abstract static class a_3 {
        /** Loaded. */
        public abstract void e(a_2 ad);

        /** Failed to load. */
        public abstract void b(c0.k_2 loadAdError);
    }
}
