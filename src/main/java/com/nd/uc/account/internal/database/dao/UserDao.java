package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.uc.account.internal.bean.db.UserInfoDb;

/**
 * The users of the local directory database.
 */
public class UserDao extends OrgTableDao<UserInfoDb, Long> {

    public UserDao(Dao<UserInfoDb, Long> dao) {
        super(dao);
    }
}
