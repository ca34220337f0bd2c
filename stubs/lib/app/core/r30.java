// Stands in for the Mobile Ads background executors.
package app.core;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class r30 {
    public static final Executor a = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final Executor b = AsyncTask.THREAD_POOL_EXECUTOR;

    private r30() {
    }
}
