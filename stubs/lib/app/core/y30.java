// Stands in for the Mobile Ads logger.
package app.core;

import android.util.Log;

public final class y30 {
    private static final String TAG = "Ads";

    private y30() {
    }

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void h(String message, Exception e) {
        Log.w(TAG, message, e);
    }

    public static void i(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
