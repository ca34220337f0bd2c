// Stands in for ActiveAndroid's query.From: the chained where/orderBy/limit of a Select or Delete, run on SQLite.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private final boolean delete;
    private String where;
    private String[] arguments;
    private String orderBy;
    private String limit;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** The clause's "?" take the arguments in order, bound as SQL parameters. */
    public From<T> where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                arguments[i] = (Boolean) arg ? "1" : "0";
            } else if (arg instanceof Date) {
                arguments[i] = String.valueOf(((Date) arg).getTime());
            } else {
                arguments[i] = String.valueOf(arg);
            }
        }
        return this;
    }

    public From<T> orderBy(String order) {
        orderBy = order;
        return this;
    }

    public From<T> limit(int count) {
        limit = String.valueOf(count);
        return this;
    }

    /** The rows of a Select, in order; a Delete removes the matching rows and returns null. */
    public List<T> execute() {
        SQLiteDatabase db = Cache.openDatabase();
        TableInfo info = TableInfo.of(type);
        if (delete) {
            // The delete sends no change notice, while ActiveAndroid notifies content observers of
            // the table's URI.
            db.delete(info.name, where, arguments);
            return null;
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(info.name, null, where, arguments, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                rows.add(info.load(type, cursor));
            }
        }
        return rows;
    }

    public T executeSingle() {
        limit = "1";
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        String sql = "SELECT COUNT(*) FROM " + TableInfo.of(type).name + (where != null ? " WHERE " + where : "");
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, arguments)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
