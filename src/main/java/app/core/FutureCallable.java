package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Starts work and gives the future of its result.
 */
public interface FutureCallable {
    ListenableFuture call();
}
