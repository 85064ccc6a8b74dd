/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.config.FlowManager (DBFlow is not served on
 * Maven Central): keeps the app context of the FlowConfig it was started with, makes one instance
 * of each database holder registered (through the config or initModule) and keeps the databases
 * they declare, found by name, by class, or by the tables (model classes) they hold.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Table;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlowManager {

    private static FlowConfig sConfig;
    private static final Map<Class<? extends DatabaseHolder>, DatabaseHolder> sHolders =
            new LinkedHashMap<Class<? extends DatabaseHolder>, DatabaseHolder>();
    private static final Map<Class<?>, DatabaseDefinition> sDatabasesByClass =
            new LinkedHashMap<Class<?>, DatabaseDefinition>();
    private static final Map<String, DatabaseDefinition> sDatabasesByName =
            new LinkedHashMap<String, DatabaseDefinition>();

    private FlowManager() {
    }

    /** Starts (or restarts with more holders) with this config and registers its database holders. */
    public static synchronized void init(FlowConfig config) {
        sConfig = config;
        for (Class<? extends DatabaseHolder> holder : config.databaseHolders()) {
            register(holder);
        }
    }

    /** Registers the database holder of one more module. */
    public static synchronized void initModule(Class<? extends DatabaseHolder> generatedClassName) {
        register(generatedClassName);
    }

    private static void register(Class<? extends DatabaseHolder> holderClass) {
        if (sHolders.containsKey(holderClass)) {
            return;
        }
        DatabaseHolder holder;
        try {
            holder = holderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the database holder " + holderClass.getName(), e);
        }
        sHolders.put(holderClass, holder);
        for (Class<?> databaseClass : holder.mDatabaseClasses) {
            getDatabase(databaseClass);
        }
    }

    /** The app context given at init. */
    public static synchronized Context getContext() {
        if (sConfig == null) {
            throw new IllegalStateException("FlowManager is not initialized: call FlowManager.init(...)");
        }
        return sConfig.getContext();
    }

    /** The database with this name, declared by a registered holder or used by a table. */
    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = sDatabasesByName.get(databaseName);
        if (definition == null) {
            throw new IllegalStateException("Database " + databaseName + " is not registered: "
                    + "register its holder with FlowManager.init or initModule");
        }
        return definition;
    }

    /** The database of this class (annotated with Database). */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = sDatabasesByClass.get(databaseClass);
        // A class no holder declared is opened here on first use, unlike DBFlow, which throws
        // InvalidDBConfiguration for an unregistered database.
        if (definition == null) {
            definition = new DatabaseDefinition(databaseClass);
            sDatabasesByClass.put(databaseClass, definition);
            sDatabasesByName.put(definition.getDatabaseName(), definition);
        }
        return definition;
    }

    /** The database holding the table of this model class (its Table annotation names it). */
    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        Table annotation = table.getAnnotation(Table.class);
        if (annotation == null) {
            throw new IllegalArgumentException(table.getName() + " is not annotated with @Table");
        }
        return getDatabase(annotation.database());
    }
}
