package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.uc.account.internal.bean.db.NodeUserDb;

/**
 * The users' node memberships in the local directory database.
 */
public class NodeUserDao extends OrgTableDao<NodeUserDb, Long> {

    /**
     * Adds nothing to OrgTableDao. Row ids are Longs.
     */
    public NodeUserDao(Dao<NodeUserDb, Long> dao) {
        super(dao);
    }
}
