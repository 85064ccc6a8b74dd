/*
 * Gives a REST DAO synchronous and asynchronous reads of one entity and of paged lists, cached per
 * namespace. Each read takes the shared detail or list data layer. Under that layer's lock it
 * clears the layer, binds the DAO's object id, then the caller's params and options, before the
 * layer chooses between cache and server. The two layers are created lazily once per DAO and
 * reused, so calls on one DAO share their request state and take turns on it. CacheDefine reaches
 * the store only through readCache and writeCache, under this DAO's current namespace.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDefine.DataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.List;
import java.util.Map;

/**
 * 带缓存的 REST 数据访问：单个数据（详情）与列表各有一个数据源定义（地址模板与有效期），
 * 取到的数据按 {@link CacheDefine} 的规则缓存在本 DAO 的命名空间（{@link #getApi()}）下。
 * 默认详情与列表地址都是 getResourceUri()，有效期 0（总是先给缓存再从服务端取）；
 * 子类覆盖 {@link #getDefaultDetailDefine()}、{@link #newDetailDefine()}、{@link #newListDefine()} 改变它们。
 *
 * @param <T> 数据（列表为列表项）的类型
 */
public abstract class CacheDao<T> extends RestDao<T> {

    /**
     * Volatile so a namespace swapped in by setApi is seen by the worker threads that read or
     * write the cache. getClass() gives the concrete subclass's name, so each DAO class gets its
     * own namespace by default.
     */
    private volatile Api mApi = new Api(getClass().getName());
    /**
     * Created on first use by getDefaultDetailDataLayer and reused afterwards; guarded by this
     * DAO's monitor, like mListDataLayer.
     */
    private DetailDataLayer<T> mDetailDataLayer;
    private ListDataLayer<T> mListDataLayer;

    /**
     * 缓存的命名空间，默认是 DAO 的类名
     */
    public Api getApi() {
        return mApi;
    }

    /**
     * A null argument is ignored and the current namespace is kept. Reads and writes made after
     * the swap use the new namespace.
     */
    public void setApi(Api api) {
        if (api != null) {
            mApi = api;
        }
    }

    // ------------------------------------------------------------ 数据源定义与数据层

    /**
     * 新的详情数据源定义：地址 getResourceUri()，有效期 0
     */
    protected DataSourceDefine newDetailDefine() {
        return new DataSourceDefine(getResourceUri(), 0);
    }

    /**
     * 新的列表数据源定义：地址 getResourceUri()，有效期 0
     */
    protected DataSourceDefine newListDefine() {
        return new DataSourceDefine(getResourceUri(), 0);
    }

    /**
     * 默认详情数据层使用的定义，默认为 {@link #newDetailDefine()}
     */
    protected DataSourceDefine getDefaultDetailDefine() {
        return newDetailDefine();
    }

    public synchronized DetailDataLayer<T> getDefaultDetailDataLayer() {
        // The define is read only once, when the layer is first built. A later change in what
        // getDefaultDetailDefine returns does not reach the existing layer.
        if (mDetailDataLayer == null) {
            mDetailDataLayer = new DetailDataLayer<T>(this, getDefaultDetailDefine());
        }
        return mDetailDataLayer;
    }

    public synchronized ListDataLayer<T> getDefaultListDataLayer() {
        if (mListDataLayer == null) {
            // The list layer takes newListDefine directly; like the detail layer, it is built once
            // and then reused.
            mListDataLayer = new ListDataLayer<T>(this, newListDefine());
        }
        return mListDataLayer;
    }

    /**
     * 把本 DAO 自己的参数绑进数据层：设置了对象 id（{@link #setObjId(String)}）时绑定为 "id"
     */
    protected void bindParam(DataLayer dataLayer) {
        String objId = getObjId();
        // Bound before the caller's params are applied (see prepare), so a caller's own "id" entry
        // overrides it. A null object id binds nothing.
        if (objId != null) {
            dataLayer.bindParam("id", objId);
        }
    }

    // ------------------------------------------------------------ 单个数据

    /**
     * 按默认详情定义取数据，有未过期缓存时用缓存
     */
    @Override
    public T get(Map<String, Object> params) throws DaoException {
        // Example: get(params) becomes get(params, false), then get(params, false, null), which
        // uses the default detail layer; a fresh cache hit skips the server.
        return get(params, false);
    }

    /**
     * @param isForceRequest true 时不用缓存，直接向服务端请求
     */
    public T get(Map<String, Object> params, boolean isForceRequest) throws DaoException {
        return get(params, isForceRequest, null);
    }

    public T get(Map<String, Object> params, boolean isForceRequest, Map<String, ?> options) throws DaoException {
        return get(getDefaultDetailDataLayer(), params, isForceRequest, options);
    }

