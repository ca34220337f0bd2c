// Stands in for the Maps SDK's MapsInitializer: there is no renderer to load, so the requested one is reported at once.
package a2;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static void a(Context context, int renderer, e callback) {
        callback.b(renderer);
    }
}
