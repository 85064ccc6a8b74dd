/*
 * Runs an institution-wide node search and returns the raw response body as a String, leaving JSON
 * parsing to the caller. get binds the keyword, paging values, tag filter and extension flag into
 * the template from getDefaultDetailDefine. It then calls CacheDao.get.
 */
package com.nd.uc.account.internal.net.request.search;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

class SearchNodeWithinInstDao extends CacheDao<String> {
    SearchNodeWithinInstDao() {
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
        // Placeholders are replaced by value, while $limit and $offset are the query names. For
        // example, limit=10 and offset=20 give $limit=10&$offset=20.
        String api =  "${BaseUrl}/institutions/${inst_id}/nodes/actions/search?keyword=${keyword}&" +
                "tag_filter=${tag_filter}&with_ext=${with_ext}&$limit=${limit}&$offset=${offset}";

        return super.getDefaultDetailDefine()
                .withApi(api)
                .withExpire(86400);
    }

    String get(long instId, String keyword, int offset, int limit, String tagFilter,
                            boolean withExt, boolean forceNet) throws DaoException {
        Map<String, Object> bindParams = new HashMap<>();
        bindParams.put("inst_id", instId);
        bindParams.put("keyword", keyword);
        bindParams.put("offset", offset);
        bindParams.put("limit", limit);
        // keyword and tagFilter are put into the map exactly as given, including null.
        bindParams.put("tag_filter", tagFilter);
        bindParams.put("with_ext", String.valueOf(withExt));
        return super.get(getDefaultDetailDataLayer(), bindParams, forceNet);
    }

}