    protected T get(DetailDataLayer<T> dataLayer, Map<String, Object> params, boolean isForceRequest)
            throws DaoException {
        return get(dataLayer, params, isForceRequest, null);
    }

    protected T get(DetailDataLayer<T> dataLayer, Map<String, Object> params, boolean isForceRequest,
                    Map<String, ?> options) throws DaoException {
        // Holding the layer's lock across prepare and the fetch stops another thread from
        // resetting or refilling the shared params while this request builds its key and URL. The
        // lock stays held through the whole network call, so sync gets on the same layer run one
        // after another.
        synchronized (dataLayer) {
            prepare(dataLayer.getDataLayer(), params, options);
            return dataLayer.get(isForceRequest);
        }
    }

    /**
     * 异步取数据，回调见 {@link IDataRetrieveListener}
     */
    public void get(IDataRetrieveListener<T> listener, Map<String, Object> params, boolean isForceRequest) {
        get(listener, params, isForceRequest, null);
    }

    public void get(IDataRetrieveListener<T> listener, Map<String, Object> params, boolean isForceRequest,
                    Map<String, ?> options) {
        DetailDataLayer<T> dataLayer = getDefaultDetailDataLayer();
        // Only the setup runs under the lock. DetailDataLayer.get copies params and options before
        // handing work to its executor, so the lock is released before any network call and the
        // next caller can prepare the layer again.
        synchronized (dataLayer) {
            prepare(dataLayer.getDataLayer(), params, options);
            dataLayer.get(listener, isForceRequest);
        }
    }

    // ------------------------------------------------------------ 列表

    /**
     * 同步取列表第一页
     */
    public List<T> list(Map<String, Object> params, boolean isForceRequest) throws DaoException {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        synchronized (dataLayer) {
            // reset also sets the offset back to 0, so list always fetches the first page; prepare
            // then clears params and options again before rebinding them.
            dataLayer.reset();
            prepare(dataLayer.getDataLayer(), params, null);
            // As with the sync get, the lock is held through the server call.
            return dataLayer.retrieveData(isForceRequest);
        }
    }

    /**
     * 异步取列表第一页，回调见 {@link IListDataRetrieveListener}
     */
    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean isForceRequest) {
        list(listener, params, isForceRequest, null);
    }

    public void list(IListDataRetrieveListener<T> listener, Map<String, Object> params, boolean isForceRequest,
                     Map<String, ?> options) {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        synchronized (dataLayer) {
            dataLayer.reset();
            prepare(dataLayer.getDataLayer(), params, options);
            dataLayer.retrieveData(listener, isForceRequest);
        }
    }

    /**
     * 异步取上次列表的下一页
     */
    public void nextPage(IListDataRetrieveListener<T> listener) {
        // Uses the params and options left by the last list call, moves the offset one page
        // forward and always asks the server. It takes no lock and does not call prepare.
        getDefaultListDataLayer().nextPage(listener);
    }

    /**
     * 异步取上次列表的下一页，options 加到该列表的选项上
     */
    public void nextPage(IListDataRetrieveListener<T> listener, Map<String, ?> options) {
        ListDataLayer<T> dataLayer = getDefaultListDataLayer();
        // Options are merged into the existing ones with putAll: a key given here replaces the old
        // value and stays for later pages, and nothing is removed.
        dataLayer.setOptions(options);
        dataLayer.nextPage(listener);
    }

    // ------------------------------------------------------------ 缓存

    public void clearDetailCache() {
        // Clears only the detail entries of the current namespace; list entries stay, and
        // clearListCache does the reverse.
        CacheStore.getInstance().clear(mApi.ns, CacheStore.KIND_DETAIL);
    }

    public void clearListCache() {
        CacheStore.getInstance().clear(mApi.ns, CacheStore.KIND_LIST);
    }

    private void prepare(DataLayer dataLayer, Map<String, Object> params, Map<String, ?> options) {
        // Order matters. reset comes first so nothing from the previous call leaks into the cache
        // key, then the DAO's id, then the caller params, then options. Example: object id "42"
        // and params {id=7} end as id=7. Null params or options add nothing.
        dataLayer.reset();
        bindParam(dataLayer);
        dataLayer.applyParam(params);
        dataLayer.setOptions(options);
    }

    /**
     * Package-private hooks used by the data layers. The namespace is read at call time, so an
     * async task uses the namespace that is current when it runs, not the one current when it was
     * queued.
     */
    CacheStore.Entry readCache(String kind, String key) {
        return CacheStore.getInstance().get(mApi.ns, kind, key);
    }

    void writeCache(String kind, String key, String json) {
        CacheStore.getInstance().put(mApi.ns, kind, key, json);
    }
}
