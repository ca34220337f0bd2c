// Part of the ActiveAndroid replacement: one model class's table, read from its @Table and @Column annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    public final String name;
    private final Map<String, Field> columns = new LinkedHashMap<>();

    TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        name = table.name();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                }
            }
        }
    }

    public static TableInfo of(Class<?> type) {
        return Cache.getTableInfo(type);
    }

    /** CREATE TABLE with an "Id" key, each column's type and constraints, and the unique groups. */
    String createSql() {
        List<String> parts = new ArrayList<>();
        // The key is always named Id here, while ActiveAndroid takes its name from the id
        // attribute of @Table.
        parts.add("Id INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            StringBuilder definition = new StringBuilder(entry.getKey()).append(' ')
                    .append(sqlType(entry.getValue().getType()));
            if (column.notNull()) {
                definition.append(" NOT NULL");
            }
            if (column.unique()) {
                definition.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            parts.add(definition.toString());
            String[] names = column.uniqueGroups();
            for (int i = 0; i < names.length; i++) {
                if (!groups.containsKey(names[i])) {
                    groups.put(names[i], new ArrayList<String>());
                }
                groups.get(names[i]).add(entry.getKey());
                if (i < column.onUniqueConflicts().length) {
                    groupActions.put(names[i], column.onUniqueConflicts()[i]);
                }
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            Column.ConflictAction action = groupActions.get(group.getKey());
            parts.add("UNIQUE (" + String.join(", ", group.getValue()) + ") ON CONFLICT "
                    + (action != null ? action : Column.ConflictAction.FAIL).name());
        }
        return "CREATE TABLE IF NOT EXISTS " + name + " (" + String.join(", ", parts) + ")";
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        // Every other type, booleans and dates included, becomes INTEGER. ActiveAndroid also maps
        // byte arrays to BLOB, enums to TEXT and Model references to an INTEGER key.
        return "INTEGER";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                Object value = entry.getValue().get(model);
                String column = entry.getKey();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Integer || value instanceof Long) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    // Model references, enums and byte arrays throw here, while ActiveAndroid
                    // stores the referenced id, the enum name and the bytes.
                    throw new IllegalArgumentException("Unsupported column type " + value.getClass());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Makes a model from the cursor's current row. */
    public <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            // Each call builds a new instance. ActiveAndroid first looks the id up in its entity
            // cache and reuses a model it has already loaded.
            T model = type.getDeclaredConstructor().newInstance();
            model.setmId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                int index = cursor.getColumnIndex(entry.getKey());
                Field field = entry.getValue();
                Class<?> fieldType = field.getType();
                if (index < 0 || cursor.isNull(index)) {
                    if (!fieldType.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (fieldType == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (fieldType == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (fieldType == float.class || fieldType == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else {
                    throw new IllegalArgumentException("Unsupported column type " + fieldType);
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
