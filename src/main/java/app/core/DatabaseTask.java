/*
 * Receives an opened SQLiteDatabase, bundles it with the stored name and callback into a
 * DatabaseOperation, and submits that to the owning manager's executor. apply returns null in
 * every case.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

public final class DatabaseTask implements ValueTransform {
   /**
    * The three fields are typed Object and cast in apply, so they must hold a DatabaseManager, a
    * DatabaseCallback and a String.
    */
   public Object owner;
   public Object callback;
   public Object databaseName;

   @Override
   public Object apply(Object value) {
      DatabaseManager manager = (DatabaseManager)this.owner;
      SQLiteDatabase database = (SQLiteDatabase)value;
      DatabaseCallback databaseCallback = (DatabaseCallback)this.callback;
      String name = (String)this.databaseName;
      // A null owner fails here, before the operation is built or its executor is read.
      Objects.requireNonNull(manager);
      DatabaseOperation operation = new DatabaseOperation(database, name, databaseCallback);
      manager.executor.execute(operation);
      return null;
   }

   public DatabaseTask(DatabaseManager owner, DatabaseCallback callback, String databaseName) {
      this.owner = owner;
      this.callback = callback;
      this.databaseName = databaseName;
   }
}
