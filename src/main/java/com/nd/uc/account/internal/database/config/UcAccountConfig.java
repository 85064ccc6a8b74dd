package com.nd.uc.account.internal.database.config;

import com.nd.uc.account.internal.bean.db.UcAccountDb;
import com.nd.uc.account.internal.database.base.DatabaseConfig;

import java.util.Collections;
import java.util.List;

/**
 * The older account database, read to take over the accounts kept there.
 */
public class UcAccountConfig extends DatabaseConfig {

    @Override
    public String getDatabaseName() {
        // The name and table must match the older database for its accounts to be found.
        return "uc_account.db";
    }

    @Override
    public List<Class<?>> getTables() {
        return Collections.<Class<?>>singletonList(UcAccountDb.class);
    }
}
