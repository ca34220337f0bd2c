// Stands in for the Play services Task: a result or a failure, handed to its listeners on the main thread.
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Play services-style Task that is completed through its own setResult and setException, which the
 * real Task leaves to TaskCompletionSource.
 */
public class Task<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public Task<T> addOnSuccessListener(TaskSuccessListener listener) {
        return add(new Listener(null, listener, null));
    }

    /** Scoped to the activity: nothing is delivered once it is destroyed. */
    public Task<T> addOnSuccessListener(Activity activity, TaskSuccessListener listener) {
        return add(new Listener(activity, listener, null));
    }

    public Task<T> addOnFailureListener(Activity activity, TaskFailureListener listener) {
        return add(new Listener(activity, null, listener));
    }

    public void setResult(T value) {
        complete(value, null);
    }

    public void setException(Exception e) {
        complete(null, e);
    }

    private synchronized Task<T> add(Listener listener) {
        if (complete) {
            post(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private synchronized void complete(T value, Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        result = value;
        exception = e;
        for (Listener listener : listeners) {
            post(listener);
        }
        listeners.clear();
    }

    private void post(final Listener listener) {
        final T value = result;
        final Exception e = exception;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Delivery stops only once the activity is destroyed, whereas Play services drops
                // activity-scoped listeners when the activity stops.
                if (listener.activity != null && listener.activity.isDestroyed()) {
                    return;
                }
                if (e == null && listener.success != null) {
                    listener.success.onSuccess(value);
                } else if (e != null && listener.failure != null) {
                    listener.failure.onFailure(e);
                }
            }
        });
    }

    private static final class Listener {
        final Activity activity;
        final TaskSuccessListener success;
        final TaskFailureListener failure;

        Listener(Activity activity, TaskSuccessListener success, TaskFailureListener failure) {
            this.activity = activity;
            this.success = success;
            this.failure = failure;
        }
    }
}
