/*
 * Sends interaction requests to the interaction service and reads a few related endpoints.
 * objectQuery builds the common filters, and userQuery adds object types and the max_id cursor for
 * per-user reads. Most list reads go through list, which posts to the interaction address with
 * headers from the hash key. The batch methods make one request per object id. getCmtIrtConfig
 * shares a static settings cache across all instances.
 */
package com.nd.android.cmtirt.dao.interaction;

import android.text.TextUtils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.utils.AdditionUrlHeaderUtil;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * REST DAO for interactions under CmtIrtRequireUrl.INTERACTION (praise, tread, favour, share, AT,
 * ...). Lists are asked with query filters (irt_type, biz_type, object_type, object_id, uid: who
 * acted, object_uid: whose object, object_types), the id cursor max_id (ids below it; 0 is none),
 * $offset, $limit, $count, $select and $orderby. The org ids of the instance go on every address;
 * a hashKey is the business context of the request.
 */
public class CmtIrtInterActionDao extends RestDao<CmtIrtInterAction> {

    /**
     * Shared by every instance and thread, keyed "orgId/virtualOrgId/bizType/type", such as
     * "-1/-1/news/praise"; nothing here removes an entry. Two threads that miss at the same time
     * may both fetch, and the last put wins.
     */
    private static final Map<String, CmtIrtConfig> CONFIGS = new ConcurrentHashMap<>();

    /**
     * Fixed at construction and added to every address by url; the no-arg constructor passes -1
     * for both.
     */
    private final long orgId;
    private final long virtualOrgId;

    public CmtIrtInterActionDao() {
        this(-1, -1);
    }

