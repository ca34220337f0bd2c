package app.core;

import android.content.Context;

/**
 * The flags the measurement component reads; initialize keeps the application context they are
 * read for.
 */
public final class FlagRegistry {
    public static final Flag LISTENERS_ENABLED = new Flag(Boolean.FALSE);
    public static final Flag LISTENER_CONFIG = new Flag("{}");
    public static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }
}
