package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * A table of the local directory database: saving rows, and deleting them by a column's value or
 * by organization.
 */
abstract class OrgTableDao<T, ID> {

    private final Dao<T, ID> mDao;

    OrgTableDao(Dao<T, ID> dao) {
        mDao = dao;
    }

    public Dao<T, ID> getDao() {
        return mDao;
    }

    public void createOrUpdate(T row) throws SQLException {
        mDao.createOrUpdate(row);
    }

    /**
     * column is a database column name, not a field name. Rows whose value is equal are deleted.
     */
    public void deleteByColumn(String column, Object value) throws SQLException {
        DeleteBuilder<T, ID> delete = mDao.deleteBuilder();
        delete.where().eq(column, value);
        delete.delete();
    }

    public void deleteOrgs(List<Long> orgIds) throws SQLException {
        DeleteBuilder<T, ID> delete = mDao.deleteBuilder();
        // The table must have an org_id column for this delete to work.
        delete.where().in("org_id", orgIds);
        delete.delete();
    }
}
