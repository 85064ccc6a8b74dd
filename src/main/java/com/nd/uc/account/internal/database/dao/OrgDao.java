package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.uc.account.internal.bean.db.OrgInfoDb;

/**
 * The organizations of the local directory database.
 */
public class OrgDao extends OrgTableDao<OrgInfoDb, Long> {

    /**
     * Adds nothing to OrgTableDao. Row ids are Longs.
     */
    public OrgDao(Dao<OrgInfoDb, Long> dao) {
        super(dao);
    }
}
