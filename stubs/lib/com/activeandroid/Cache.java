// Stands in for ActiveAndroid's Cache: holds the context, the open database and each model's table layout.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Cache {
    private static Context context;
    private static SQLiteOpenHelper openHelper;
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Context appContext, String databaseName, List<Class<? extends Model>> models) {
        // A repeat call closes and reopens the database here, while ActiveAndroid ignores
        // initialize once it has run.
        if (openHelper != null) {
            openHelper.close();
        }
        context = appContext;
        // The version stays 1 and the callbacks are empty, so AA_DB_VERSION and ActiveAndroid's
        // migration scripts never apply.
        openHelper = new SQLiteOpenHelper(appContext, databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = openHelper.getWritableDatabase();
        for (Class<? extends Model> model : models) {
            db.execSQL(getTableInfo(model).createSql());
        }
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return openHelper.getWritableDatabase();
    }

    static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tables.put(type, info);
        }
        return info;
    }
}
