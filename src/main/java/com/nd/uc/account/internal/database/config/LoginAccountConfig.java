/*
 * A fixed database for saved logins with a single table, LoginAccountDb.
 */
package com.nd.uc.account.internal.database.config;

import com.nd.uc.account.internal.bean.db.LoginAccountDb;
import com.nd.uc.account.internal.database.base.DatabaseConfig;

import java.util.Collections;
import java.util.List;

/**
 * The saved logins (one row per account type).
 */
public class LoginAccountConfig extends DatabaseConfig {

    @Override
    public String getDatabaseName() {
        // The name has no user or organization id, so all logins on the device share this one
        // file.
        return "uc_login_account.db";
    }

    @Override
    public List<Class<?>> getTables() {
        return Collections.<Class<?>>singletonList(LoginAccountDb.class);
    }
}
