/*
 * Searches users across an institution by keyword, organization code and tag filter, one page at a
 * time, and returns a ResponseUserList through CacheDao. getDefaultDetailDefine provides the
 * template and the expiry value, and get fills the template from its arguments.
 */
package com.nd.uc.account.internal.net.request.search;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.account.internal.bean.response.org.ResponseUserList;

import java.util.HashMap;
import java.util.Map;

class SearchUserWithinInstDao extends CacheDao<ResponseUserList> {
    SearchUserWithinInstDao() {
        // Never executed; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // $limit and $offset are literal query names. With limit=50 and offset=100, the query ends
        // with $limit=50&$offset=100.
        String api =  "${BaseUrl}/institutions/${inst_id}/users/actions/search?keyword=${keyword}&" +
                "org_code=${org_code}&tag_filter=${tag_filter}&with_ext=${with_ext}&$limit=${limit}&$offset=${offset}";

        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    /**
     * The parameters come in the order keyword, offset, limit, then orgCode and tagFilter, and
     * SearchApi reorders its own arguments to match.
     */
    ResponseUserList get(long instId, String keyword, int offset, int limit,
                                       String orgCode, String tagFilter, boolean withExt, boolean forceNet) throws DaoException {
        Map<String, Object> bindParams = new HashMap<>();
        bindParams.put("inst_id", instId);
        bindParams.put("keyword", keyword);
        bindParams.put("org_code", orgCode);
        bindParams.put("tag_filter", tagFilter);
        // withExt is stored as the text true or false, while offset and limit stay ints.
        bindParams.put("with_ext", String.valueOf(withExt));
        bindParams.put("offset", offset);
        bindParams.put("limit", limit);
        return super.get(getDefaultDetailDataLayer(), bindParams, forceNet);
    }

}
