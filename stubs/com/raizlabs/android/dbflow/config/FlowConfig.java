/*
 * Stand-in for DBFlow's com.raizlabs.android.dbflow.config.FlowConfig (DBFlow is not served on
 * Maven Central): the settings FlowManager starts with, the app context and the database holder
 * classes of the modules to register.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FlowConfig {

    private final Context mContext;
    private final Set<Class<? extends DatabaseHolder>> mDatabaseHolders;

    FlowConfig(Builder builder) {
        mContext = builder.mContext;
        mDatabaseHolders = Collections.unmodifiableSet(
                new LinkedHashSet<Class<? extends DatabaseHolder>>(builder.mDatabaseHolders));
    }

    public Context getContext() {
        return mContext;
    }

    public Set<Class<? extends DatabaseHolder>> databaseHolders() {
        return mDatabaseHolders;
    }

    /** Builds a FlowConfig. */
    public static class Builder {
        final Context mContext;
        final Set<Class<? extends DatabaseHolder>> mDatabaseHolders =
                new LinkedHashSet<Class<? extends DatabaseHolder>>();

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolderClass) {
            mDatabaseHolders.add(databaseHolderClass);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
