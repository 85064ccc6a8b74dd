package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.refactor.elearning.carlibrary.store.CardTempDatabase;

/**
 * The DBFlow database holder of the learning card module: its one database.
 */
public final class EelCarTempComponentGeneratedDatabaseHolder extends DatabaseHolder {

    public EelCarTempComponentGeneratedDatabaseHolder() {
        // Registers CardTempDatabase with DBFlow through this holder.
        putDatabase(CardTempDatabase.class);
    }
}
