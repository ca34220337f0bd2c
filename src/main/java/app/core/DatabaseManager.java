package app.core;

import java.util.concurrent.Executor;

/**
 * Owns the executor that database work is posted to.
 */
public class DatabaseManager {
    public final Executor executor;

    public DatabaseManager(Executor executor) {
        this.executor = executor;
    }
}
