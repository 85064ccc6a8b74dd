/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.config.DatabaseHolder (DBFlow is not served on
 * Maven Central): the base of the holders that DBFlow's annotation processor generates for a
 * module. A holder names the module's database classes (putDatabase in its constructor);
 * FlowManager makes one of each registered holder class and opens those databases by name.
 */
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHolder {

    final List<Class<?>> mDatabaseClasses = new ArrayList<Class<?>>();

    /** Declares a database (a class annotated with Database) of this module. */
    protected void putDatabase(Class<?> databaseClass) {
        if (!mDatabaseClasses.contains(databaseClass)) {
            mDatabaseClasses.add(databaseClass);
        }
    }
}
