// Stands in for ActiveAndroid's ActiveAndroid: opens the app's SQLite database and creates the model tables.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /**
     * Reads the application meta-data "AA_MODELS" (model class names, comma separated) and the
     * optional "AA_DB_NAME", then opens the database and creates the tables that are missing.
     */
    public static void initialize(Context context) {
        String databaseName = "Application.db";
        List<Class<? extends Model>> models = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                databaseName = metaData.getString("AA_DB_NAME", databaseName);
                String names = metaData.getString("AA_MODELS");
                if (names != null) {
                    for (String name : names.split(",")) {
                        if (!name.trim().isEmpty()) {
                            models.add(Class.forName(name.trim()).asSubclass(Model.class));
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("ActiveAndroid models could not be read", e);
        }
        Cache.initialize(context, databaseName, models);
    }
}
