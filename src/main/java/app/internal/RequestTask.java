package app.internal;

import app.common.AppHandle;
import app.core.AppInfo;

/**
 * A request the measurement component sends for the app when it starts.
 */
public final class RequestTask {
    public final AppHandle app;
    public final AppInfo info;
    public final int kind;

    public RequestTask(AppHandle app, AppInfo info, int kind) {
        this.app = app;
        this.info = info;
        this.kind = kind;
    }

    public void dispatch() {
    }
}
