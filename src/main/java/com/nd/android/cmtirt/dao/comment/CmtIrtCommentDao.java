/*
 * Sends comment requests to the comment service. Each public method builds a query map, most
 * through objectQuery, and makes the address from a base plus the instance's org ids through
 * VirtualOrgHelper.addVirtualOrg. It then calls the REST layer's get, post or delete. Most list
 * reads go through list, which adds the header map from the business context and logs the address
 * with the start time; the batch read runs one such request per object.
 */
package com.nd.android.cmtirt.dao.comment;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.utils.AdditionUrlHeaderUtil;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * REST DAO for comments under CmtIrtRequireUrl.COMMENT. Lists are asked with query filters
 * (biz_type, object_id, reply_to_uid, ids), id cursors (min_id: ids above it, max_id: ids below
 * it; 0 is none), order ("asc" or "desc" by id), $offset, $limit and $count. The org ids of the
 * instance go on every address.
 */
public class CmtIrtCommentDao extends RestDao<CmtIrtComment> {

    /**
     * Both are fixed at construction, and every request address gets them through
     * VirtualOrgHelper.addVirtualOrg; the no-arg constructor passes -1 for both.
     */
    private final long orgId;
    private final long virtualOrgId;

    public CmtIrtCommentDao() {
        this(-1, -1);
    }

