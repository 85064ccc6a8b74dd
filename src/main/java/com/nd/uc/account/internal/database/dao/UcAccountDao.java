package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.uc.account.internal.bean.db.UcAccountDb;
import com.nd.uc.account.internal.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts kept by the older account database (read only).
 */
public class UcAccountDao {
    private static final String TAG = UcAccountDao.class.getSimpleName();

    private final Dao<UcAccountDb, Object> mDao;

    public UcAccountDao(Dao<UcAccountDb, Object> dao) {
        mDao = dao;
    }

    /**
     * Every kept account; none when the table cannot be read.
     */
    public List<UcAccountDb> queryAllData() {
        // A read error is logged as a warning and yields a new empty list. A missing or unreadable
        // old table therefore means no accounts to take over.
        try {
            return mDao.queryForAll();
        } catch (SQLException e) {
            Logger.w(TAG, e.getMessage());
            return new ArrayList<>();
        }
    }
}
