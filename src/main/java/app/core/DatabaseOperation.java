/*
 * Hands an opened database, its name and a callback to the manager's executor as a Runnable; run
 * does nothing with them.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work on one opened database, run on the manager's executor.
 */
public class DatabaseOperation implements Runnable {
    public final SQLiteDatabase database;
    public final String databaseName;
    public final DatabaseCallback callback;

    public DatabaseOperation(SQLiteDatabase database, String databaseName, DatabaseCallback callback) {
        this.database = database;
        this.databaseName = databaseName;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
