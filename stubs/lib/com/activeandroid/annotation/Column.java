// Stands in for ActiveAndroid's @Column: a Model field stored as a column, with its constraints.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;

    boolean notNull() default false;

    /** What SQLite does when a unique column gets a value it already holds. */
    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /** Groups of columns that are unique together; each group's conflict action is at the same index below. */
    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};

    /** SQLite conflict resolutions, written into the table's constraints under these names. */
    enum ConflictAction {
        REPLACE, FAIL
    }
}
