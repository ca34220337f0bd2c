// Stands in for the Mobile Ads feature flags: p9 (set up on a background thread) and q9 (load app-open ads in the background), both off.
package app.core;

import android.content.Context;

public final class tk {
    public static final ok p9 = new ok(false);
    public static final ok q9 = new ok(false);

    private tk() {
    }

    /** Loads the flags: they are fixed here. */
    public static void a(Context context) {
    }
}
