/*
 * A generic base DAO over the smartcan CacheDao that scopes album caches to the logged-in user and
 * a business context. Its constructor can append the current uid to the Api namespace, so cached
 * entries for different users do not mix. Every get, list and nextPage request sends bizContext as
 * the "_maf_biz_context" header. Detail and list data sources take their expiry from CacheConfig,
 * and getOwnerNamespace turns an album owner into a namespace string.
 */
package com.nd.module_cloudalbum.sdk.http.cache;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.util.AsyncExecutor;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AlbumCacheDao<T> extends CacheDao<T> {
    /**
     * Sent as the "_maf_biz_context" header value on every request this class issues.
     */
    private String bizContext;

    public AlbumCacheDao(String bizContext) {
        this(bizContext, true);
    }

    /**
     * With buildApi false the Api namespace is left unchanged; the single-argument constructor
     * passes true.
     */
    public AlbumCacheDao(String bizContext, boolean buildApi) {
        this.bizContext = bizContext;
        if (buildApi) {
            if (getApi() != null) {
                Api defaultApi = getApi();
                // For example, namespace "album" for uid 123 becomes "album_123".
                defaultApi.ns = buildNamespace(defaultApi);
                setApi(defaultApi);
            }
        }
    }

    /**
     * A null owner or empty uri falls back to the current uid. Otherwise the owner type picks a
     * prefix: group "5" gives "G:5", org gives "O:5", community gives "c:5", and a user gives the
     * bare uri. Any other type also gives the current uid.
     */
    protected static String getOwnerNamespace(AlbumOwner owner) {
        if (owner == null || TextUtils.isEmpty(owner.getUri())) {
            return ImUtil.getCurrentUidStr();
        }

        switch (owner.getType()) {
            case "OWNER_TYPE_USER":
                return owner.getUri();
            case "OWNER_TYPE_GROUP":
                return "G:" + owner.getUri();
            case "OWNER_TYPE_ORG":
                return "O:" + owner.getUri();
            case "OWNER_TYPE_COMMUNITY":
                return "c:" + owner.getUri();
            default:
                return ImUtil.getCurrentUidStr();
        }
    }

    /**
     * Read on each call, and applied to both the detail and the list definitions below.
     */
    public int getExpireTime() {
        return CacheConfig.getInstance().getExpireTime();
    }

    protected String buildNamespace(Api api) {
        return api != null ? api.ns + "_" + ImUtil.getCurrentUidStr() : null;
    }

    /**
     * Clears both caches on the AsyncExecutor, then posts the optional callback to the UI handler
     * so it runs on the main thread.
     */
    public void clearCacheAsync(final Runnable callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                clearAllCache();
                if (callback != null) {
                    AppFactory.instance().getUiHandler().post(callback);
                }
            }
        });
    }

    public void clearAllCache() {
        clearListCache();
        clearDetailCache();
    }

    @Override
    protected <R> R get(String method, Map<String, Object> params, Class<R> clazz) throws DaoException {
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("_maf_biz_context", bizContext);
        return super.get(method, params, clazz, headers);
    }

    @Override
    public T get(Map<String, Object> param, boolean cache) throws DaoException {
        // Resetting before binding and applying params stops parameters or options from an earlier
        // request on this shared layer from carrying over.
        DetailDataLayer<T> detailDataLayer = getDefaultDetailDataLayer();
        detailDataLayer.reset();
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param);

        Map<String, Object> headers = new HashMap<>();
        headers.put("_maf_biz_context", bizContext);
        detailDataLayer.setOptions(headers);

        return detailDataLayer.get(cache);
    }

    @Override
    public List<T> list(Map<String, Object> param, boolean cache) throws DaoException {
        // Follows the same reset, bind, apply and headers sequence as the detail get, so list
        // requests carry the same context header.
        ListDataLayer<T> listDataLayer = getDefaultListDataLayer();
        listDataLayer.reset();
        bindParam(listDataLayer.getDataLayer());
        listDataLayer.applyParam(param);

        Map<String, Object> headers = new HashMap<>();
        headers.put("_maf_biz_context", bizContext);
        listDataLayer.setOptions(headers);

        return listDataLayer.retrieveData(cache);
    }

    @Override
    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean useCache) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("_maf_biz_context", bizContext);
        list(listener, params, useCache, headers);
    }

    @Override
    protected DataSourceDefine newDetailDefine() {
        DataSourceDefine detailDefine = super.newDetailDefine();
        detailDefine.setExpire(getExpireTime());
        return detailDefine;
    }

    @Override
    protected DataSourceDefine newListDefine() {
        DataSourceDefine listDefine = super.newListDefine();
        listDefine.setExpire(getExpireTime());
        return listDefine;
    }

    @Override
    public void nextPage(IListDataRetrieveListener<T> listener) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("_maf_biz_context", bizContext);
        super.nextPage(listener, headers);

    }
}
