/*
 * Bundles the node, organization, user and node-user DAOs of one directory database, so a sync
 * receives them as one object. It only stores them and returns them.
 */
package com.nd.uc.account.internal.database.dao;

/**
 * The four tables of one local directory database, handed to a directory sync.
 */
public class OrgDaosHolder {

    private final NodeDao mNodeDao;
    private final OrgDao mOrgDao;
    private final UserDao mUserDao;
    private final NodeUserDao mNodeUserDao;

    /**
     * The arguments are kept as given, with no null check.
     */
    public OrgDaosHolder(NodeDao nodeDao, OrgDao orgDao, UserDao userDao, NodeUserDao nodeUserDao) {
        mNodeDao = nodeDao;
        mOrgDao = orgDao;
        mUserDao = userDao;
        mNodeUserDao = nodeUserDao;
    }

    public NodeDao getNodeDao() {
        return mNodeDao;
    }

    public OrgDao getOrgDao() {
        return mOrgDao;
    }

    public UserDao getUserDao() {
        return mUserDao;
    }

    public NodeUserDao getNodeUserDao() {
        return mNodeUserDao;
    }
}
