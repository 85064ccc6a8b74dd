/*
 * Loads the user's app resource list through a cached detail request whose URL embeds the version
 * given at construction. Node id and business type are passed both as the parameter map and,
 * converted to JSON, as headers.
 */
package com.nd.social.rbacsdk.dao;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social.rbacsdk.bean.ResourceList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源列表dao
 *
 */
public class ResourceListDao extends CacheDao<ResourceList> {

    private final static String TAG = "ResourceListDao";
    /**
     * Read whenever getDefaultDetailDefine builds the URL. It is fixed for this instance, so
     * another version needs another dao.
     */
    private long mVersion;

    /**
     * Instantiates a new Resource list dao.
     *
     */
    public ResourceListDao(long version) {
        super();
        this.mVersion = version;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${rbac_baseURL}resources";
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The ${sdp-node-id} and ${sdp-biz-type} tokens share their names with the keys
        // getResourceList puts in its map. withExpire receives 864000.
        String url = getResourceUri() + "/my/app" + "?sdp-node-id=${sdp-node-id}&sdp-biz-type=${sdp-biz-type}&version=" + mVersion;
        return super.getDefaultDetailDefine().withApi(url).withExpire(864000);
    }

    public ResourceList getResourceList(long node_id, String sdp_biz_type, boolean isRefresh) throws DaoException {
        Map<String, Object> option = new HashMap<>();
        Map<String, Object> header = new HashMap<>();
        // A node id of 0 or less is left out, as is a null or empty business type.
        if (node_id > 0) {
            header.put("sdp-node-id", node_id);
        }
        if (!TextUtils.isEmpty(sdp_biz_type)) {
            header.put("sdp-biz-type", sdp_biz_type);
        }
        if (!header.isEmpty()) {
            try {
                JSONObject headerJson = JsonUtils.map2jsonObj(header);
                option.put("_maf_header", headerJson);
            } catch (JSONException e) {
                Logger.w(TAG, e.getMessage());
            }
        }
        // The same header map doubles as the parameter map, and isRefresh is handed on unchanged.
        return get(header, isRefresh, option);
    }
}
