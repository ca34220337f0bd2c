// Stands in for ActiveAndroid's query.Select: starts a SELECT over a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
