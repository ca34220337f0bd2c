// Stands in for the Mobile Ads SDK's Preconditions: j() checks a value is set, e() that it runs on the main thread.
package f1;

import android.os.Looper;

public final class o_2 {
    private o_2() {
    }

    public static Object j(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void e(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
