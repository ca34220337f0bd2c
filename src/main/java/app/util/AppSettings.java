package app.util;

import android.content.Context;

/**
 * The app's settings, attached to the application context they are read from.
 */
public class AppSettings extends BaseSettings {
    public Context context;

    public void attach(Context context) {
        this.context = context;
    }
}
