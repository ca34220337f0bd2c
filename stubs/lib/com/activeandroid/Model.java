// Stands in for ActiveAndroid's Model: a row of its class's table, saved and deleted by its "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    /** With a null id the next save() inserts a new row (which a REPLACE conflict lets take the old row's place). */
    public void setmId(Long id) {
        mId = id;
    }

    /** Inserts the row when it has no id yet, otherwise updates it; returns the id (-1 when SQLite refused the insert). */
    public Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = info.toValues(this);
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            mId = db.insert(info.name, null, values);
        } else {
            db.update(info.name, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public void delete() {
        Cache.openDatabase().delete(Cache.getTableInfo(getClass()).name, "Id=?", new String[]{String.valueOf(mId)});
    }
}
