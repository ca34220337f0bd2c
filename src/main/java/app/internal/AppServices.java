/*
 * INSTANCE holds one shared set of measurement parts, each built once when the class loads;
 * settingsProvider instead hands out a new AppSettings on every obtain call.
 */
package app.internal;

import app.common.AppHandle;
import app.core.Scheduler;
import app.util.AppSettings;
import app.util.AppUtils;

/**
 * The parts the measurement component is built from.
 */
public final class AppServices {
    public static final AppServices INSTANCE = new AppServices();
    public final SettingsProvider settingsProvider = new SettingsProvider();
    public final AppHandle appHandle = new AppHandle();
    public final Scheduler scheduler = new Scheduler();
    public final AppUtils utils = new AppUtils();

    /**
     * Gives new app settings.
     */
    public static final class SettingsProvider {
        public Object obtain() {
            return new AppSettings();
        }
    }
}
