package com.nd.uc.account.internal.database.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The nodes of the local directory database.
 */
public class NodeDao extends OrgTableDao<NodeInfoDb, Long> {

    public NodeDao(Dao<NodeInfoDb, Long> dao) {
        super(dao);
    }

    /**
     * The children of a node, ordered by id, skip then take.
     */
    public List<NodeInfoDb> getChildNodeInfos(long nodeId, int skip, int take) throws SQLException {
        // Ordering by node_id keeps the pages stable, e.g. skip 20 and take 10 give the 21st to
        // 30th child.
        return getDao().queryBuilder().orderBy("node_id", true).offset((long) skip).limit((long) take)
                .where().eq("parent_id", nodeId).query();
    }

    /**
     * The organizations that have nodes here.
     */
    public List<Long> getOrgIds() throws SQLException {
        List<Long> orgIds = new ArrayList<>();
        // Raw query of the distinct org_id values. Each row is a string array, and column 0 is
        // parsed back to a long.
        List<String[]> rows = getDao().queryRaw(
                getDao().queryBuilder().distinct().selectColumns("org_id").prepareStatementString()).getResults();
        for (String[] row : rows) {
            orgIds.add(Long.valueOf(row[0]));
        }
        return orgIds;
    }
}
