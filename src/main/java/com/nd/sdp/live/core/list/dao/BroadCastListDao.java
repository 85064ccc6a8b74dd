/*
 * Builds the query for one page of the broadcast list and passes it to RxDao, which returns an
 * Observable of VideoBroadcastList for /api/broadcasts. The query depends on the caller's
 * arguments and on two global settings: the organization's PRODUCT_TYPE and whether
 * issSmartLiveSupportOrgQuarantine is on.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

/**
 * 获取直播列表
 */
public class BroadCastListDao extends RxDao<VideoBroadcastList> {
    /**
     * Query key names; the leading dollar sign is part of each key.
     */
    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_SORT = "sort";
    public static final String GET_QUERY_IF_COUNT = "if_count";
    public static final String SORT_DESC = "desc";
    public static final String SORT_STAR = "star";
    public static final String SORT_LATEST = "latest";

    public static final String GET_QUERY_SCOPE_TYPE = "scope_type";
    public static final String GET_QUERY_CATALOG_ID = "catalog_id";

    public BroadCastListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param offset
     * @param pagesize
     * @param catalog_id
     * @param sortLatest true 排序 ? latest ：desc
     * @return
     */
    public Observable<VideoBroadcastList> get(int offset, int pagesize , int catalog_id,boolean sortLatest){
        // Every call sends $offset, $limit, sort and if_count=true. A true sortLatest gives
        // sort=latest; false gives sort=desc.
        AppDebugUtils.logd(getClass().getSimpleName(),"catalog_id="+catalog_id);
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
        if (sortLatest) {
            query.put(GET_QUERY_SORT, SORT_LATEST);
        } else {
            query.put(GET_QUERY_SORT, SORT_DESC);
        }
        query.put(GET_QUERY_IF_COUNT, "true");

        // A catalog id of zero or below adds no catalog_id filter. So -999 never goes out as a
        // catalog id, but it still decides scope_type below.
        if(catalog_id > 0) {
            query.put(GET_QUERY_CATALOG_ID,String.valueOf(catalog_id));
        }

        // scope_type is added only when PRODUCT_TYPE is 3. Catalog -999 gives scope_type=1, and
        // any other id gives 0. For example, with offset 20, pagesize 10, catalog 5, sortLatest
        // false and type 3, the query is $offset=20, $limit=10, sort=desc, if_count=true,
        // catalog_id=5 and scope_type=0.
        if (GetOrgConfigDao.OrgConfig.PRODUCT_TYPE==3){
            if (catalog_id == - 999){
                query.put(GET_QUERY_SCOPE_TYPE,"1");
            }else {
                query.put(GET_QUERY_SCOPE_TYPE,"0");
            }
        }
        // When isolation is on, the same query map goes to getAppendOrgid; otherwise it goes to
        // the plain get(Map).
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine() ? getAppendOrgid(query) : get(query);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts";
    }
}
