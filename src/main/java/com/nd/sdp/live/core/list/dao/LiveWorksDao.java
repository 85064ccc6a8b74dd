/*
 * Fetches one page of list entries for a given user id as an Observable of LiveSearchList. The
 * user id is fixed at construction and spliced into the path. get(offset, pagesize) sends only the
 * paging and count parameters, with no sort or type, and follows the same quarantine-flag branch
 * as the other list DAOs.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.bean.LiveSearchList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;

public class LiveWorksDao extends RxDao<LiveSearchList>  {
	
	public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_IF_COUNT =  "if_count";

    /**
     * It is concatenated into the path as is. A null value would appear there as the text "null".
     */
    private String user_id;
    public LiveWorksDao(String user_id){
    	super();
        this.user_id = user_id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds $offset, $limit and if_count=true. With offset 0 and pagesize 15, the query is
     * $offset=0, $limit=15, if_count=true.
     */
    public Observable<LiveSearchList> get(int offset,int pagesize){
    	ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(pagesize));
        query.put(GET_QUERY_IF_COUNT, "true");
        return SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()?getAppendOrgid(query):get(query);
    }
    
    @Override
    protected String getResourceUri() {
        // For user_id "u1", the path is "/api/common_querys/u1/list".
        return SmartLiveEnvironment.getLiveServerHost() + "/api/common_querys/"+user_id+"/list";
    }
}
