package com.nd.hy.android.refactor.elearning.carlibrary.store;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The learning card module's DBFlow database: the card templates last loaded.
 */
@Database(name = CardTempDatabase.NAME, version = CardTempDatabase.VERSION)
public final class CardTempDatabase {

    public static final String NAME = "ele_card_temp";
    /**
     * A change to the TempData table's columns needs a higher version here.
     */
    public static final int VERSION = 1;

    private CardTempDatabase() {
    }
}
