/*
 * Reads hot and hand-picked object lists from the filter service. Both public reads build their
 * query with pageQuery and send it with get to an address that carries the instance's org ids
 * through url. No business-context headers are sent.
 */
package com.nd.android.cmtirt.dao.filter;

import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickInfo;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objects filtered by heat (their praises plus comments), hottest first: hand-picked objects of a
 * business, and hot objects of a type (optionally of a top category) at a minimum heat. Paged by
 * page (from 0) and size.
 */
public class CmtIrtFilterDao extends RestDao<CmtIrtHandPickInfo> {

    /**
     * Fixed at construction, and added to each address by url; the no-arg constructor passes -1
     * for both.
     */
    private final long orgId;
    private final long virtualOrgId;

    public CmtIrtFilterDao() {
        this(-1, -1);
    }

    public CmtIrtFilterDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    /**
     * The hot-object address; hand-picked reads use CmtIrtRequireUrl.FILTER_HANDPICKED instead.
     */
    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.FILTER_HOT;
    }

    /** @param getAll also the objects with no heat yet */
    public CmtIrtHandPickList filterHandpickedObjectByHeat(String bizType, int page, int size, boolean getCount,
                                                           boolean getAll) throws DaoException {
        Map<String, Object> query = pageQuery(bizType, page, size, getCount);
        // The all flag is sent whether true or false.
        query.put("all", getAll);
        return get(url(CmtIrtRequireUrl.FILTER_HANDPICKED), query, CmtIrtHandPickList.class);
    }

    public CmtIrtHotList filterObjectByHeat(String bizType, String objectType, long minScore, int page, int size,
                                            boolean getCount) throws DaoException {
        // Passes a null top category, so the filter covers every category.
        return getHotObjectListByCategory(bizType, objectType, null, minScore, page, size, getCount);
    }

    public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory,
                                                    long minScore, int page, int size, boolean getCount)
            throws DaoException {
        Map<String, Object> query = pageQuery(bizType, page, size, getCount);
        query.put("object_type", objectType);
        query.put("top_category", topCategory);
        // object_type, top_category and min_score are put even when null.
        query.put("min_score", minScore);
        return get(url(getResourceUri()), query, CmtIrtHotList.class);
    }

    private String url(String base) {
        return VirtualOrgHelper.addVirtualOrg(new StringBuilder(base), orgId, virtualOrgId);
    }

    private static Map<String, Object> pageQuery(String bizType, int page, int size, boolean getCount) {
        // Page 3 with size 20 gives $offset 60. $limit and $count are sent whatever their values,
        // even a size of 0.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("biz_type", bizType);
        query.put("$offset", page * size);
        query.put("$limit", size);
        query.put("$count", getCount);
        return query;
    }
}