    public CmtIrtCommentDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COMMENT;
    }

    /**
     * Posts to the base address with headers from bizContext. A DaoException from post passes
     * straight out, so a failed call is never logged.
     */
    public CmtIrtComment createComment(CmtIrtPostComment comment, String bizContext) throws DaoException {
        long beginTime = System.currentTimeMillis();
        String url = VirtualOrgHelper.addVirtualOrg(new StringBuilder(getResourceUri()), orgId, virtualOrgId);
        CmtIrtComment result = post(url, comment, null, CmtIrtComment.class, AdditionUrlHeaderUtil.getHeaderMap(bizContext));
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }

    public CmtIrtComment deleteComment(String id) throws DaoException {
        return deleteComment(null, id, "");
    }

    /**
     * The two strings are the id and then the context, not a business type; bizType goes on as
     * null.
     */
    public CmtIrtComment deleteComment(String id, String bizContext) throws DaoException {
        return deleteComment(null, id, bizContext);
    }

    /** The REST layer's delete takes no request options, so bizContext is not sent. */
    public CmtIrtComment deleteComment(String bizType, String id, String bizContext) throws DaoException {
        // The id becomes a path segment (base + "/42"). biz_type is added only when bizType is
        // non-empty, before the builder gets the org ids.
        StringBuilder uri = new StringBuilder(getResourceUri()).append("/").append(id);
        if (!TextUtils.isEmpty(bizType)) {
            uri.append("?biz_type=").append(bizType);
        }
        return delete(VirtualOrgHelper.addVirtualOrg(uri, orgId, virtualOrgId), null, CmtIrtComment.class);
    }

    /** Comments of an object after the cursor: below it when order is "desc", above it when "asc". */
    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long cursorCmtId, int size,
                                                  boolean isNeedCount, String orderType, String bizContext)
            throws DaoException {
        // Any order other than "asc" (case ignored), null included, counts as descending. Cursor
        // 100 with "asc" becomes min 100 and max 0; with "desc" or null it becomes max 100. The
        // long arguments pick the max/min-id overload.
        boolean desc = !"asc".equalsIgnoreCase(orderType);
        return getObjectCommentList(bizType, objectId, desc ? cursorCmtId : 0, desc ? 0 : cursorCmtId, size,
                isNeedCount, orderType, bizContext);
    }

    /** Comments of an object with ids between minCmtId and maxCmtId (0: no bound). */
    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long maxCmtId, long minCmtId,
                                                  int size, boolean isNeedCount, String sequence, String bizContext)
            throws DaoException {
        // A bound of 0 or less is left out, so with both at 0 only the filters, limit and order
        // apply.
        Map<String, Object> query = objectQuery(bizType, objectId, size, isNeedCount, sequence);
        if (maxCmtId > 0) {
            query.put("max_id", maxCmtId);
        }
        if (minCmtId > 0) {
            query.put("min_id", minCmtId);
        }
        return list(query, bizContext);
    }

    /** Page page (from 0) of size comments, counted from offset. */
    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, long offset, int page, int size,
                                                  boolean isNeedCount, String orderType, String bizContext)
            throws DaoException {
        Map<String, Object> query = objectQuery(bizType, objectId, size, isNeedCount, orderType);
        // Counted from offset, so offset 5, page 2 and size 20 give $offset 45. The cast makes
        // page * size a long before the addition, so it cannot wrap in int.
        query.put("$offset", offset + (long) page * size);
        return list(query, bizContext);
    }

    public CmtIrtCommentList getObjectCommentList(String bizType, String objectId, int page, int size,
                                                  boolean isNeedCount, String orderType) throws DaoException {
        // 0L with an int page and size picks the offset overload, because (long, int, int) is more
        // specific than (long, long, int).
        return getObjectCommentList(bizType, objectId, 0L, page, size, isNeedCount, orderType, "");
    }

    /** The newest limit comments of each object, by object id. */
    public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType, List<String> objectIds, int limit,
                                                               boolean isNeedCount, String sequence)
            throws DaoException {
        return getObjectCommentList(bizType, objectIds, limit, isNeedCount, sequence, "");
    }

    public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType, List<String> objectIds, int limit,
                                                               boolean isNeedCount, String sequence,
                                                               String bizContext) throws DaoException {
        // One request per id, in list order, which the LinkedHashMap keeps. A repeated id is
        // fetched again and its later result replaces the first. A null list gives an empty map,
        // and a DaoException ends the loop, discarding what was read.
        Map<String, CmtIrtCommentList> result = new LinkedHashMap<>();
        if (objectIds != null) {
            for (String objectId : objectIds) {
                result.put(objectId, list(objectQuery(bizType, objectId, limit, isNeedCount, sequence), bizContext));
            }
        }
        return result;
    }

    /** Comments on what the user wrote, newest first, below the cursor. */
    public CmtIrtCommentList getUserReceivedCommentList(long uid, String bizType, long minCmtId, int size,
                                                        boolean isNeedCount) throws DaoException {
        // There is no object id, the order is fixed to "desc", and whose objects is filtered by
        // object_uid. minCmtId is sent as max_id: 500 asks for ids below 500, and 0 or less sends
        // no bound.
        Map<String, Object> query = objectQuery(bizType, null, size, isNeedCount, "desc");
        query.put("object_uid", uid);
        if (minCmtId > 0) {
            query.put("max_id", minCmtId);
        }
        return list(query, "");
    }

    /** Comments of an object, the most interacted with (irtType, e.g. "praise") first. */
    public CmtIrtPraiseCommentList getObjectCommentListByPraise(String bizType, String objectId, String irtType,
                                                                String bizContext) throws DaoException {
        // With size 0 there is no $limit, and order is null. irtType must be non-null for
        // toLowerCase: "PRAISE" gives "praise desc". This calls get directly, so nothing is
        // logged.
        Map<String, Object> query = objectQuery(bizType, objectId, 0, true, null);
        query.put("$orderby", irtType.toLowerCase() + " desc");
        String url = VirtualOrgHelper.addVirtualOrg(new StringBuilder(getResourceUri()), orgId, virtualOrgId);
        return get(url, query, CmtIrtPraiseCommentList.class, AdditionUrlHeaderUtil.getHeaderMap(bizContext));
    }

    public CmtIrtCommentList getCommentListByIds(String bizType, List<String> commentIds, String bizContext)
            throws DaoException {
        Map<String, Object> query = objectQuery(bizType, null, 0, true, null);
        // Ids are joined with commas, so ["3","7"] gives "3,7"; with size 0, no $limit is sent.
        query.put("ids", TextUtils.join(",", commentIds));
        return list(query, bizContext);
    }

    public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size, boolean isNeedCount)
            throws DaoException {
        // Uses the quick-comment base with bizType as a path segment, sends no context headers and
        // logs nothing. Page 2 with size 10 gives $offset 20.
        StringBuilder uri = new StringBuilder(CmtIrtRequireUrl.QUICK_COMMENT).append("/").append(bizType);
        String url = VirtualOrgHelper.addVirtualOrg(uri, orgId, virtualOrgId);
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("$offset", page * size);
        query.put("$limit", size);
        query.put("$count", isNeedCount);
        return get(url, query, CmtIrtQuickCommentList.class);
    }

    private static Map<String, Object> objectQuery(String bizType, String objectId, int size, boolean isNeedCount,
                                                   String order) {
        // biz_type, object_id, $count and order are always put, even when null or false; $limit is
        // put only for a positive size.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("biz_type", bizType);
        query.put("object_id", objectId);
        if (size > 0) {
            query.put("$limit", size);
        }
        query.put("$count", isNeedCount);
        query.put("order", order);
        return query;
    }

    private CmtIrtCommentList list(Map<String, Object> query, String bizContext) throws DaoException {
        long beginTime = System.currentTimeMillis();
        // Every list query uses the base comment address. The start time and address go to
        // CmtIrtSdkLog.writeLog only after get returns.
        String url = VirtualOrgHelper.addVirtualOrg(new StringBuilder(getResourceUri()), orgId, virtualOrgId);
        CmtIrtCommentList result = get(url, query, CmtIrtCommentList.class, AdditionUrlHeaderUtil.getHeaderMap(bizContext));
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }
}
