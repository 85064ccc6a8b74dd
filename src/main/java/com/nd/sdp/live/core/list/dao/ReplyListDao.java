/*
 * Fetches one page of the replay list from "/replays" on the replay server host as an Observable
 * of ReplayList. getListData builds the query from paging, sort order, catalog id and, when the
 * organisation's product type is 3, a scope_type. The result then goes through the same
 * quarantine-flag branch as the other list DAOs.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.list.bean.ReplayList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

public class ReplyListDao extends RxDao<ReplayList>{

    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_TAG = "tag";
    public static final String GET_QUERY_COUNT = "count";
    public static final String GET_QUERY_CATALOG_ID = "catalog_id";
    public static final String GET_QUERY_SCOPE_TYPE = "scope_type";
    public static final String GET_QUERY_SORT = "sort";
    public static final String SORT_STAR = "star";
    public static final String SORT_DESC = "desc";
    public static final String SORT_LATEST = "latest";

    /****
     * 构造器
     */
    public ReplyListDao(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取回放列表
     * @param offset 条目偏移
     * @param pagesize 每页数目
     * @param tagName 标签名称
     * @param catalog_id 类别ID
     */
    public Observable<ReplayList> getListData(int offset,int pagesize,String tagName,int catalog_id,boolean isSortByLatest) {

        ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
        // isSortByLatest picks "latest"; otherwise the sort is "desc".
        if(isSortByLatest){
            query.put(GET_QUERY_SORT, SORT_LATEST);
        }else {
            query.put(GET_QUERY_SORT, SORT_DESC);
        }
        // Only positive ids are sent as catalog_id. With 0 or -999, no catalog_id key is added.
        if(catalog_id>0){
            query.put(GET_QUERY_CATALOG_ID,""+catalog_id);
        }

        // 产品类型为 3 时，类别 -999 使用 scope_type 1，其余为 0
        if(GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 3){
            if(catalog_id == -999){
                query.put(GET_QUERY_SCOPE_TYPE, "1");
            }else{
                query.put(GET_QUERY_SCOPE_TYPE, "0");
            }

        }

        // The quarantine flag picks between getAppendOrgid and the plain inherited get for the
        // finished query.
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()?getAppendOrgid(query):get(query);
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getReplayServerHost()+"/replays";
    }
}