    public CmtIrtInterActionDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.INTERACTION;
    }

    /**
     * Every request here, comment and config reads included, passes through this to get the org
     * ids on its address.
     */
    private String url(String base) {
        return VirtualOrgHelper.addVirtualOrg(new StringBuilder(base), orgId, virtualOrgId);
    }

    public CmtIrtInterAction createInterAction(CmtIrtPostInterAction action, String hashKey) throws DaoException {
        return post(url(getResourceUri()), action, null, CmtIrtInterAction.class, AdditionUrlHeaderUtil.getHeaderMap(hashKey));
    }

    /** A privileged interaction: the service lets it pass the business's interaction limits. */
    public CmtIrtInterAction createPrivilegeInterAction(CmtIrtPostInterAction action, String hashKey)
            throws DaoException {
        // Same body and headers as createInterAction, but posted to the interaction address plus
        // "/actions/privilege".
        return post(url(getResourceUri() + "/actions/privilege"), action, null, CmtIrtInterAction.class,
                AdditionUrlHeaderUtil.getHeaderMap(hashKey));
    }

    /**
     * Takes back the current user's interaction of that type with the object. The REST layer's
     * delete takes no request options, so hashKey is not sent.
     */
    public CmtIrtInterAction deleteInterAction(String irtType, String bizType, String objectType, String objectId,
                                               String hashKey) throws DaoException {
        // No interaction id is sent; these four filters name the one to take back.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("irt_type", irtType);
        query.put("biz_type", bizType);
        query.put("object_type", objectType);
        query.put("object_id", objectId);
        return delete(url(getResourceUri()), query, CmtIrtInterAction.class);
    }

    public CmtIrtInterActionList getObjectInterActionListByMaxId(String irtType, String bizType, String objectType,
                                                                 String objectId, long maxId, int limit,
                                                                 boolean getCount, String select) throws DaoException {
        // Empty hashKey and orderBy, so no context and no $orderby are sent.
        return getObjectInterActionListByMaxId(irtType, bizType, objectType, objectId, maxId, limit, getCount, select,
                "", "");
    }

    /** The object's interactions below the cursor maxId, newest first unless orderBy says else. */
    public CmtIrtInterActionList getObjectInterActionListByMaxId(String irtType, String bizType, String objectType,
                                                                 String objectId, long maxId, int limit,
                                                                 boolean getCount, String select, String hashKey,
                                                                 String orderBy) throws DaoException {
        // A maxId of 0 or less adds no cursor.
        Map<String, Object> query = objectQuery(irtType, bizType, objectType, objectId, limit, getCount, select, orderBy);
        if (maxId > 0) {
            query.put("max_id", maxId);
        }
        return list(query, hashKey);
    }

    /** Page page (from 0) of the object's interactions, rows a page. */
    public CmtIrtInterActionList getObjectInterActionListByPage(String irtType, String bizType, String objectType,
                                                                String objectId, int page, int rows,
                                                                boolean getCount, String select, String hashKey,
                                                                String orderBy) throws DaoException {
        Map<String, Object> query = objectQuery(irtType, bizType, objectType, objectId, rows, getCount, select, orderBy);
        // Page 3 with 20 rows gives $offset 60. When rows is 0 or less, no $limit is sent and
        // $offset is 0 or less.
        query.put("$offset", page * rows);
        return list(query, hashKey);
    }

    /** What the user did this interaction to, of those object types, below the cursor. */
    public CmtIrtInterActionList getObjectByMeInterActionList(String irtType, long uid, String bizType,
                                                              CmtIrtInterActionObjectTypes types, long maxId, int limit,
                                                              boolean getCount) throws DaoException {
        Map<String, Object> query = userQuery(irtType, bizType, types, maxId, limit, getCount);
        // uid filters by who acted; no context headers are sent.
        query.put("uid", uid);
        return list(query, "");
    }

    /** Interactions of that type with the user's objects, of those object types, below the cursor. */
    public CmtIrtInterActionList getObjectToMeInterActionList(String irtType, long uid, String bizType,
                                                              CmtIrtInterActionObjectTypes types, long maxId, int limit,
                                                              boolean getCount) throws DaoException {
        Map<String, Object> query = userQuery(irtType, bizType, types, maxId, limit, getCount);
        // object_uid filters by whose objects were acted on.
        query.put("object_uid", uid);
        return list(query, "");
    }

    /** The users the user most recently did this interaction to (e.g. mentioned), newest first. */
    public CmtIrtUidList getRecentAtUserList(String irtType, String bizType, long uid, int limit, boolean getCount)
            throws DaoException {
        // Unlike objectQuery, this always sends $limit, even a limit of 0. It goes to the
        // recent-users address without context headers.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("irt_type", irtType);
        query.put("biz_type", bizType);
        query.put("uid", uid);
        query.put("$limit", limit);
        query.put("$count", getCount);
        return get(url(CmtIrtRequireUrl.RECENT_INTERACTION_USERS), query, CmtIrtUidList.class);
    }

    /** The current user's interactions of that type made after updateTime (ms), from offset. */
    public CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String bizType, String irtType,
                                                                        CmtIrtInterActionObjectTypes types,
                                                                        long updateTime, int offset)
            throws DaoException {
        // With maxId and limit at 0, there is no cursor and no $limit, and $count is true. The uid
        // comes from CmtIrtConfigManager, so the current user must be set before the call.
        Map<String, Object> query = userQuery(irtType, bizType, types, 0, 0, true);
        query.put("uid", CmtIrtConfigManager.INSTANCE.getCurrentUid());
        query.put("updated_after", updateTime);
        query.put("$offset", offset);
        return get(url(getResourceUri()), query, CmtIrtInterCurUserObjectList.class);
    }

    /**
     * Page page of each object's interactions of that type, by object id; with isNeedPraiseCount
     * the lists carry their count.
     */
    public Map<String, Object> getCmtIrtPraiseInfoList(String bizType, String irtType, CmtIrtObjectIds objectIds,
                                                       boolean isNeedPraiseCount, String sequence, boolean isNeedCount,
                                                       int limit, int page) throws DaoException {
        Map<String, Object> result = new LinkedHashMap<>();
        if (objectIds != null && objectIds.getObjectIds() != null) {
            // A sequence such as "desc" becomes $orderby "id desc"; an empty or null sequence
            // sends none.
            String orderBy = TextUtils.isEmpty(sequence) ? "" : "id " + sequence;
            for (String objectId : objectIds.getObjectIds()) {
                // A count is asked for if either flag is set. The object type is null, so no type
                // filter is sent. A repeated id is fetched again and replaces the earlier entry.
                result.put(objectId, getObjectInterActionListByPage(irtType, bizType, null, objectId, page, limit,
                        isNeedPraiseCount || isNeedCount, null, "", orderBy));
            }
        }
        return result;
    }

    /** For each object, whether the current user has commented on it. */
    public CmtIrtCommentedInfoList getCommentedInfoList(String bizType, java.util.List<CmtIrtCommentedInfo> infos)
            throws DaoException {
        CmtIrtCommentedInfoList result = new CmtIrtCommentedInfoList();
        result.setItems(new ArrayList<CmtIrtCommentedInfo>());
        if (infos != null) {
            for (CmtIrtCommentedInfo info : infos) {
                // One comment request per object, filtered to the current uid, with $limit 1 and
                // $count true, so only the total matters. It carries no context headers.
                Map<String, Object> query = new LinkedHashMap<>();
                query.put("biz_type", bizType);
                query.put("object_id", info.getObjectId());
                query.put("uid", CmtIrtConfigManager.INSTANCE.getCurrentUid());
                query.put("$limit", 1);
                query.put("$count", true);
                CmtIrtCommentList comments = get(url(CmtIrtRequireUrl.COMMENT), query, CmtIrtCommentList.class);
                // A null response counts as not commented. The caller's own info objects are
                // changed and added in their input order.
                info.setCommented(comments != null && comments.getCount() > 0);
                result.getItems().add(info);
            }
        }
        return result;
    }

    /** The business's settings of that kind; with useCache, once fetched they are kept. */
    public CmtIrtConfig getCmtIrtConfig(String bizType, String type, boolean useCache) throws DaoException {
        // The org ids are in the key, so instances with different org ids never share an entry.
        String key = orgId + "/" + virtualOrgId + "/" + bizType + "/" + type;
        CmtIrtConfig config = useCache ? CONFIGS.get(key) : null;
        if (config == null) {
            // Reached when useCache is false or the entry is missing. A fetched config is stored
            // even when useCache is false, so such a call refreshes the cache. A null result is
            // not stored, and a later call fetches again.
            config = get(url(CmtIrtRequireUrl.CONFIG + "/" + bizType + "/" + type), null, CmtIrtConfig.class);
            if (config != null) {
                CONFIGS.put(key, config);
            }
        }
        return config;
    }

    private static Map<String, Object> objectQuery(String irtType, String bizType, String objectType, String objectId,
                                                   int limit, boolean getCount, String select, String orderBy) {
        // The four filters and $count are always put. $limit is put only for a positive limit, and
        // $select and $orderby only when non-empty.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("irt_type", irtType);
        query.put("biz_type", bizType);
        query.put("object_type", objectType);
        query.put("object_id", objectId);
        if (limit > 0) {
            query.put("$limit", limit);
        }
        query.put("$count", getCount);
        if (!TextUtils.isEmpty(select)) {
            query.put("$select", select);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            query.put("$orderby", orderBy);
        }
        return query;
    }

    private static Map<String, Object> userQuery(String irtType, String bizType, CmtIrtInterActionObjectTypes types,
                                                 long maxId, int limit, boolean getCount) {
        Map<String, Object> query = objectQuery(irtType, bizType, null, null, limit, getCount, null, null);
        // Types are joined with commas, so "a" and "b" give "a,b". Null or empty types send no
        // filter, and a cursor of 0 or less sends none.
        if (types != null && types.getObjectTypes() != null && !types.getObjectTypes().isEmpty()) {
            query.put("object_types", TextUtils.join(",", types.getObjectTypes()));
        }
        if (maxId > 0) {
            query.put("max_id", maxId);
        }
        return query;
    }

    private CmtIrtInterActionList list(Map<String, Object> query, String hashKey) throws DaoException {
        // Every list query goes to the interaction address with headers from hashKey; an empty key
        // is passed where a method has none.
        return get(url(getResourceUri()), query, CmtIrtInterActionList.class, AdditionUrlHeaderUtil.getHeaderMap(hashKey));
    }
}
