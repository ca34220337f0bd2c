// Stands in for the Mobile Ads main-thread handler holder.
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class u30 {
    public static final Handler b = new Handler(Looper.getMainLooper());

    private u30() {
    }
}
