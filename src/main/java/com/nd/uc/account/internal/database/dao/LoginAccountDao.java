/*
 * A thin layer over an ORMLite DAO whose id is the account type. It offers reads, upserts, a full
 * wipe and a two-column time update.
 */
package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nd.uc.account.internal.bean.db.LoginAccountDb;

import java.sql.SQLException;

/**
 * The saved logins, by account type.
 */
public class LoginAccountDao {

    private final Dao<LoginAccountDb, String> mDao;

    public LoginAccountDao(Dao<LoginAccountDb, String> dao) {
        mDao = dao;
    }

    /**
     * Inserts when no row has this id; otherwise it updates that row.
     */
    public void createOrUpdate(LoginAccountDb info) throws SQLException {
        mDao.createOrUpdate(info);
    }

    public LoginAccountDb queryForId(String accountType) throws SQLException {
        return mDao.queryForId(accountType);
    }

    public void deleteAll() throws SQLException {
        // There is no where clause, so every saved login is removed.
        mDao.deleteBuilder().delete();
    }

    /**
     * Sets the server time and the device time of the account type's saved login.
     */
    public void updateTime(String accountType, long serverTime, long clientLoginTime) throws SQLException {
        UpdateBuilder<LoginAccountDb, String> update = mDao.updateBuilder();
        update.updateColumnValue("server_time", serverTime);
        update.updateColumnValue("login_time", clientLoginTime);
        // The column names are raw strings and must match LoginAccountDb's columns. If no row has
        // this account type, nothing is updated and no row is made.
        update.where().eq("account_type", accountType);
        update.update();
    }
}
